/*
 * Feeds synthetic AWT mouse, key and wheel events from a bare Canvas into MapInputHandler and
 * reads the effects back from the MapSettings singleton. Because that singleton outlives each
 * test, each test first sets the fields it measures, such as mStartX, mMoveY or drawFlat. Mouse
 * drags depend on call order: a press records the start, later drags move relative to it, and a
 * release ends the drag.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.Test;

public class MapControlsTest {

	private Canvas canvas = new Canvas();
	private MapInputHandler handler = new MapInputHandler();
	private MapSettings settings = MapSettings.getMapSettings();

	/**
	 * The event is built with time 0, no modifiers, one click and no popup, so only the position
	 * and the button differ between calls.
	 */
	private MouseEvent mouse(int id, int x, int y, int button) {
		return new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button);
	}

	private void key(int code) {
		handler.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void dragsPanAndMoveHeightAndReleaseEndsThem() {
		// A start of -1 marks that no drag is under way; the release later puts mStartX back to
		// -1.
		settings.mStartX = -1;
		settings.mStartY = -1;
		handler.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 50, MouseEvent.BUTTON1));
		// Worked: pressing at (100, 50) and dragging to (110, 40) gives dx = +10 and dy = -10.
		// That yields mMoveX = -10 and mMoveZ = -10 while the height stays 0.
		handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 110, 40, MouseEvent.BUTTON1));
		assertEquals(-10, settings.mMoveX);
		assertEquals(-10, settings.mMoveZ);
		assertEquals(0, settings.mMoveY);

		// A second button held: dragging upward moves the camera toward the map (positive mMoveY).
		handler.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 110, 40, MouseEvent.BUTTON3));
		// The drag event itself reports BUTTON1, so the height mode comes from the earlier BUTTON3
		// press. Moving from y 40 to 20 gives mMoveY = 20.
		handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 110, 20, MouseEvent.BUTTON1));
		assertEquals(20, settings.mMoveY);

		handler.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 110, 20, MouseEvent.BUTTON3));
		assertEquals(-1, settings.mStartX);
		settings.mMoveY = 0;
		// After the release this drag moves nothing: mMoveY stays 0 and mMoveX keeps the earlier
		// -10.
		handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 150, 90, MouseEvent.BUTTON1));
		assertEquals(0, settings.mMoveY);
		assertEquals(-10, settings.mMoveX);
	}

	@Test
	public void keysAndWheelReachTheirSettings() {
		// F, N, O, S and G reach drawFlat, drawSystemNames, drawOutlines, showSecStat and
		// drawGrid, in that order.
		key(KeyEvent.VK_F);
		key(KeyEvent.VK_N);
		key(KeyEvent.VK_O);
		key(KeyEvent.VK_S);
		key(KeyEvent.VK_G);
		assertTrue(settings.drawFlat && settings.drawSystemNames && settings.drawOutlines
				&& settings.showSecStat && settings.drawGrid);

		settings.mMoveY = 0;
		key(KeyEvent.VK_A);
		key(KeyEvent.VK_EQUALS);
		// Worked: A and = each add 15, so 0 + 15 + 15 = 30; Z and two minuses then take off 45,
		// which leaves -15.
		assertEquals(30, settings.mMoveY);
		key(KeyEvent.VK_Z);
		key(KeyEvent.VK_MINUS);
		key(KeyEvent.VK_MINUS);
		assertEquals(-15, settings.mMoveY);

		// A wheel turn away from the user (negative rotation) zooms in.
		handler.mouseWheelMoved(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
		// The single wheel notch at a scroll amount of 3 raises mMoveY from -15 to 30, which is
		// 45, the same as three key steps.
		assertEquals(30, settings.mMoveY);
	}

	@Test
	public void tacticalHoldsTheMapFlat() {
		settings.drawFlat = false;
		// Tactical turns flat on, and toggleFlat then leaves it on, so flat cannot be turned off
		// while tactical holds.
		settings.toggleTactical();
		assertTrue(settings.drawFlat);
		settings.toggleFlat();
		assertTrue(settings.drawFlat);
	}
}
