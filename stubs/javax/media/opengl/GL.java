/*
 * Stand-in for the JOGL 1 interface javax.media.opengl.GL, which can't load on this machine.
 * Holds the constants and methods that the program calls and hands each call to JOGL 2's GL2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

public class GL {

	public static final int GL_ALWAYS = GL2.GL_ALWAYS;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_DITHER = GL2.GL_DITHER;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_LINE_SMOOTH = GL2.GL_LINE_SMOOTH;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;

	private final GL2 gl;

	/**
	 * In JOGL 1, GL is an interface implemented by the library and handed out by its drawables.
	 * This stub is a class, and its constructor is package-private, so only code in this package,
	 * such as the GLCanvas stub, can wrap a GL2 in it.
	 */
	GL(GL2 gl) {
		this.gl = gl;
	}

	public void glBegin(int mode) { gl.glBegin(mode); }
	public void glEnd() { gl.glEnd(); }
	public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
	public void glClear(int mask) { gl.glClear(mask); }
	public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
	public void glClearDepth(double depth) { gl.glClearDepth(depth); }
	public void glColor3dv(double[] v, int offset) { gl.glColor3dv(v, offset); }
	public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
	public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
	public void glDepthFunc(int func) { gl.glDepthFunc(func); }
	public void glDisable(int cap) { gl.glDisable(cap); }
	public void glEnable(int cap) { gl.glEnable(cap); }
	public void glFlush() { gl.glFlush(); }
	public void glHint(int target, int mode) { gl.glHint(target, mode); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
	public void glOrtho(double l, double r, double b, double t, double n, double f) { gl.glOrtho(l, r, b, t, n, f); }
	public void glPointSize(float size) { gl.glPointSize(size); }
	public void glPopMatrix() { gl.glPopMatrix(); }
	public void glPushMatrix() { gl.glPushMatrix(); }
	public void glRasterPos2d(double x, double y) { gl.glRasterPos2d(x, y); }
	public void glRasterPos3d(double x, double y, double z) { gl.glRasterPos3d(x, y, z); }
	public void glRasterPos3dv(double[] v, int offset) { gl.glRasterPos3dv(v, offset); }
	public void glShadeModel(int mode) { gl.glShadeModel(mode); }
	public void glTranslated(double x, double y, double z) { gl.glTranslated(x, y, z); }
	public void glVertex2f(float x, float y) { gl.glVertex2f(x, y); }
	public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
	public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
}
