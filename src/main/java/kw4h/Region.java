/*
 * Holds one region's id, name and centre, kept both as x, y, z fields and as the position array
 * used in distance checks, plus its outline colour and height range.
 */
package kw4h;

public class Region {

    public int id;
    public double x;
    public double y;
    public double z;
    public String name;
    public float[] color = new float[3];
    public double[] position;

    /**
     * Read by Renderer.drawConvex as the lowest and highest y of the outline; both stay 0 until
     * setMinMax is called.
     */
    public double minZ = 0;
    public double maxZ = 0;

    public Region(int id, String name, double x, double y, double z) {

        this.id = id;
        this.name = name;
        this.position = new double[3];
        this.position[0] = x;
        this.position[1] = y;
        this.position[2] = z;
        this.x = x;
        this.y = y;
        this.z = z;

        // Each channel falls between 0.5 and 1.0, so outlines are always light, but they differ
        // from region to region.
        double r = (Math.random() / 2) + 0.5;
        double g = (Math.random() / 2) + 0.5;
        double b = (Math.random() / 2) + 0.5;

        this.color[0] = (float) r;
        this.color[1] = (float) g;
        this.color[2] = (float) b;
    }

    public void setMinMax(double min, double max) {
        this.minZ = min;
        this.maxZ = max;
    }
}
