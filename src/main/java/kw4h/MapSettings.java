/*
 * Holds the map's shared state: display flags toggled from the keyboard, the camera position, and
 * the pending movement that input handlers write and Renderer consumes. The first call to
 * getMapSettings creates the one shared instance and every later call returns it. The constructor
 * is public, so an instance made with new would not be the shared one.
 */
package kw4h;

import org.apache.log4j.Logger;

public class MapSettings {

    private static MapSettings instance = null;

    //settings
    public final double SYSRANGE = 200;  //rendering distance to solarsystems (systemnames)
    public final double REGIONRANGE = 450;  //rendering distance to regions (region names)

    /**
     * Multiplier on every drawn height (y). Renderer.setHeightScale moves it by 0.01 per frame
     * toward 0 while drawFlat is set and toward 1 otherwise, clamped to that range.
     */
    public double heightScale = 1;
    public boolean drawFlat = false;
    public boolean tactical = false;
    public boolean drawSystemNames = false;
    public boolean drawOutlines = false;
    public boolean showSecStat = false;
    public boolean drawGrid = false;

    //caches
    public double offsetX;  //size of rendering window
    public double offsetZ;  // "
    /**
     * -1 here and in mStartY means there is no drag origin; Renderer.doInit and mouseReleased both
     * set that value.
     */
    public int mStartX;  // mouse start position x
    public int mStartY; // mouse start position y
    public int mMoveX; // pending map movement along x
    public int mMoveY; // pending zoom movement
    public int mMoveZ;
    public int btnsPressed = 0;
    /**
     * Camera position, changed only by setupView's scaled movement; doInit starts it at (0, -500,
     * 0).
     */
    public double viewX;
    public double viewY;
    public double viewZ;

    private boolean isEveTV = false;
    private boolean fullscreen = false;

    private Logger logger;

    public static MapSettings getMapSettings() {
        if (instance == null) {
            instance = new MapSettings();
        }
        return instance;
    }

    public MapSettings() {
        logger = Logger.getLogger(getClass());
        logger.info("Creating MapSettings instance");
    }

    public void toggleFlat() {
        // Ignored while tactical is on, so the map stays flat, since toggleTactical forces
        // drawFlat to true.
        if (!this.tactical) {
            this.drawFlat = !this.drawFlat;
        }
    }

    public void toggleGrid() {
        this.drawGrid = !this.drawGrid;
    }

    public void toggleOutline() {
        this.drawOutlines = !this.drawOutlines;
    }

    public void toggleSystem() {
        this.drawSystemNames = !this.drawSystemNames;
    }

    public void toggleTactical() {
        this.tactical = !this.tactical;
        this.drawFlat = true;
    }

    public void zoomOut() {
        // Adds to any movement still pending, so key presses before a frame add up: three presses
        // give mMoveY = -45.
        mMoveY -= 15;
    }

    public void zoomIn() {
        mMoveY += 15;
    }

    public void toggleSecStat() {
        this.showSecStat = !this.showSecStat;
    }

    public boolean isEveTV() {
        return this.isEveTV;
    }

    public boolean getIsFullscreen() {
        return this.fullscreen;
    }

    public void setIsFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

}
