package kw4h;

/**
 * A class representing a solarsystem inhabited by stars
 * and planets
 */
public class SolarSystem {

	public int id;// system id
	public int constellationID;// constellationid
	public int regionID;// regionid
	public double security;// security
	public String name;// name
	public double[] color;// color
	public double[] position;// system's position in galaxy

	/**
	 * Creats a object of solarsystem with selected values
	 * 
	 * @param id
	 * @param x
	 *        The x part of solarsystems's position
	 * @param y
	 *        The y part of solarsystems's position
	 * @param z
	 *        The z part of solarsystems's position
	 * @param constellationID
	 *        Constellation's id
	 * @param regionID
	 *        Region's id
	 * @param name
	 *        Solarsystem's name
	 * @param security
	 *        Solarsystem's security rating
	 */
	public SolarSystem(int id, double x, double y, double z, int constellationID, int regionID, String name, double security) {

		this.id = id;

		// System Position
		position = new double[3];
		// Index 0, 1 and 2 hold x, y and z.
		position[0] = x;
		position[1] = y;
		position[2] = z;

		this.constellationID = constellationID;
		this.regionID = regionID;
		this.name = name;
		this.security = security;

		float r = 0, g = 0, b = 0;
		// Each branch takes every security value up to its bound, so 0.25 falls in the second band
		// and anything above 0.8 in the last; blue stays 0.
		if (this.security <= 0.2) {// 0.0 - 0.2
			r = 0.7f;
		} else if (this.security <= 0.4) { // 0.3, 0.4
			r = 0.7f;
			g = 0.4f;
		} else if (this.security <= 0.6) {// 0.5, 0.6
			r = 1.0f;
			g = 0.6f;
		} else if (this.security <= 0.8) {// 0.7, 0.8
			r = 0.9f;
			g = 0.9f;
		} else {// 0.9, 1.0
			r = 0.6f;
			g = 1.0f;
		}

		// Color components are RGB values in 0.0 to 1.0, copied from floats into doubles.
		this.color = new double[3];
		this.color[0] = r;
		this.color[1] = g;
		this.color[2] = b;

	}

}
