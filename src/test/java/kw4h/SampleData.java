package kw4h;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

/**
 * Test helper. Surefire runs each test class in a JVM of its own, in target/test-work, so each
 * class starts DBReader on a fresh ./database there, never on the checkout's.
 */
class SampleData {

	static void freshDatabase(boolean withSample) throws IOException {
		File dir = new File("database");
		// listFiles gives null when the folder does not exist yet.
		File[] old = dir.listFiles();
		if (old != null)
			for (int i = 0; i < old.length; i++)
				old[i].delete();
		dir.mkdirs();
		if (withSample)
			Files.copy(new File(System.getProperty("basedir"), "database/db.script").toPath(),
					new File(dir, "db.script").toPath());
	}

	/** Loads the universe the way Renderer.doInit does. */
	static Universe load() {
		DBReader reader = DBReader.getDBReader();
		Universe universe = Universe.getUniverse();
		universe.setSolarSystems(reader.getSolarSystems());
		universe.setSystemJumps(reader.getSystemJumps());
		universe.setRegions(reader.getRegions());
		return universe;
	}

	static SolarSystem system(String name) {
		// Linear search; if two systems share a name, the first one enumerated wins.
		Enumeration e = Universe.getUniverse().getSolarSystems().elements();
		while (e.hasMoreElements()) {
			SolarSystem sys = (SolarSystem) e.nextElement();
			if (sys.name.equals(name))
				return sys;
		}
		// null when no system has that name.
		return null;
	}
}
