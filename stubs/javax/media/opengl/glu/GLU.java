/*
 * Stand-in for the JOGL 1 class javax.media.opengl.glu.GLU: JOGL 2's GLU, whose gluPerspective and
 * gluLookAt work on the current context as JOGL 1's did.
 */
package javax.media.opengl.glu;

public class GLU extends com.jogamp.opengl.glu.GLU {
}
