/*
 * Plans routes over the sample map through Universe: waypoints are added by name, and
 * calcWaypoints(mode) fills getTravelJumps with one Vector of systems per leg, skipping avoided
 * systems. The database is loaded once for the class. @Before empties the waypoints and the avoid
 * list because the Universe singleton keeps them from one test to the next.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RouteTest {

	private Universe universe;

	@BeforeClass
	public static void sample() throws Exception {
		SampleData.freshDatabase(true);
		SampleData.load();
	}

	@Before
	public void emptyRoute() {
		universe = Universe.getUniverse();
		universe.setTravelSystems(new Vector());
		universe.setAvoidSystems(new Vector());
	}

	/**
	 * Turns leg i into system names and keeps null entries as null, which the no-route test relies
	 * on.
	 */
	private List leg(int i) {
		Vector names = new Vector();
		Vector leg = (Vector) universe.getTravelJumps().get(i);
		for (int j = 0; j < leg.size(); j++)
			names.add(leg.get(j) == null ? null : ((SolarSystem) leg.get(j)).name);
		return names;
	}

	@Test
	public void eachLegRunsFromTheEarlierWaypointToTheLater() {
		universe.addTravelSystem("Tavin");
		universe.addTravelSystem("Rendar");
		// "Nowhere" names no system, so it is not added: three waypoints remain, giving two legs.
		universe.addTravelSystem("Nowhere");
		universe.addTravelSystem("Ixa");
		assertEquals(Arrays.asList("Tavin", "Rendar", "Ixa"), universe.getTravelSystems());

		universe.calcWaypoints(0);
		assertEquals(2, universe.getTravelJumps().size());
		// A leg lists its start and its destination as well as every system in between.
		assertEquals(Arrays.asList("Tavin", "Ulden", "Ibrin", "Ostrel", "Rendar"), leg(0));
		assertEquals("Rendar", leg(1).get(0));
		assertEquals("Ixa", leg(1).get(leg(1).size() - 1));
	}

	@Test
	public void avoidanceChoosesTheSecurityOfTheRoute() {
		universe.addTravelSystem("Rendar");
		universe.addTravelSystem("Dunmere");
		universe.calcWaypoints(0);
		assertEquals(Arrays.asList("Rendar", "Corven", "Pell", "Dunmere"), leg(0));
		// The mode picks among different paths between the same two systems: mode 0 takes three
		// jumps through Pell, while modes 1 and 2 each take four jumps through other systems.
		universe.calcWaypoints(1);
		assertEquals(Arrays.asList("Rendar", "Halvik", "Halmira", "Zarok", "Dunmere"), leg(0));
		universe.calcWaypoints(2);
		assertEquals(Arrays.asList("Rendar", "Nyss", "Nyrath", "Vesh", "Dunmere"), leg(0));
	}

	@Test
	public void anAvoidedSystemIsRoutedAroundUntilRemoved() {
		universe.addTravelSystem("Rendar");
		universe.addTravelSystem("Dunmere");
		universe.addAvoidSystem("Pell");
		universe.calcWaypoints(0);
		assertFalse(leg(0).contains("Pell"));
		// Without Pell the route is five systems long, one jump longer than the direct one.
		assertEquals(5, leg(0).size());

		universe.removeAvoidSystem("Pell");
		universe.calcWaypoints(0);
		assertEquals(Arrays.asList("Rendar", "Corven", "Pell", "Dunmere"), leg(0));
	}

	@Test
	public void aLegWithNoWayThroughHoldsItsDestinationAlone() {
		universe.addTravelSystem("Rendar");
		universe.addTravelSystem("Ixa");
		universe.addAvoidSystem("Gorran");
		// With Gorran avoided, the leg comes back as two entries, Rendar followed by null, instead
		// of a path to Ixa.
		universe.calcWaypoints(0);
		assertEquals("Rendar", leg(0).get(0));
		assertEquals(2, leg(0).size());
		assertNull(leg(0).get(1));
	}
}
