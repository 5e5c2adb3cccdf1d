package kw4h;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Universe {

	// uses singelton-pattern
	private static Universe instance = null;
	
	// system's logger
	private Logger logger = Logger.getLogger(getClass());

	// contains all solarsystems
	private Hashtable solarSystems = new Hashtable();

	// contains all systemjumps
	private Hashtable systemJumps = new Hashtable();

	// contains all regions
	private Hashtable regions = new Hashtable();

	private int avoidance = 0;
	private String searchedSystem = null;

	private Vector travelJumps = new Vector();
	private Vector travelSystems = new Vector();
	private Vector avoidSystems = new Vector();

	/**
	 * This method provides the access to the singleton-instance of this class
	 */
	public static Universe getUniverse() {

		// Not synchronized, so two threads calling this at once can each create an instance.
		if (instance == null)
			instance = new Universe();

		return instance;
	}

	public void setSearchedSystem(String sys) {

		logger.info("Creating isntance");
		
		// An unknown name clears the searched system to null instead of keeping the old one.
		if (DBReader.getDBReader().systemExists(sys))
			searchedSystem = sys;
		else
			searchedSystem = null;
	}

	public String getSearchedSystem() {

		return searchedSystem;
	}

	/**
	 * Sets the solarsystems of the universe
	 * 
	 * @param systems
	 *        Hastabel of all solarsystems
	 */
	public void setSolarSystems(Hashtable systems) {

		// A shallow copy: later changes to the caller's table are not seen, but the SolarSystem
		// objects are shared.
		solarSystems = (Hashtable) systems.clone();

	}

	/**
	 * Returns a hashtable with all solarsystems
	 * 
	 * @return hashtable with all solarsystems
	 */
	public Hashtable getSolarSystems() {

		return solarSystems;
	}

	/**
	 * This method sets an hashtable containing systemjumps
	 * 
	 * @param jumps
	 *        systemjumps
	 */
	public void setSystemJumps(Hashtable jumps) {

		systemJumps = (Hashtable) jumps.clone();
	}

	/**
	 * This method returns the systemjumps
	 * 
	 * @return hashtable containing all systemjumps
	 */
	public Hashtable getSystemJumps() {

		return systemJumps;
	}

	public void setTravelJumps(Vector travelJumps) {

		// The caller's Vector is kept, not copied; calcWaypoints clears and fills it.
		this.travelJumps = travelJumps;
	}

	public Vector getTravelJumps() {

		return travelJumps;
	}

	public void setTravelSystems(Vector travelSystems) {

		this.travelSystems = travelSystems;
	}

	public Vector getTravelSystems() {

		return travelSystems;
	}

	public void addTravelSystem(String systemName) {

		// Unknown names and duplicates are ignored, so each name appears at most once in insertion
		// order.
		if (DBReader.getDBReader().systemExists(systemName)) {

			if (!travelSystems.contains(systemName)) {

				travelSystems.add(systemName);
			}
		}
	}

	public void removeTravelSystem(String systemName) {

		travelSystems.remove(systemName);
	}

	public void setAvoidSystems(Vector avoidSystems) {

		this.avoidSystems = avoidSystems;
	}

	public Vector getAvoidSystems() {

		return avoidSystems;
	}

	public void addAvoidSystem(String systemName) {

		if (DBReader.getDBReader().systemExists(systemName)) {

			if (!avoidSystems.contains(systemName)) {

				avoidSystems.add(systemName);
			}
		}
	}

	public void removeAvoidSystem(String systemName) {

		avoidSystems.remove(systemName);
	}

	public void calcWaypoints(int avoidance) {

		logger.info("Starting waypoint calculation");
		
		this.avoidance = avoidance;

		// Old results are cleared first; with fewer than two travel systems the result is left
		// empty.
		travelJumps.clear();
		String prev = null, next = null;

		// one path for each pair of consecutive travel systems
		if (travelSystems.size() >= 2) {
			Iterator i = travelSystems.iterator();
			while (i.hasNext()) {

				// Only the first pass reads two entries; later passes reuse the previous end as
				// the new start, so n systems give n-1 legs, e.g. 3 systems give 2 paths.
				if (prev == null)
					prev = (String) i.next();

				next = (String) i.next();
				// The pair is passed as (next, prev), so each search starts at the later system
				// and ends at the earlier one.
				Vector path = getTravelPath(next, prev);

				// A leg with an unknown system name or no route is dropped, so travelJumps can
				// hold fewer paths than legs.
				if (path != null) {
					travelJumps.add(path);
				}

				prev = next;
			}
		}

		logger.info("Ending waypoint calculation");
		
	}

	private Vector getTravelPath(String start, String end) {

		logger.info("Starting travelpath calculation");
		
		SolarSystem sysStart = null;
		SolarSystem sysEnd = null;
		Vector result = null;
		Enumeration num = solarSystems.elements();

		while (num.hasMoreElements()) {
			SolarSystem current = (SolarSystem) num.nextElement();
			// Names match ignoring case; if start and end are the same name, only sysStart is set
			// and no path is returned.
			if (current.name.equalsIgnoreCase(start)) {
				sysStart = current;
			} else if (current.name.equalsIgnoreCase(end)) {
				sysEnd = current;
			}
		}

		if (sysStart != null && sysEnd != null) {

			KwCalc calculator = new KwCalc();
			result = calculator.calcJumps(systemJumps, sysStart, sysEnd, avoidance, avoidSystems);
		}

		logger.info("Ending travelpath calculation");
		
		return result;
	}

	/**
	 * Sets the regions of the universe
	 * 
	 * @param regions
	 *        hastable with all regions
	 */
	public void setRegions(Hashtable regions) {

		this.regions = regions;
	}

	/**
	 * Returns a hashtable with all regions
	 * 
	 * @return hashtable with all regions
	 */
	public Hashtable getRegions() {

		return regions;
	}
}
