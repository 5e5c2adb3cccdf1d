/*
 * Builds the convex hull of each region's systems, using the regions held by Universe, and keeps
 * each hull in a table keyed by the Region object; getInstance creates one shared copy lazily on
 * first call.
 */
package kw4h;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConvexSets {
	private static ConvexSets instance = null;
	private Hashtable convexSets = new Hashtable(); //need to lookup with given region;
	private Logger logger = Logger.getLogger(this.getClass());
	
	public ConvexSets() {
		logger.info("Creating instance");
		ConvHull hullCalc = new ConvHull();
		Enumeration num = Universe.getUniverse().getRegions().elements();
		while(num.hasMoreElements()) {
			Region r = (Region)num.nextElement();
			Vector rResult = hullCalc.calculate(r);
			// The clone matters because ConvHull clears and refills one result vector on every
			// calculate call, so without it all entries would share the last region's hull.
			this.convexSets.put(r,rResult.clone());
		}
	}
	
	public static ConvexSets getInstance() {
		if (instance == null) {
			instance = new ConvexSets();
		}
		return instance;
	}
	
	public void setConvexes(Hashtable convSets) {
		this.convexSets = convSets;
	}
	
	public Hashtable getConvexes() {
		return this.convexSets;
	}
	
	public Vector getConvexByRegion(Region r) {
		return (Vector)this.convexSets.get(r);
	}
}
