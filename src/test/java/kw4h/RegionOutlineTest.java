package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.HashSet;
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
		for (int i = 0; i < hull.size(); i++)
			corners.add(((ConvexPoint) hull.get(i)).position);
		Set expected = new HashSet();
		String[] names = { "Tavin", "Ulden", "Morrow", "Taveros" };
		for (int i = 0; i < names.length; i++)
			expected.add(SampleData.system(names[i]).position);
		assertEquals(expected, corners);
		assertEquals(4, hull.size());
		assertEquals(-18, aldmere.minZ, 1e-9);
		assertEquals(20, aldmere.maxZ, 1e-9);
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
