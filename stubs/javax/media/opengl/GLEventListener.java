/*
 * Stand-in for the JOGL 1 interface javax.media.opengl.GLEventListener, with the calls that the
 * GLCanvas stand-in makes.
 */
package javax.media.opengl;

/**
 * Lacks JOGL 1's displayChanged, so it is never called.
 */
public interface GLEventListener {

	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);
}
