/*
 * Starts the map viewer and builds its window. main adds the jar's directory to the native library
 * path, loads the native GL libraries and constructs the single Evemap instance. The constructor
 * reads the log4j configuration, gets the shared MapSettings and an input handler, builds the left
 * control panel and the GL canvas, shows the frame and then starts an Animator that redraws the
 * canvas continuously. Every control on the left panel is served by one inner listener class that
 * picks its behaviour from an action string. The route controls edit Universe's waypoint and avoid
 * lists and recompute the route with an avoidance level of 0, 1 or 2, read from the radio buttons.
 */
package kw4h;

import com.sun.opengl.util.Animator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Main application class. Handles the initialization of JOGL and the JFrame.
 */

public class Evemap {

    /**
     * Assigned only in main, after the constructor returns, so getInstance yields null while the
     * constructor is still running, including after the Animator has started.
     */
    private static Evemap instance = null;

    /**
     * Log4J Logger
     */
    private Logger logger;

    /**
     * Filled once in the constructor from log4j.properties. The stream is closed only when loading
     * succeeds.
     */
    private Properties log4jSettings = new Properties();
    private FileInputStream log4jStream;

    /**
     * Created in setupCanvas. The Animator started in the constructor redraws this canvas, and it
     * takes the renderer and all input listeners.
     */
    public GLCanvas canvas;
    public JFrame frame;

    /**
     * Main rendering class.
     */
    private Renderer renderer;

    /**
     * Mouse and key inputhandler
     */
    private MapInputHandler inputHandler = null;

    /**
     * Map settings
     */
    private MapSettings settings = null;

    /**
     * Panel containing panels of buttons and options.
     */
    private JPanel leftPanel;

    /**
     * Views orientation panel
     */
    private JPanel viewPanel;
    /**
     * Each button gets its own BtnListener, whose action string (for example "flatten" or
     * "showsecstat") selects a branch in actionPerformed.
     */
    private JButton flatButton, outlineButton, systemButton, tacticalButton,
            secstatButton;
    /**
     * Waypoint panel for creating a route
     */
    private JPanel routePanel;
    private JLabel wpLabel, avoidLabel;
    private JComboBox wpBox, avoidBox;
    private JList wpList, avoidList;
    private JButton wpAddButton, wpRemoveButton, avoidAddButton,
            avoidRemoveButton;
    /**
     * Toggles to set how to circumvent unsafe space
     */
    private ButtonGroup avoidGroup;
    /**
     * Read as an avoidance level wherever the route is recomputed: avoidLowRadio ("Prefer
     * highsec") gives 1, avoidHighRadio ("Prefer lowsec") gives 2, and avoidNoRadio or no
     * selection gives 0.
     */
    private JRadioButton avoidLowRadio, avoidHighRadio, avoidNoRadio;

    /**
     * Panel to allow searching of a system.
     */
    private JPanel searchPanel;
    private JComboBox searchBox;
    private JButton searchButton;

    public static void main(String[] args) {
        /*
         * Setup library path for native libraries
         */
        String jarDir = "";
        try {
            // Treats the whole class path as one file path and takes its parent directory. That
            // only gives the jar's folder when the class path holds a single entry; a bare jar
            // name gives the working directory.
            jarDir = new File(new File(System.getProperty("java.class.path"))
                    .getAbsoluteFile().getParent()).getCanonicalPath();
        } catch (IOException e) {
            // If the path cannot be made canonical, the current directory is appended to the
            // library path instead.
            jarDir = "./";
        }
        // Appends the jar's directory with the platform's path separator. The JVM usually reads
        // java.library.path once at startup, so the loadLibrary calls below may not see the
        // change.
        System.setProperty("java.library.path", System
                .getProperty("java.library.path")
                + File.pathSeparator + jarDir);

        /*
         * Load JOGL libraries
         */
        System.loadLibrary("gluegen-rt");
        // gluegen-rt is loaded before jogl, and both are loaded before any GL class is created in
        // the constructor.
        System.loadLibrary("jogl");
        // The constructor does all setup and returns only after the Animator has started. main
        // then ends while the GUI and animation threads keep running.
        instance = new Evemap();
    }

