/*
 * Stand-in for the JOGL 1 class com.sun.opengl.util.Animator: JOGL 2's Animator, which drives the
 * canvas's display loop.
 */
package com.sun.opengl.util;

import com.jogamp.opengl.GLAutoDrawable;

public class Animator extends com.jogamp.opengl.util.Animator {

	public Animator(GLAutoDrawable drawable) {
		super(drawable);
	}
}
