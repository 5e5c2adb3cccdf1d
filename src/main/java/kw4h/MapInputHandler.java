/*
 * Turns mouse, wheel and key events into changes on the shared MapSettings instance, which
 * Renderer reads on every frame. Presses and releases keep a count of held buttons and a drag
 * origin; -1 in both origin fields means no drag is active. Drags and the wheel store pending
 * movement in mMoveX, mMoveY and mMoveZ, which Renderer.setupView applies and then zeroes. Keys
 * flip display flags, step the zoom or call on Evemap.
 */
package kw4h;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.apache.log4j.Logger;

/**
 * <p>MapInputHandler</p>
 * <p>The MapInputHandler is used to interact with the map
 * via the mouse and keyboard.</p>
 *
 */
public class MapInputHandler implements MouseListener, MouseMotionListener, KeyListener, MouseWheelListener {

    private Logger logger;
    /**
     * The shared singleton; the handler keeps no state of its own and writes everything here.
     */
    private MapSettings settings;

    public MapInputHandler() {
        logger = Logger.getLogger(getClass());
        settings = MapSettings.getMapSettings();
    }

    /**
     * mouseClicked
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * mouseEntered
     *
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * mouseExited
     *
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * mousePressed
     *
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e) {

        // Counted before the checks below, so the first button down sees btnsPressed == 1 and a
        // second one sees 2.
        settings.btnsPressed++;

        // The left button, or the right button when it is the only one held, starts a pan drag. An
        // origin that is already set is kept, so a further left press during a drag does not move
        // it.
        if ((e.getButton() == MouseEvent.BUTTON1) || ((e.getButton() == MouseEvent.BUTTON3) && (settings.btnsPressed == 1))) {
            if ((settings.mStartX == -1) && (settings.mStartY == -1)) {
                settings.mStartX = e.getX();
                settings.mStartY = e.getY();
            }
        }
        else if (settings.btnsPressed >= 2) {
            // Any other press while two or more buttons are held, such as the right button after
            // the left, moves the origin here so the two-button drag measures from this point.
            settings.mStartX = e.getX();
            settings.mStartY = e.getY();
        }
    }

    /**
     * mouseReleased
     *
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
        // Clearing the origin blocks both branches of mouseDragged until the next press sets it,
        // even if another button is still held.
        settings.mStartX = -1;
        settings.mStartY = -1;
        settings.btnsPressed--;
    }

    /**
     * mouseDragged
     *
     * @param e MouseEvent
     */
    public void mouseDragged(MouseEvent e) {
        // One held button pans: horizontal motion goes to mMoveX with its sign flipped, and
        // vertical motion goes to mMoveZ. Example: a move from (100, 50) to (110, 45) gives mMoveX
        // = -10 and mMoveZ = -5.
        if ((settings.mStartX != -1) && (settings.mStartY != -1) && (settings.btnsPressed == 1)) {

            int newx = e.getX();
            int newy = e.getY();

            // These are assignments, not sums, so when several drag events arrive between frames
            // only the last delta reaches setupView.
            settings.mMoveX = ((newx - settings.mStartX) * -1);
            settings.mMoveZ = (newy - settings.mStartY);

            // Moving the origin to the current point makes the next event report only the motion
            // since this one.
            settings.mStartX = newx;
            settings.mStartY = newy;
        }
        else if ((settings.mStartX != -1) && (settings.mStartY != -1) && (settings.btnsPressed >= 2)) {

            int newx = e.getX();
            int newy = e.getY();

            // Two or more held buttons zoom, and only vertical motion counts. Its sign is flipped,
            // so a drag upward from y 200 to 180 gives mMoveY = 20, which setupView turns into a
            // higher viewY.
            settings.mMoveY = ((newy - settings.mStartY) * -1);

            settings.mStartX = newx;
            settings.mStartY = newy;
        }
    }

    /**
     * mouseMoved
     *
     * @param e MouseEvent
     */
    public void mouseMoved(MouseEvent e) {
        // For a move event that reports no button, the count goes back to zero, clearing anything
        // left from earlier presses.
        if (e.getButton() == MouseEvent.NOBUTTON) {
            settings.btnsPressed = 0;
        }
    }

    /**
     * keyPressed
     *
     * @param e KeyEvent
     */
    public void keyPressed(KeyEvent e) {

        logger.debug("Keycode: " + e.getKeyCode());

        // Letter keys and the - and = keys both zoom, each step changing mMoveY by 15 through
        // MapSettings. Fullscreen and the left panel belong to Evemap, not MapSettings. Keys not
        // listed here do nothing.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_F:
                settings.toggleFlat();
                break;
            case KeyEvent.VK_N:
                settings.toggleSystem();
                break;
            case KeyEvent.VK_O:
                settings.toggleOutline();
                break;
            case KeyEvent.VK_S:
                settings.toggleSecStat();
                break;
            case KeyEvent.VK_K:
                Evemap.getInstance().toggleFullscreen();
                break;
            case KeyEvent.VK_G:
                settings.toggleGrid();
                break;
            case KeyEvent.VK_Z:
                settings.zoomOut();
                break;
            case KeyEvent.VK_MINUS:
                settings.zoomOut();
                break;
            case KeyEvent.VK_A:
                settings.zoomIn();
                break;
            case KeyEvent.VK_EQUALS:
                settings.zoomIn();
                break;
            case KeyEvent.VK_L:
                Evemap.getInstance().toggleLeftPanel();
                break;
        }
    }

    /**
     * keyReleased
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * keyTyped
     *
     * @param e KeyEvent
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * mouseWheelMoved
     *
     * @param e MouseWheelEvent
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        // This replaces mMoveY rather than adding to it. One notch toward the user (rotation 1)
        // gives -30, so viewY falls; one notch away gives +30.
        settings.mMoveY = (e.getWheelRotation() * -30);
    }
}
