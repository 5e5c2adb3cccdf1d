/*
 * Stand-in for the JOGL 1 class javax.media.opengl.GLCanvas: JOGL 2's AWT canvas, which hands
 * its init, display and reshape calls to a JOGL 1 style listener with a GL stand-in.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {

	public GLCanvas(GLCapabilities caps) {
		super(caps);
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable d) {
				listener.init(wrap(d));
			}

			public void display(com.jogamp.opengl.GLAutoDrawable d) {
				listener.display(wrap(d));
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int width, int height) {
				listener.reshape(wrap(d), x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
			}
		});
	}

	/**
	 * Builds a new drawable on every call, where JOGL 1 hands listeners the canvas itself.
	 */
	private static GLAutoDrawable wrap(com.jogamp.opengl.GLAutoDrawable d) {
		final GL gl = new GL(d.getGL().getGL2());
		return new GLAutoDrawable() {
			public GL getGL() {
				return gl;
			}
		};
	}
}
