/*
 * Stand-in for the JOGL 1 class javax.media.opengl.GLCapabilities: JOGL 2's capabilities for the
 * fixed-function GL2 profile, which the program draws with.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {

	public GLCapabilities() {
		super(GLProfile.get(GLProfile.GL2));
	}
}
