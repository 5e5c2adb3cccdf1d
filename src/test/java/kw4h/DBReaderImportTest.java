/*
 * Builds a small SQL dump by hand (one region, two systems and a jump each way), runs
 * DBReader.doImport on an empty database, and then loads the Universe the way the renderer does.
 * The assertions then check that each table arrived: the system count, the positions, security,
 * constellation, the jump lists and the region.
 */
package kw4h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;

public class DBReaderImportTest {

	@Test
	public void importedDumpLoadsAsTheRendererLoadsIt() throws Exception {
		// Passing false clears ./database without copying the sample script, so only the imported
		// rows can be present afterwards.
		SampleData.freshDatabase(false);
		// Every coordinate in the dump is a multiple of d, so the scaling that the import applies
		// shows up as small whole numbers in the assertions.
		double d = 4.8445284569785E14;
		String dump = "CREATE TABLE mapRegions(regionID INTEGER, regionName VARCHAR(50), x DOUBLE, y DOUBLE, z DOUBLE);\n"
				+ "CREATE TABLE mapSolarSystems(solarSystemID INTEGER, regionID INTEGER, constellationID INTEGER,\n"
				+ "  solarSystemName VARCHAR(50), x DOUBLE, y DOUBLE, z DOUBLE, security DOUBLE);\n"
				+ "CREATE TABLE mapSolarSystemJumps(fromSolarSystemID INTEGER, toSolarSystemID INTEGER);\n"
				+ "INSERT INTO mapRegions VALUES(7, 'Northreach', " + 15 * d + ", 0, " + 20 * d + ");\n"
				+ "INSERT INTO mapSolarSystems VALUES(71, 7, 70, 'Alpha', " + 10 * d + ", " + 2 * d + ", " + 30 * d + ", 0.9);\n"
				+ "INSERT INTO mapSolarSystems VALUES(72, 7, 70, 'Beta', " + 20 * d + ", " + -2 * d + ", " + 10 * d + ", -0.4);\n"
				+ "INSERT INTO mapSolarSystemJumps VALUES(71, 72);\n"
				+ "INSERT INTO mapSolarSystemJumps VALUES(72, 71);\n";
		// The assertions below can only pass if doImport finds this dump at this exact path.
		Files.write(Paths.get("C:\\Documents and Settings\\User\\Bureaublad\\eve.sql"), dump.getBytes("UTF-8"));

		DBReader.getDBReader().doImport();
		Universe universe = SampleData.load();

		SolarSystem alpha = SampleData.system("Alpha");
		SolarSystem beta = SampleData.system("Beta");
		assertEquals(2, universe.getSolarSystems().size());
		// Worked: Alpha was inserted at (10d, 2d, 30d) and comes back as (10, 2, -30). Each
		// coordinate is divided by d and z changes sign, and the region's (15d, 0, 20d) becomes
		// (15, 0, -20) in the same way.
		assertArrayEquals(new double[] { 10, 2, -30 }, alpha.position, 1e-9);
		// A delta of 0 demands the exact stored value, negative security included.
		assertEquals(-0.4, beta.security, 0);
		assertEquals(70, beta.constellationID);
		// getSystemJumps maps each system to a Vector of neighbours; the dump inserts both
		// directions, so each system lists the other.
		assertTrue(((Vector) universe.getSystemJumps().get(alpha)).contains(beta));
		assertTrue(((Vector) universe.getSystemJumps().get(beta)).contains(alpha));
		// Regions are keyed by their integer ID, here 7.
		Region region = (Region) universe.getRegions().get(7);
		assertEquals("Northreach", region.name);
		assertArrayEquals(new double[] { 15, 0, -20 }, region.position, 1e-9);
	}
}
