/*
 * Checks region outlines built from system positions. The hull holds only the outer corners,
 * leaving out interior points and points on an edge, and the region records its z range. Regions
 * with one system or none still get a hull, and calcViewAngle separates what lies ahead of the
 * camera from what lies to the side. regionOf replaces the Universe singleton's systems, so tests
 * that follow it see only the systems it made.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class RegionOutlineTest {

	@Test
	public void hullHoldsTheCornersOfTheRegionAndItsHeights() throws Exception {
		SampleData.freshDatabase(true);
		Universe universe = SampleData.load();
		Region aldmere = (Region) universe.getRegions().get(10000001);

		Vector hull = ConvexSets.getInstance().getConvexByRegion(aldmere);

		// Kessa lies on the edge between Taveros and Morrow; Ibrin and Ostrel lie inside.
		Set corners = new HashSet();
		// double[] compares by identity, so these sets match only if each ConvexPoint holds the
		// very position array of its system.
		for (int i = 0; i < hull.size(); i++)
			corners.add(((ConvexPoint) hull.get(i)).position);
		Set expected = new HashSet();
		String[] names = { "Tavin", "Ulden", "Morrow", "Taveros" };
		for (int i = 0; i < names.length; i++)
			expected.add(SampleData.system(names[i]).position);
		assertEquals(expected, corners);
		// A size of 4 also rules out a corner listed twice.
		assertEquals(4, hull.size());
		assertEquals(-18, aldmere.minZ, 1e-9);
		assertEquals(20, aldmere.maxZ, 1e-9);
	}

	/** Puts the systems, given by x and z, in region 5 of the universe. */
	private Hashtable regionOf(double[][] xz) {
		Hashtable systems = new Hashtable();
		for (int i = 0; i < xz.length; i++)
			systems.put(i, new SolarSystem(i, xz[i][0], 0, xz[i][1], 1, 5, "S" + i, 0.5));
		Universe.getUniverse().setSolarSystems(systems);
		return systems;
	}

	@Test
	public void aPointInlineWithTheLastEdgeAndThenATurnBackKeepTheHull() {
		// (40,80) extends the edge (40,4)-(40,40); (44,100) then turns back and leaves it inside.
		Hashtable systems = regionOf(new double[][] { { 0, 0 }, { 40, 4 }, { 40, 40 }, { 40, 80 }, { 44, 100 }, { -40, 40 } });
		// The Region object holds no systems, so the hull has to come from the systems that
		// regionOf put into the Universe under region ID 5.
		Vector hull = new ConvHull().calculate(new Region(5, "Wending", 0, 0, 0));

		Set corners = new HashSet();
		for (int i = 0; i < hull.size(); i++)
			corners.add(((ConvexPoint) hull.get(i)).position);
		Set expected = new HashSet();
		// Worked: the hull (0,0), (40,4), (44,100), (-40,40) leaves out (40,40) and (40,80). At y
		// = 80 the edge from (40,4) to (44,100) lies near x = 43.2, so (40,80) falls inside.
		int[] ids = { 0, 1, 4, 5 };
		for (int i = 0; i < ids.length; i++)
			expected.add(((SolarSystem) systems.get(ids[i])).position);
		assertEquals(expected, corners);
	}

	@Test
	public void regionsWithOneSystemOrNoneGetTheirOwnHull() {
		regionOf(new double[][] { { 3, 7 } });
		Hashtable regions = new Hashtable();
		Region single = new Region(5, "Lone", 0, 0, 0);
		Region empty = new Region(6, "Hollow", 0, 0, 0);
		regions.put(5, single);
		regions.put(6, empty);
		Universe.getUniverse().setRegions(regions);

		ConvexSets sets = new ConvexSets();
		// One system gives a one-point hull, and a region with no systems gives an empty Vector
		// rather than an error.
		assertEquals(1, sets.getConvexByRegion(single).size());
		assertTrue(sets.getConvexByRegion(empty).isEmpty());
	}

	@Test
	public void viewAngleKeepsRegionsAheadOfTheCamera() {
		// Camera at y = -500 looking along +y: sideways is x and z, depth is y.
		double ahead = KwCalc.calcViewAngle(0, 0, -500, 10, 0, 0);
		double aside = KwCalc.calcViewAngle(0, 0, -500, 1570, 0, 0);
		assertTrue(ahead < 25 && ahead > -25);
		assertFalse(aside < 25 && aside > -25);
	}
}
