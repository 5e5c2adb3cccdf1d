package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class FindSystemTest {

	@BeforeClass
	public static void sample() throws Exception {
		SampleData.freshDatabase(true);
	}

	@Test
	public void findMatchesEveryNameStartingWithThePrefixInAnyCase() {
		DBReader reader = DBReader.getDBReader();
		assertEquals(new HashSet(Arrays.asList("Halvik", "Halmira")), new HashSet(reader.findSolarSystem("hA")));
		assertEquals(Arrays.asList("Rendar"), reader.findSolarSystem("REN"));
		assertTrue(reader.findSolarSystem("Qx").isEmpty());
	}

	@Test
	public void onlyAnExactNameExistsAndAnUnknownOneClearsTheSearch() {
		DBReader reader = DBReader.getDBReader();
		assertTrue(reader.systemExists("Rendar"));
		assertFalse(reader.systemExists("Rend"));
		assertFalse(reader.systemExists(null));

		Universe universe = Universe.getUniverse();
		universe.setSearchedSystem("Rendar");
		assertEquals("Rendar", universe.getSearchedSystem());
		universe.setSearchedSystem("Nowhere");
		assertNull(universe.getSearchedSystem());
	}
}
