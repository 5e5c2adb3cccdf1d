package kw4h;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * KwCalc contains a number of functions for mathematical purposes
 */
public class KwCalc {

	/**
	 * Path state is stored per instance and cleared in doInit, so one KwCalc must not run two
	 * calcJumps at the same time.
	 */
	private Map shortestDistances = new HashMap(); // vertex-distance
	private Set settledSystems = new HashSet(); // set of solarsystems
	private Set unsettledSystems = new HashSet(); // set of solarsystems
	private Map predecessors = new HashMap(); // solarsystem-previously visited
												// solarsystem
	private int avoidance = 0;
	private Hashtable jumps;
	private Vector avoidSystems = new Vector();

	private Logger logger;

	/**
	 * Calculate distance between two points.
	 */	
    public static double calcDistance(double[] pos1, double[] pos2){
        double x1 = pos1[0];
        double y1 = pos1[1];
        double z1 = pos1[2];
        double x2 = pos2[0];
        double y2 = pos2[1];
        double z2 = pos2[2];
        
    	// Straight-line Euclidean distance between the first three coordinates. For example,
    	// (0,0,0) to (3,4,0) gives 5.
    	double distance = Math.sqrt(Math.pow(x2 - x1, 2)+ Math.pow(y2 - y1, 2)+ Math.pow(z2 - z1, 2));
    	return distance;
    }

	public KwCalc() {
		super();

		this.logger = Logger.getLogger(this.getClass());
		logger.info("Creating KwCalc instance");
	}
    
    /*
     * Methods related to the rotation and zoom of the view.
     */
    
    /**
     * Calculates the angle the camera is facing towards the target.
     * @param xCam Camera X coordinate
     * @param yCam Camera Y coordinate
     * @param zCam Camera Z coordinate
     * @param xTarget Target X coordinate
     * @param yTarget Target Y coordinate
     * @param zTarget Target Z coordinate
     * @return Angle in degrees
     */
    public static double calcViewAngle(double xCam, double yCam, double zCam, double xTarget, double yTarget, double zTarget){
    	double l = Math.sqrt((Math.pow(xTarget-xCam, 2)+Math.pow(yTarget-yCam, 2)));
    	// The angle between the line of sight (along z) and the target, from its sideways distance
    	// l in x and y. If zTarget equals zCam, the ratio is infinite (90 degrees) or NaN.
    	double angle = Math.toDegrees(Math.atan(l/(zTarget-zCam)));
    	
    	return angle;
    }
    
    /**
     * Initializes the data structures for usage with dijkstra's algorithm
     * @param start Starting solarsystem
     */
	private void doInit(SolarSystem start) {
		this.settledSystems.clear();
		this.unsettledSystems.clear();
		this.shortestDistances.clear();
		this.predecessors.clear();
		setShortestDistance(start, 0);
		this.unsettledSystems.add(start);
	}

	/**
	 * Sets the travel distances
	 * 
	 * @param sys
	 *            SolarSystem
	 * @param distance
	 *            int
	 */
	private void setShortestDistance(SolarSystem sys, int distance) {
		// The system is removed and re-added so that it returns to the unsettled set after its
		// distance changes.
		this.unsettledSystems.remove(sys);
		this.shortestDistances.put(sys, new Integer(distance));
		this.unsettledSystems.add(sys);
	}

	/**
	 * extract next element from unsettled systems
	 * 
	 * @return next system, or null when none are left
	 */
	private SolarSystem extractMin() {
		if (this.unsettledSystems.isEmpty())
			return null;

		// Takes whichever system the HashSet returns first, not the one with the smallest
		// distance. A later relaxation may therefore shorten a system that has already been
		// expanded and re-queue it.
		SolarSystem next = (SolarSystem) this.unsettledSystems.iterator().next();
		this.unsettledSystems.remove(next);

		return next;
	}

	/**
	 * Mark system as settled
	 * 
	 * @param u
	 *            system
	 */
	private void markSettled(SolarSystem u) {
		this.settledSystems.add(u);
	}

	/**
	 * check if system is settled
	 * 
	 * @param v
	 *            system
	 * @return settled
	 */
	private boolean isSettled(SolarSystem v) {
		return this.settledSystems.contains(v);
	}

	/**
	 * retrieve shortest dist to target from source
	 */

	private int getShortestDistance(SolarSystem sys) {
		Integer d = (Integer) this.shortestDistances.get(sys);
		if (d == null)
			d = Integer.MAX_VALUE;
		return d.intValue();
	}

	private void setPredecessor(SolarSystem a, SolarSystem b) {
		this.predecessors.remove(a);
		this.predecessors.put(a, b);
	}

	/**
	 * take the minimum shortest path
	 * 
	 * @param u
	 *            start
	 */
	private void relaxNeighbours(SolarSystem u) {
		// O(V)

		Vector neighbours = (Vector) jumps.get(u);

		if (neighbours != null) {
			Iterator i = neighbours.iterator();
			SolarSystem v;
			while(i.hasNext()) {
				v = (SolarSystem)i.next();
				// Systems named in avoidSystems are skipped, so no path ever passes through them.
				if(!this.avoidSystems.contains(v.name)) {
					double sec = v.security;
					// Negative security is clamped to 0 before comparison.
					if (sec < 0)
						sec = 0;

					// Each jump normally costs 5, and jumps into the preferred security band cost
					// 1. With avoidance 1, systems at 0.5 or above are cheap. With avoidance 2,
					// systems below 0.5 are cheap. For example, with avoidance 1, a route through
					// three highsec systems costs 3, compared with 15 for the same route at the
					// default cost.
					int quality = 5;
					if (this.avoidance == 1) {
						if (sec >= 0.5)
							quality = 1;
					} else if (this.avoidance == 2) {
						if (sec < 0.5)
							quality = 1;
					}

					// Compare old and see if we can find a shorter route
					if (getShortestDistance(u) + quality < getShortestDistance(v)) {
						setShortestDistance(v, getShortestDistance(u) + quality);
						setPredecessor(v, u);
					}
				}
			}
		} else
			System.out.println("No jumps for: " + u.name);
	}

	/**
	 * Calculate all jumps solarsystem to destination
	 */
	public Vector calcJumps(Hashtable jumps, SolarSystem start, SolarSystem destination, int avoidance, Vector avoidSystems) {
		logger.info("Starting dijkstra's algorithm");
		this.jumps = jumps;
		this.avoidance = avoidance;
		this.avoidSystems = avoidSystems;

		doInit(start);
		SolarSystem u;

		while ((u = extractMin()) != null) {
			relaxNeighbours(u);
		}

		Vector jumpers = new Vector();
		jumpers.add(destination);

		// The path is built backwards, from destination to start. If the destination is
		// unreachable, its predecessor is null, so the result is [destination, null]. The start
		// system itself has no predecessor, so it ends the walk.
		SolarSystem echo = (SolarSystem) this.predecessors.get(destination);
		jumpers.add(echo);
		while ((echo = (SolarSystem) this.predecessors.get(echo)) != null)
			jumpers.add(echo);
		logger.info("Ending dijkstra's algorithm");
		return jumpers;
	}
}
