package kw4h;

//a point with an extra angle parameter, only used in the convex calculation
public class ConvexPoint {
	/**
	 * Degrees from atan, in the range -90 to 90, measured from the extreme point. Set by ConvHull
	 * before sorting.
	 */
	public double angle;
	public double[] position;
	
	public ConvexPoint(double[] position) {
		this.position = position;
	}
	
	public void setAngle(double angle) {
		this.angle = angle;
	}
}
