package kw4h;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConvHull {
	//2D Convex Hull Calculator
	private Hashtable allSystems;
	/**
	 * These vectors are shared by every call, and calculate clears them first. The returned
	 * resultPoints is this same object, so callers must copy it before the next call.
	 */
	private Vector points = new Vector();
	private Vector sortedPoints = new Vector();
	private Vector resultPoints = new Vector();
	private Logger logger = Logger.getLogger(this.getClass());
	
	public ConvHull(){
		logger.info("Instancing ConvHull class");
		this.allSystems = Universe.getUniverse().getSolarSystems();
	}
	
	//Calculates with regionPoints
	public Vector calculate(Region region) {
		logger.info("Calculating convex hull for: " + region.name);
		
		//Clear any previous result
		this.points.clear();
		this.resultPoints.clear();
		this.sortedPoints.clear();
		//Put the points into vector
		Enumeration num = this.allSystems.elements();
		while (num.hasMoreElements()) {
			SolarSystem current = (SolarSystem) num.nextElement();
			if (current.regionID == region.id) {
				// The point holds the system's own position array, not a copy.
				ConvexPoint point = new ConvexPoint(current.position);
				this.points.add(point);
			}
		}
		//the points are now in the vector
		//get minimum and maximum Z (=Y)
		setMinMaxZ(region);
		// A region with fewer than two systems is its own hull; the scan below needs a point
		// besides the extreme.
		if (this.points.size() < 2) {
			this.resultPoints.addAll(this.points);
			return this.resultPoints;
		}
		//find extreme point and put it in the result
		ConvexPoint extreme = findExtreme(); 
		// The extreme point leaves points before angles are found. Otherwise its own angle would
		// be atan(0/0), which is NaN.
		this.points.remove(extreme);
		this.resultPoints.add(extreme);
		//calculate angles
		calcAngles();
		//put the rest in sortedPoints in descending angle order
		sortByAngle();
		//run through them and keep only the points on the hull
		runThrough();
		return this.resultPoints;
	}
	
	/**
	 * Takes min and max of position[1] over the region's points and passes them to the region. On
	 * an empty region the sentinels 999999999 and -999999999 are passed as they are.
	 */
	private void setMinMaxZ(Region r) {
		double minZ = 999999999;
		double maxZ = -999999999;
		Enumeration num = this.points.elements();
		while (num.hasMoreElements()) {
			ConvexPoint current = (ConvexPoint)num.nextElement();
			if (current.position[1] > maxZ) {
				maxZ = current.position[1];
			}
			if (current.position[1] < minZ) {
				minZ = current.position[1];
			}
		}
		
		r.setMinMax(minZ, maxZ);
	}
	
	private ConvexPoint findExtreme() {
		ConvexPoint extreme = null;
		Enumeration num = this.points.elements();
		
		while (num.hasMoreElements()) {
			if (extreme == null) {
				extreme = (ConvexPoint) num.nextElement();
			} else {
				ConvexPoint current = (ConvexPoint) num.nextElement();
				// Takes the smallest position[2], and the first one found wins a tie.
				if (current.position[2] < extreme.position[2]) {
					extreme = current;
				}
			}
		}
		return extreme;
	}
	
	private void calcAngles() {
		ConvexPoint extreme = (ConvexPoint)this.resultPoints.elements().nextElement();
		Enumeration num = this.points.elements();
		while (num.hasMoreElements()) {
			//calculate the atan in degrees
			ConvexPoint current = (ConvexPoint)num.nextElement();
			double width = current.position[0] - extreme.position[0];
			double height = current.position[2] - extreme.position[2];
			// Points level with the extreme give height 0, so atan gets plus or minus infinity and
			// yields +90 or -90. Two points at the same spot give NaN, and that point is then
			// never taken as largest while another is left.
			double angle = Math.toDegrees(Math.atan(width/height));
			current.setAngle(angle);
		}
	}
	
	private void sortByAngle() {
		while (!this.points.isEmpty()) {
			ConvexPoint largest = null;
			Enumeration num = this.points.elements();
			while (num.hasMoreElements()){
				ConvexPoint current = (ConvexPoint)num.nextElement();
				if (largest == null) {
					largest = current;
				} else {
					// The >= means the last point among equal angles wins. Ties therefore come out
					// in reverse enumeration order.
					if (current.angle >= largest.angle) {
						largest = current;
					}
				}
			}
			//put the largest to the other vector and delete it in the old one
			this.points.remove(largest);
			this.sortedPoints.add(largest);
		}
	}
	
	private void runThrough() {
		// Needs at least one sorted point, which calculate makes sure of.
		ConvexPoint second = (ConvexPoint) this.sortedPoints.firstElement();
		ConvexPoint top = (ConvexPoint) this.resultPoints.firstElement();
		this.resultPoints.add(second);
		this.sortedPoints.remove(second);
		// After the first sorted point is added, top is that point and second is the extreme point
		// at index 0. This sets up the scan's first turn test.
		top = (ConvexPoint)this.resultPoints.elementAt(1);
		second = (ConvexPoint)this.resultPoints.elementAt(0);
		
		Iterator i = this.sortedPoints.iterator();
		while (i.hasNext()) {
			ConvexPoint current = (ConvexPoint)i.next();
			
			double cProduct = crossProduct(second, top, current);
			// Equal to 0 means current lies on the line through second and top. The last point is
			// swapped for current, so only the farther point stays, and second stays as it is.
			if (cProduct == 0) {
				//collinear test - kick last and add our
				this.resultPoints.remove(this.resultPoints.lastElement());
				this.resultPoints.add(current);
				top = current;
			} else if (cProduct > 0) {
				//circle is OK
				this.resultPoints.add(current);
				second = top;
				top = current;
			} else {
				//there's a concave, we need to run that stack thing for that.
				while(cProduct <= 0 && this.resultPoints.size() > 2) {
					int iSecond = this.resultPoints.indexOf(second);
					this.resultPoints.remove(top);
					top = second;
					second = (ConvexPoint)this.resultPoints.elementAt(iSecond-1);
					cProduct = crossProduct(second, top, current);
				}
				this.resultPoints.add(current);
				second = top;
				top = current;
			}
		}
	}
	
	private double crossProduct(ConvexPoint p1, ConvexPoint p2, ConvexPoint p3) {
		//2D cross product of (p2 - p1) and (p3 - p1) on the x/z plane
		double result = (p2.position[0]-p1.position[0])*(p3.position[2]-p1.position[2]) - (p3.position[0]-p1.position[0])*(p2.position[2]-p1.position[2]);
		return result;
	}
}
