/*
 * Stand-in for the JOGL 1 class com.sun.opengl.util.GLUT: JOGL 2's GLUT, with the same bitmap
 * fonts and glutBitmapString.
 */
package com.sun.opengl.util;

public class GLUT extends com.jogamp.opengl.util.gl2.GLUT {
}
