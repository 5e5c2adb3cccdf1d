/*
 * Stand-in for the JOGL 1 interface javax.media.opengl.GLAutoDrawable: what a GLEventListener
 * is handed by the GLCanvas stand-in, with the GL it draws through.
 */
package javax.media.opengl;

/**
 * Only getGL, unlike JOGL 1's, which also displays and manages listeners.
 */
public interface GLAutoDrawable {

	GL getGL();
}
