package kw4h;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EvemapStartTest {

	@Test
	public void aJarStartedInItsOwnFolderAddsThatFolderToTheLibraryPath() throws Exception {
		// "java -jar evemap.jar" in the jar's folder leaves a bare file name as the class path.
		System.setProperty("java.class.path", "evemap.jar");
		try {
			Evemap.main(new String[0]);
		} catch (UnsatisfiedLinkError e) {
			// The test JVM has no native path, so loading gluegen-rt is as far as main gets.
		}
		// main appends the canonical start folder, here the working folder, to java.library.path
		// before it loads the native library.
		assertTrue(System.getProperty("java.library.path").endsWith(new File("").getCanonicalPath()));
	}
}
