/*
 * Stand-in for JOGL 1's native libraries gluegen-rt and jogl, which Evemap.main loads by name:
 * the build compiles this file into two empty shared libraries, libgluegen-rt.so and libjogl.so.
 * JOGL 2 loads its own natives from the jars in lib/.
 */
int evemap_native_stand_in;