    public static Evemap getInstance() {
        return instance;
    }

    /**
     * Main constructor handles different procedures during startup.
     */
    public Evemap() {
        try {
            // This is a relative path, so it is resolved against the working directory, not the
            // jar's directory.
            log4jStream = new FileInputStream("log4j.properties");
            log4jSettings.load(log4jStream);
            log4jStream.close();
            PropertyConfigurator.configure(log4jSettings);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable log4j.properties ends the program before any window is
            // created.
            System.exit(0);
        }

        this.logger = Logger.getLogger(this.getClass());
        this.logger.info("Initiated logger");

        // Settings must be fetched before setupInterface, which reads isEveTV to decide whether
        // the route panel is shown.
        this.settings = MapSettings.getMapSettings();
        this.inputHandler = new MapInputHandler();

        /*
         * Setup look and feel
         */
        try {
            this.logger.info("Configuring look and feel");
            // The look and feel is set before any Swing component is created, so the frame and
            // panels pick it up. On any failure the message is logged and the default look and
            // feel remains.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e1) {
            this.logger.fatal(e1.getMessage());
        } catch (InstantiationException e1) {
            this.logger.fatal(e1.getMessage());
        } catch (IllegalAccessException e1) {
            this.logger.fatal(e1.getMessage());
        } catch (UnsupportedLookAndFeelException e1) {
            this.logger.fatal(e1.getMessage());
        }

        GraphicsEnvironment gEnvironment = GraphicsEnvironment
                .getLocalGraphicsEnvironment();
        GraphicsDevice gDevice = gEnvironment.getDefaultScreenDevice();

        // Binds the frame to the default screen's configuration, the same device that
        // toggleFullscreen later switches.
        frame = new JFrame(gDevice.getDefaultConfiguration());
        frame.setTitle("EvE Map - v0.5");
        this.logger.info("Creating frame");

        frame.setLocation(100, 100);
        // The renderer is constructed from these dimensions, 1024 x 768, before the frame is ever
        // shown.
        frame.setSize(1024, 768);
        frame.setResizable(true);
        frame.setLayout(new BorderLayout());

        // This must run before setupCanvas, which registers the renderer as the canvas's
        // GLEventListener.
        renderer = new Renderer(frame.getWidth(), frame.getHeight());

        // JFrame forwards setLayout and add to the content pane, so this container is the
        // BorderLayout set above. The left panel goes at the line start and the canvas goes in the
        // center.
        setupInterface(frame.getContentPane());
        setupCanvas(frame.getContentPane());

        frame.setVisible(true);
        this.logger.info("Showing frame");

        // The Animator calls display on the canvas repeatedly from its own thread once it is
        // started below.
        final Animator animator = new Animator(canvas);

        this.logger.info("Adding window listener");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Shutdown runs on a new thread rather than the event-dispatch thread.
                // Animator.stop waits for the animation thread to finish, so event dispatch is not
                // blocked while it waits.
                new Thread(new Runnable() {
                    public void run() {
                        logger.info("Closing application");
                        animator.stop();
                        System.exit(0);
                    }
                }).start();
            }
        });

        /*
         * Wait approx 100ms before starting the animator
         */
        try {
            // If the wait is interrupted, the message is logged and the Animator is started
            // anyway.
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            this.logger.fatal(e1.getMessage());
        }

        this.logger.info("Starting Animator");
        // Frames are drawn back to back with no frame-rate cap.
        animator.setRunAsFastAsPossible(true);
        animator.start();
    }

    /**
     * Setup GUI for mainclass
     * 
     * @param container
     *            The container to assign the interface to
     */
    private void setupInterface(Container container) {
        // Create left panel that will contain buttons etc
        leftPanel = new JPanel();
        // BorderLayout stretches a line-start component to the full available height, so only the
        // width of 180 affects layout. The container's height here may still be 0 because the
        // frame is not yet shown.
        leftPanel.setPreferredSize(new Dimension(180, container.getHeight()));
        // BEFORE_LINE_BEGINS is the same as LINE_START, which is the left edge in left-to-right
        // orientation.
        container.add(leftPanel, BorderLayout.BEFORE_LINE_BEGINS);

        viewPanel = new JPanel();
        // JPanel uses FlowLayout by default. Two 110-pixel buttons do not fit in 170 pixels, so
        // each view button sits on its own row.
        viewPanel.setPreferredSize(new Dimension(170, 160));
        viewPanel.setBorder(BorderFactory.createTitledBorder("View"));
        leftPanel.add(viewPanel);

        // Flatten map button
        flatButton = new JButton("Flatten map");
        flatButton.setPreferredSize(new Dimension(110, 20));
        flatButton.addActionListener(new BtnListener("flatten"));
        // Toggle outlines button
        outlineButton = new JButton("Toggle outlines");
        outlineButton.setPreferredSize(new Dimension(110, 20));
        outlineButton.addActionListener(new BtnListener("outline"));
        // Toggle system names button
        systemButton = new JButton("System names");
        systemButton.setPreferredSize(new Dimension(110, 20));
        systemButton.addActionListener(new BtnListener("system"));
        // Toggle tactical view button
        tacticalButton = new JButton("Tactical view");
        tacticalButton.setPreferredSize(new Dimension(110, 20));
        tacticalButton.addActionListener(new BtnListener("tactical"));
        // Toggle security status colors
        secstatButton = new JButton("Security status");
        secstatButton.setPreferredSize(new Dimension(110, 20));
        secstatButton.addActionListener(new BtnListener("showsecstat"));

        // Add view buttons to panel
        viewPanel.add(flatButton);
        viewPanel.add(outlineButton);
        viewPanel.add(systemButton);
        viewPanel.add(tacticalButton);
        viewPanel.add(secstatButton);

        routePanel = new JPanel();
        routePanel.setPreferredSize(new Dimension(170, 400));
        routePanel.setBorder(BorderFactory.createTitledBorder("Plan route"));

        // The route components are created even when the route panel is hidden, so listeners that
        // read wpBox, wpList, the radios or the avoid controls never see null fields.
        if (!this.settings.isEveTV())
            leftPanel.add(routePanel);

        // Waypoint label, list and combo box
        wpLabel = new JLabel("Waypoint:");
        wpLabel.setPreferredSize(new Dimension(150, 18));
        wpList = new JList();
        wpList.setPreferredSize(new Dimension(80, 100));
        wpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        wpList.setBorder(BorderFactory.createEtchedBorder(
                EtchedBorder.LOWERED));
        wpBox = new JComboBox();
        wpBox.setPreferredSize(new Dimension(80, 20));
        wpBox.setEditable(true);
        // This combo box is given its list and type "waypoint". When an edit resolves to exactly
        // one system, it is added to the travel list without pressing Add.
        wpBox.addActionListener(new BtnListener("combobox", wpList, "waypoint"));

        avoidHighRadio = new JRadioButton("Prefer lowsec");
        avoidHighRadio.setPreferredSize(new Dimension(150, 16));
        // All three radios share the "radiobtn" action, so changing the selection recomputes the
        // route with the new level.
        avoidHighRadio.addActionListener(new BtnListener("radiobtn"));
        avoidLowRadio = new JRadioButton("Prefer highsec");
        avoidLowRadio.setPreferredSize(new Dimension(150, 16));
        avoidLowRadio.addActionListener(new BtnListener("radiobtn"));
        avoidNoRadio = new JRadioButton("Don't avoid");
        avoidNoRadio.setPreferredSize(new Dimension(150, 16));
        // Starts with avoidance 0. Because of the ButtonGroup, exactly one radio stays selected
        // from then on.
        avoidNoRadio.setSelected(true);
        avoidNoRadio.addActionListener(new BtnListener("radiobtn"));

        wpAddButton = new JButton("Add");
        wpAddButton.setPreferredSize(new Dimension(60, 20));
        wpAddButton.addActionListener(new BtnListener("addwp"));
        wpRemoveButton = new JButton("Del");
        wpRemoveButton.setPreferredSize(new Dimension(60, 20));
        wpRemoveButton.addActionListener(new BtnListener("remwp"));

        avoidGroup = new ButtonGroup();
        avoidGroup.add(avoidNoRadio);
        avoidGroup.add(avoidLowRadio);
        avoidGroup.add(avoidHighRadio);

        // Avoided systems label, list and combo box
        avoidLabel = new JLabel("Avoid Systems:");
        avoidLabel.setPreferredSize(new Dimension(150, 18));
        avoidList = new JList();
        avoidList.setPreferredSize(new Dimension(80, 100));
        avoidList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        avoidList
                .setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        avoidBox = new JComboBox();
        avoidBox.setPreferredSize(new Dimension(80, 20));
        avoidBox.setEditable(true);
        avoidBox
                .addActionListener(new BtnListener("combobox", avoidList,
                        "avoid"));

        avoidAddButton = new JButton("Add");
        avoidAddButton.setPreferredSize(new Dimension(60, 20));
        avoidAddButton.addActionListener(new BtnListener("addavoid"));
        avoidRemoveButton = new JButton("Del");
        avoidRemoveButton.setPreferredSize(new Dimension(60, 20));
        avoidRemoveButton.addActionListener(new BtnListener("remavoid"));

        // Add buttons to routepanel
        routePanel.add(wpLabel);
        routePanel.add(wpBox);
        routePanel.add(wpAddButton);
        routePanel.add(wpList);
        routePanel.add(wpRemoveButton);
        routePanel.add(avoidNoRadio);
        routePanel.add(avoidLowRadio);
        routePanel.add(avoidHighRadio);
        routePanel.add(avoidLabel);
        routePanel.add(avoidBox);
        routePanel.add(avoidAddButton);
        routePanel.add(avoidList);
        routePanel.add(avoidRemoveButton);

        // Create panel to contain search button and combo box
        searchPanel = new JPanel();
        searchPanel.setPreferredSize(new Dimension(170, 60));
        searchPanel.setBorder(BorderFactory.createTitledBorder("Find a system"));
        leftPanel.add(searchPanel);
        // Create search combo box
        searchBox = new JComboBox();
        searchBox.setPreferredSize(new Dimension(80, 20));
        searchBox.setEditable(true);
        // The search box has no list, so listBox stays null. A single match is only left in the
        // box, to be used by the Find button.
        searchBox.addActionListener(new BtnListener("combobox"));

        // Create find button
        searchButton = new JButton("Find");
        searchButton.setPreferredSize(new Dimension(60, 20));
        searchButton.addActionListener(new BtnListener("searchsystem"));

        // Add buttons to searchpanel
        searchPanel.add(searchBox);
        searchPanel.add(searchButton);
    }

    /**
     * Create GL capabilities, add input listeners.
     * 
     * @param container
     *            Container to place canvas in.
     */
    private void setupCanvas(Container container) {
        GLCapabilities caps = new GLCapabilities();
        // A double-buffered, hardware-accelerated GL context is requested for the canvas.
        caps.setHardwareAccelerated(true);
        caps.setDoubleBuffered(true);

        canvas = new GLCanvas(caps);
        // Adding without a constraint places the canvas in BorderLayout's center, so it takes all
        // the space the left panel leaves.
        container.add(canvas);
        canvas.addGLEventListener(renderer);
        canvas.addMouseListener(inputHandler);
        canvas.addMouseMotionListener(inputHandler);
        canvas.addKeyListener(inputHandler);
        canvas.addMouseWheelListener(inputHandler);
    }

    /**
     * Toggle fullscreen properties and apply them
     */
    public void toggleFullscreen() {
        logger.debug("Current fullscreenmode: "
                + this.settings.getIsFullscreen());

        if (!this.settings.getIsFullscreen()) {
            logger.debug("Setting fullscreenmode to: true");
            this.settings.setIsFullscreen(true);
            // The frame is disposed first because setUndecorated throws
            // IllegalComponentStateException on a displayable frame. The frame is made visible
            // again afterwards.
            frame.dispose();
            frame.setUndecorated(true);
            frame.setVisible(true);

            GraphicsDevice gDevice = GraphicsEnvironment
                    .getLocalGraphicsEnvironment().getDefaultScreenDevice();
            // Entering full screen: the undecorated frame is shown first and then handed to the
            // default device as its full-screen window.
            gDevice.setFullScreenWindow(frame);
        } else {
            logger.debug("Setting fullscreenmode to: false");
            this.settings.setIsFullscreen(false);
            frame.dispose();
            frame.setUndecorated(false);

            GraphicsDevice gDevice = GraphicsEnvironment
                    .getLocalGraphicsEnvironment().getDefaultScreenDevice();
            // Leaving full screen: exclusive mode is released before the decorated frame is shown
            // again.
            gDevice.setFullScreenWindow(null);
            frame.setVisible(true);
        }
    }

    /**
     * Toggle visibility of left panel
     */
    public void toggleLeftPanel() {
        // BorderLayout ignores invisible components, so hiding the panel lets the canvas take its
        // width once the container is laid out again.
        leftPanel.setVisible(!leftPanel.isVisible());
    }

    /**
     * Buttonlistener class for the different JButtons on the "leftpanel"
     */
    private class BtnListener implements ActionListener {
        /**
         * Only the three-argument constructor sets listBox and type. type is read only when
         * listBox is non-null, so a null type is never dereferenced.
         */
        private String action;
        private JList listBox = null;
        private String type;

        public BtnListener(String action) {
            this.action = action;
        }

        public BtnListener(String action, JList list, String type) {
            this.action = action;
            this.listBox = list;
            this.type = type;
        }

        public void actionPerformed(ActionEvent e) {
            // Every route and search branch works on this one Universe object.
            Universe universe = Universe.getUniverse();
            /*
             * Change actions depending on the button that was pressed
             */
            if (this.action.equals("flatten")) {
                Evemap.this.settings.toggleFlat();
            } else if (this.action.equals("outline")) {
                Evemap.this.settings.toggleOutline();
            } else if (this.action.equals("system")) {
                Evemap.this.settings.toggleSystem();
            } else if (this.action.equals("tactical")) {
                Evemap.this.settings.toggleTactical();
            } else if (this.action.equals("combobox")) {
                // Only "comboBoxEdited", fired when the user commits typed text, is handled. The
                // "comboBoxChanged" events fired by removeAllItems and addItem below fall through,
                // so rebuilding the item list does not re-enter this branch.
                if (e.getActionCommand().equals("comboBoxEdited")) {
                    JComboBox source = (JComboBox) e.getSource();

                    String input = (String) source.getSelectedItem();
                    // Earlier suggestions are cleared before the list is rebuilt from the new
                    // search.
                    source.removeAllItems();

                    /**
                     * Only search when at least 2 letters have been entered
                     */
                    if (input.length() >= 2) {
                        Vector found = DBReader.getDBReader()
                                .findSolarSystem(input);

                        // With several matches the typed text comes first, then the matches, and
                        // the popup is shown. For example, three hits for "Je" give items "Je", A,
                        // B and C. With no matches the box is left empty.
                        if (found.size() > 1)
                            source.addItem(input);

                        Iterator i = found.iterator();
                        while (i.hasNext())
                            source.addItem(i.next());

                        if (found.size() > 1)
                            source.showPopup();
                        else if (found.size() == 1 && this.listBox != null) {
                            Vector syslist;
                            if (this.type.equals("waypoint"))
                                syslist = universe.getTravelSystems();
                            else
                                syslist = universe.getAvoidSystems();

                            // The match is appended to the vector Universe returned, and the list
                            // is then redrawn from that same vector.
                            syslist.add(found.firstElement());
                            this.listBox.setListData(syslist);

                            // For example, if "Prefer highsec" (avoidLowRadio) is selected,
                            // avoidance becomes 1. If no radio is selected, it stays 0.
                            int avoidance = 0;
                            if (avoidLowRadio.isSelected())
                                avoidance = 1;
                            else if (avoidHighRadio.isSelected())
                                avoidance = 2;

                            universe.calcWaypoints(avoidance);
                        }
                    } else
                        source.addItem(input);
                }
            } else if (this.action.equals("searchsystem")) {
                // The system used is whatever the box currently shows: typed text or a chosen
                // match. The box is then cleared for the next search.
                String sys = (String) searchBox.getSelectedItem();
                Universe.getUniverse().setSearchedSystem(sys);
                searchBox.removeAllItems();

            } else if (this.action.equals("addwp")) {
                String sys = (String) wpBox.getSelectedItem();

                // With an empty box the selected item is null, so nothing is added and the route
                // is not recomputed. The box is still cleared.
                if (sys != null) {
                    universe.addTravelSystem(sys);
                    wpList.setListData(universe.getTravelSystems());

                    int avoidance = 0;
                    if (avoidLowRadio.isSelected())
                        avoidance = 1;
                    else if (avoidHighRadio.isSelected())
                        avoidance = 2;

                    universe.calcWaypoints(avoidance);
                }
                wpBox.removeAllItems();

            } else if (this.action.equals("remwp")) {
                // If nothing is selected in the list, the method returns before touching Universe,
                // so no recomputation happens.
                if (wpList.getSelectedValue() == null)
                    return;
                // The system is removed by the selected entry's string form, and the list is then
                // refreshed from Universe.
                universe.removeTravelSystem(wpList.getSelectedValue()
                        .toString());
                wpList.setListData(universe.getTravelSystems());

                int avoidance = 0;
                if (avoidLowRadio.isSelected())
                    avoidance = 1;
                else if (avoidHighRadio.isSelected())
                    avoidance = 2;

                universe.calcWaypoints(avoidance);

            } else if (this.action.equals("addavoid")) {
                String sys = (String) avoidBox.getSelectedItem();

                // Same flow as "addwp", applied to the avoid list: a null item skips the add and
                // the recomputation, and the box is cleared either way.
                if (sys != null) {
                    universe.addAvoidSystem(sys);
                    avoidList.setListData(universe.getAvoidSystems());

                    int avoidance = 0;
                    if (avoidLowRadio.isSelected())
                        avoidance = 1;
                    else if (avoidHighRadio.isSelected())
                        avoidance = 2;

                    universe.calcWaypoints(avoidance);

                }
                avoidBox.removeAllItems();

            } else if (this.action.equals("remavoid")) {
                // If no avoided system is selected, the method returns early without recomputing.
                if (avoidList.getSelectedValue() == null)
                    return;
                universe.removeAvoidSystem(avoidList
                        .getSelectedValue().toString());
                avoidList.setListData(universe.getAvoidSystems());

                int avoidance = 0;
                if (avoidLowRadio.isSelected())
                    avoidance = 1;
                else if (avoidHighRadio.isSelected())
                    avoidance = 2;

                universe.calcWaypoints(avoidance);

            } else if (action.equals("showsecstat"))
                Evemap.this.settings.toggleSecStat();
            else if (action.equals("radiobtn")) {
                int avoidance = 0;
                if (avoidLowRadio.isSelected())
                    avoidance = 1;
                else if (avoidHighRadio.isSelected())
                    avoidance = 2;

                // The event fires on the radio just selected, which the ButtonGroup has already
                // made the only selected one, so the level read here matches the user's choice.
                universe.calcWaypoints(avoidance);
            }
        }
    }
}
