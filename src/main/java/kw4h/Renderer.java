/*
 * Draws the star map with JOGL on each display call, taking data from the Universe and view state
 * from the shared MapSettings. The first display loads systems, jumps and regions from DBReader
 * into Universe and resets the camera. After that, each frame applies any movement the input
 * handler left pending, eases the height scale, and draws the grid, jump lines, systems and
 * regions in that order. Unless EveTV mode is on, it then adds the travel path and a 2D overlay in
 * window pixels. reshape rebuilds the projection and viewport whenever the window size changes.
 */
package kw4h;

import com.sun.opengl.util.GLUT;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

import org.apache.log4j.Logger;

public class Renderer implements GLEventListener {

    private GLU glu;
    private GLUT glut;
    private boolean isReady;
    private MapSettings settings;
    private Logger logger;


    /**
     * The size is stored at once so setupView has an aspect ratio before the first reshape.
     */
    public Renderer(int sizeX, int sizeZ) {

        this.isReady = false;
        this.settings = MapSettings.getMapSettings();
        this.logger = Logger.getLogger(getClass());

        this.logger.info("Loaded class Renderer");

        this.settings.offsetX = sizeX;
        this.settings.offsetZ = sizeZ;

        this.glu = new GLU();
        this.glut = new GLUT();
    }

    public void init(GLAutoDrawable drawable) {

    }

    public void display(GLAutoDrawable drawable) {

        // Initialisation waits for the first frame because it needs a GL context. isReady then
        // makes it run only once.
        if (!this.isReady) {

            GL gl = drawable.getGL();
            this.doInit(gl);
        }

        if (this.isReady) {

            GL gl = drawable.getGL();

            gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

            // The projection is rebuilt only while movement is pending. setupView zeroes the
            // pending values, so later frames skip this until new input arrives. doInit sets
            // mMoveX to 1, which makes the first frame run it as well.
            if ((this.settings.mMoveX != 0) || (this.settings.mMoveY != 0) || (this.settings.mMoveZ != 0)) {
                this.setupView(gl);
            }

            gl.glMatrixMode(GL.GL_MODELVIEW);
            gl.glLoadIdentity();

            // Called once per frame, so a full switch between flat and 3D takes about 100 frames.
            this.setHeightScale();

            this.drawGrid(gl);
            this.drawSystemJumps(gl);
            this.drawSolarSystems(gl);
            this.drawRegions(gl);

            if (!this.settings.isEveTV()) {
                this.drawTravelPath(gl);
                this.draw2d(gl);
            }

            gl.glFlush();
        }

    }

    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

        GL gl = drawable.getGL();

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        // setupView below reloads the projection matrix with a 45-degree field of view, so the
        // final projection comes from there.
        glu.gluPerspective(60.0, (double) width / (double) height, 5.0, 800000);

        gl.glTranslated(this.settings.viewX, this.settings.viewY, this.settings.viewZ);

        gl.glViewport(0, 0, width, height);

        // Stored before setupView because it builds the aspect ratio and viewport from these
        // fields.
        this.settings.offsetX = width;
        this.settings.offsetZ = height;

        this.setupView(gl);
        this.doGlInit(gl);
    }

    private void doInit(GL gl) {

        this.logger.info("Running initialisation process");

        //load geometry
        DBReader reader = DBReader.getDBReader();
        Universe universe = Universe.getUniverse();
        universe.setSolarSystems(reader.getSolarSystems());
        universe.setSystemJumps(reader.getSystemJumps());
        universe.setRegions(reader.getRegions());

        // Resets the drag origin and places the camera 500 units down the y axis. The camera looks
        // toward +y, so it starts facing the map.
        this.settings.mStartX = -1;
        this.settings.mStartY = -1;
        this.settings.mMoveX = 1;
        this.settings.mMoveY = 0;
        this.settings.mMoveZ = 0;
        this.settings.viewX = 0.0;
        this.settings.viewY = -500;
        this.settings.viewZ = 0;

        this.doGlInit(gl);

        double ratio = this.settings.offsetX / this.settings.offsetZ;

        this.glu.gluPerspective(60, ratio, 1.0f, 500.0f);

        this.isReady = true;
    }

    private void doGlInit(GL gl) {

        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glClearDepth(1.0f);
        gl.glEnable(GL.GL_LINE_SMOOTH);
        gl.glEnable(GL.GL_BLEND);
        gl.glDisable(GL.GL_DITHER);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL.GL_SMOOTH);
        gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
        gl.glEnable(GL.GL_DEPTH_TEST);
        // With GL_ALWAYS every fragment passes the depth test, so drawing order alone decides what
        // ends up on top.
        gl.glDepthFunc(GL.GL_ALWAYS);
    }

    private void setupView(GL gl) {

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();

        glu.gluPerspective(45.0, this.settings.offsetX / this.settings.offsetZ, 5.0, 800000);

        gl.glViewport(0, 0, (int) this.settings.offsetX, (int) this.settings.offsetZ);

        // Movement scales with the camera's distance along negative y, with a minimum factor of
        // 0.2. Example: viewY -500 gives accel -0.606, so mMoveX = -10 moves viewX by -6.06. viewY
        // -100 gives -0.121, which is clamped to -0.2, so the same drag moves viewX by only -2.0.
        double accel = this.settings.viewY / 825;
        if (accel >= - 0.2) {
            accel = -0.2;
        }

        this.settings.viewX += (this.settings.mMoveX * -accel);
        // Like x and z, mMoveY is multiplied by -accel, so a positive mMoveY (zoom in) raises
        // viewY toward the map.
        this.settings.viewY += (this.settings.mMoveY * -accel);
        this.settings.viewZ += (this.settings.mMoveZ * -accel);

        // Zeroed so that each input delta is applied exactly once.
        this.settings.mMoveX = 0;
        this.settings.mMoveY = 0;
        this.settings.mMoveZ = 0;

        // The camera looks from the view position toward a point one unit further along +y, with
        // +z as up. The map's x and z therefore appear across and up the screen.
        glu.gluLookAt(this.settings.viewX, this.settings.viewY, this.settings.viewZ, this.settings.viewX, this.settings.viewY + 1.0, this.settings.viewZ, 0.0, 0.0, 1.0);
    }

    /**
     * The orthographic projection has top 0 and bottom offsetZ, so overlay coordinates are window
     * pixels from the top-left corner with y growing downward. The 3D projection is pushed and
     * popped around it, so the next frame keeps the 3D projection.
     */
    private void draw2d(GL gl) {

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        gl.glOrtho(0, this.settings.offsetX, this.settings.offsetZ, 0, -1.0, 1.0);
        gl.glMatrixMode(GL.GL_MODELVIEW);

        this.drawJumpsMenu(gl);
        this.drawShorts(gl);
        this.drawCopyright(gl);

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);

    }

    private void drawJumpsMenu(GL gl) {

        Universe universe = Universe.getUniverse();

        // Nothing is drawn when there is no route; otherwise the route is listed from y 26
        // downward, 16 pixels per row.
        if (universe.getTravelJumps().size() > 0) {
            gl.glColor3f(0.9f, 0.9f, 0.9f);
            gl.glPointSize(1.0f);

            gl.glBegin(GL.GL_LINES);
            gl.glVertex2f(10, 10);
            gl.glVertex2f(130, 10);
            gl.glEnd();

            String sec;
            int num = 1;
            int jumpNum = 0;

            for (Iterator y = universe.getTravelJumps().iterator(); y.hasNext();) {
                Vector v = (Vector) y.next();
                // Each segment of n systems has n-1 jumps. Example: segments of 4 and 3 systems
                // give 5 jumps. A leg with no way through holds its destination and null, and
                // has none.
                if (!v.contains(null))
                    jumpNum += v.size() - 1;

                for (Iterator i = v.iterator(); i.hasNext();) {

                    SolarSystem sys = (SolarSystem) i.next();
                    if (sys != null) {

                        double security = sys.security;
                        if (security < 0) {
                            // The security value is clamped at 0, then cut, not rounded, to its
                            // first three characters. Example: 0.87 shows as "0.8" and -0.3 shows
                            // as "0.0".
                            security = 0;
                        }
                        sec = String.valueOf(security).substring(0, 3);

                        gl.glRasterPos2d(15, (16 * num) + 10);
                        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, sys.name);

                        gl.glRasterPos2d(100, (16 * num) + 10);
                        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(" + sec + ")");

                        //mark waypoints
                        if (universe.getTravelSystems().contains(sys.name)) {
                            gl.glRasterPos2d(130, (16 * num) + 10);
                            // The waypoint number is the system's place in the travel list,
                            // counting from 1.
                            this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "Waypoint " + String.valueOf(universe.getTravelSystems().indexOf(sys.name) + 1));
                        }
                        num++;
                    }
                }
            }

            gl.glRasterPos2d(190, 26);
            this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "Jumps: " + String.valueOf(jumpNum));

            gl.glBegin(GL.GL_LINES);
            gl.glVertex2f(10, 10);
            // num ends one past the last row, so the left border reaches just below the final
            // entry.
            gl.glVertex2f(10, (num * 16) + 10);
            gl.glEnd();

        }

    }

    private void drawShorts(GL gl) {

        gl.glColor3f(0.9f, 0.9f, 0.9f);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex2f((float)this.settings.offsetX - 10, 10);
        gl.glVertex2f((float)this.settings.offsetX - 170, 10);
        gl.glEnd();

        // Rows follow the same 16-pixel spacing, 170 pixels in from the right edge. The doubled
        // i++ leaves a blank row between groups of keys.
        int i = 1;

        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(f) Flatten map: " + String.valueOf(this.settings.drawFlat));
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(o) Draw outlines: " + String.valueOf(this.settings.drawOutlines));
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(s) Security status: " + String.valueOf(this.settings.showSecStat));
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(n) Solarsystem names: " + String.valueOf(this.settings.drawSystemNames));
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(g) Show grid: " + String.valueOf(this.settings.drawGrid));
        i++;
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(k) Toggle fullscreen");
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(l) Toggle left panel");
        i++;
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(z or -) Zoom out");
        i++;
        gl.glRasterPos2d(this.settings.offsetX - 170, (16 * i) + 10);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "(a or +) Zoom in");
        i++;

        gl.glBegin(GL.GL_LINES);
        gl.glVertex2f((float)this.settings.offsetX - 10, 10);
        gl.glVertex2f((float)this.settings.offsetX - 10, (16 * i) + 10);
        gl.glEnd();
    }

    private void drawCopyright(GL gl) {

        // An alpha of 0.2 only fades the text because blending was enabled in doGlInit.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
        gl.glRasterPos2d(this.settings.offsetX - 70, this.settings.offsetZ - 5);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "\u00a92007 Starchart");
    }

    private void drawLine(GL gl, double[] startPos, double[] endPos, float R, float G, float B) {

        gl.glColor3f(R, G, B);
        gl.glBegin(GL.GL_LINES);
        // Heights are multiplied by heightScale, so lines flatten along with the systems.
        gl.glVertex3d(startPos[0], startPos[1] * this.settings.heightScale, startPos[2]);
        gl.glVertex3d(endPos[0], endPos[1] * this.settings.heightScale, endPos[2]);

        gl.glEnd();

    }

    private void drawGrid(GL gl) {

        if (this.settings.drawGrid) {

            gl.glColor4f(0.2f, 0.4f, 1f, 0.25f);
            gl.glBegin(GL.GL_LINES);

            // Draws a flat lattice at y = 0 with 25-unit spacing. It has 81 lines at x from -1200
            // to 800 and 85 lines at z from -1000 to 1100. Its height is not scaled, so it stays
            // put while the map flattens.
            for (int i = 0; i < 81; i++) {
                double x = -1200 + (25 * i);
                gl.glVertex3d(x, 0, -1000);
                gl.glVertex3d(x, 0, 1100);
            }
            for (int i = 0; i < 85; i++) {
                double y = -1000 + (25 * i);
                gl.glVertex3d(-1200, 0, y);
                gl.glVertex3d(800, 0, y);
            }

            gl.glEnd();
        }
    }

    private void drawSolarSystems(GL gl) {

        // The systems are drawn as one GL_POINTS batch. The batch is closed with glEnd whenever
        // colour, size or raster text must change, because GL rejects those calls inside glBegin.
        // colorChanged records that the default colour and size must be restored before the next
        // point.
        gl.glDisable(GL.GL_DEPTH_TEST);

        boolean colorChanged = true;
        Enumeration num = (Universe.getUniverse().getSolarSystems()).elements();

        gl.glColor3f(0.4f, 0.4f, 0.6f);
        gl.glPointSize(2.0f);
        gl.glBegin(GL.GL_POINTS);
        while (num.hasMoreElements()) {

            SolarSystem sys = (SolarSystem) num.nextElement();

            //highlight searched system
            if (sys.name.equalsIgnoreCase(Universe.getUniverse().getSearchedSystem())) {
                // The cross is drawn outside the points batch; the colorChanged restart below
                // then resets the point colour and size.
                gl.glEnd();
                this.drawFoundSystem(gl, sys);
                gl.glBegin(GL.GL_POINTS);
                colorChanged = true;
            }

            //change color back
            if (colorChanged) {
                gl.glEnd();
                gl.glColor3f(0.4f, 0.4f, 0.6f);
                gl.glPointSize(2.0f);
                gl.glBegin(GL.GL_POINTS);
                colorChanged = false;
            }

            //show security status
            if (this.settings.showSecStat) {

                gl.glEnd();
                gl.glPointSize(3.0f);
                gl.glColor3dv(sys.color, 0);
                gl.glBegin(GL.GL_POINTS);
                colorChanged = true;
            }

            gl.glVertex3d(sys.position[0], sys.position[1] * this.settings.heightScale, sys.position[2]);

            if (this.settings.drawSystemNames) {

                double[] viewPos = new double[3];
                viewPos[0] = this.settings.viewX;
                viewPos[1] = this.settings.viewY;
                viewPos[2] = this.settings.viewZ;

                double calcDistance = KwCalc.calcDistance(sys.position, viewPos);

                // Names appear only for systems within SYSRANGE (200 units) of the camera.
                if (calcDistance < this.settings.SYSRANGE) {

                    gl.glEnd();
                    gl.glColor3f(0.5f, 0.5f, 0.5f);

                    gl.glRasterPos3d(sys.position[0], sys.position[1] * this.settings.heightScale, sys.position[2]);
                    this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, sys.name);
                    colorChanged = true;
                    gl.glBegin(GL.GL_POINTS);
                }
            }

            //highlight system to avoid
            if (Universe.getUniverse().getAvoidSystems().contains(sys.name)) {
                gl.glEnd();
                gl.glColor3f(0.5f, 0.5f, 0.5f);

                // The position is copied so that scaling and shifting the label leaves the
                // system's own position unchanged. "Avoiding" is placed 5 units lower in z, which
                // is below the name on screen.
                double[] textPosition = sys.position.clone();
                textPosition[1] *= this.settings.heightScale;

                gl.glRasterPos3dv(textPosition, 0);
                this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, sys.name);

                textPosition[2] -= 5.0;

                gl.glColor3f(1.0f, 0.0f, 0.0f);
                gl.glRasterPos3dv(textPosition, 0);
                this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "Avoiding");
                colorChanged = true;
                gl.glBegin(GL.GL_POINTS);
            }

        }
        gl.glEnd();

        gl.glEnable(GL.GL_DEPTH_TEST);
    }

    private void drawSystemJumps(GL gl) {

        float R, G, B;
        Enumeration num = Universe.getUniverse().getSystemJumps().keys();
        while (num.hasMoreElements()) {

            SolarSystem from = (SolarSystem) num.nextElement();
            Vector toSystems = (Vector) Universe.getUniverse().getSystemJumps().get(from);

            SolarSystem to;
            Iterator i = toSystems.iterator();

            while (i.hasNext()) {
                to = (SolarSystem) i.next();

                // The line colour shows which boundary a jump crosses: purple between regions,
                // dark red between constellations of one region, and dark blue inside one
                // constellation.
                if (from.regionID != to.regionID) {
                    R = 0.5f;
                    G = 0.0f;
                    B = 0.5f;
                } else if (from.constellationID != to.constellationID) {
                    R = 0.5f;
                    G = 0.0f;
                    B = 0.0f;
                } else {
                    R = 0.0f;
                    G = 0.0f;
                    B = 0.5f;
                }

                this.drawLine(gl, from.position, to.position, R, G, B);
                gl.glEnable(GL.GL_DEPTH_TEST);
            }
        }
    }

    private void drawTravelPath(GL gl) {

        float R = 1.0f;
        float G = 0.5f;
        float B = 0.0f;

        for (Iterator i = Universe.getUniverse().getTravelJumps().iterator(); i.hasNext();) {

            Vector vec = (Vector) i.next();

            // Each route segment must hold at least two entries, since the first pass reads two.
            // [A, B, C] labels A, draws A to B and B to C, and labels B and C. [A, null] labels A
            // and draws nothing, because a null next leaves no line and resets prev.
            SolarSystem prev = null;
            SolarSystem next = null;

            for (Iterator y = vec.iterator(); y.hasNext();) {

                //receive first solarsystem
                if (prev == null) {
                    prev = (SolarSystem) y.next();
                    gl.glColor3f(0.5f, 0.5f, 0.5f);
                    gl.glRasterPos3d(prev.position[0], prev.position[1] * this.settings.heightScale, prev.position[2]);
                    this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, prev.name);
                }

                //get next solarsystem and draw line
                next = (SolarSystem) y.next();

                if ((prev != null) && (next != null)) {

                    this.drawLine(gl, prev.position, next.position, R, G, B);

                    //write solarsystem name
                    gl.glColor3f(0.5f, 0.5f, 0.5f);
                    gl.glRasterPos3d(next.position[0], next.position[1] * this.settings.heightScale, next.position[2]);
                    this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, next.name);
                }

                //relocate previous
                prev = next;
            }
        }
    }

    private void drawFoundSystem(GL gl, SolarSystem sys) {

        float R = 1.0f;
        float G = 0.5f;
        float B = 0.0f;

        //create cross marking the system

        double[] lineTop = sys.position.clone();
        // Builds a cross through the system: one arm spans ±100000 in y and one spans ±1000000 in
        // z. drawLine scales y by heightScale, so on a flat map the y arm shrinks to a point.
        lineTop[1] -= 100000;

        double[] lineBottom = sys.position.clone();
        lineBottom[1] += 100000;

        double[] lineLeft = sys.position.clone();
        lineLeft[2] -= 1000000;

        double[] lineRight = sys.position.clone();
        lineRight[2] += 1000000;

        this.drawLine(gl, lineTop, lineBottom, R, G, B);
        this.drawLine(gl, lineLeft, lineRight, R, G, B);
    }

    private void drawRegions(GL gl) {

        Enumeration num = (Universe.getUniverse().getRegions()).elements();

        while (num.hasMoreElements()) {

            Region curRegion = (Region) num.nextElement();

            if (curRegion != null) {

                // With outlines on, a region gets its hull and name only if it is within
                // REGIONRANGE (450 units) and less than 25 degrees off the view line. With
                // outlines off, every region's name is drawn wherever the camera is.
                if (this.settings.drawOutlines) {

                    double[] viewPos = new double[3];
                    viewPos[0] = this.settings.viewX;
                    viewPos[1] = this.settings.viewY;
                    viewPos[2] = this.settings.viewZ;

                    //draw region name
                    double calcDistance = KwCalc.calcDistance(curRegion.position, viewPos);

                    if (calcDistance < this.settings.REGIONRANGE) {

                        // The camera looks along +y with z up, so x and z are sideways and y is
                        // the depth that KwCalc.calcViewAngle takes last.
                        double angle = KwCalc.calcViewAngle(this.settings.viewX, this.settings.viewZ, this.settings.viewY, curRegion.x, curRegion.z, curRegion.y);

                        if ((angle < 25) && (angle > -25)) {

                            //draw outline
                            this.drawConvex(gl, curRegion);

                            //write region name
                            gl.glDisable(GL.GL_DEPTH_TEST);
                            gl.glColor3f(0.5f, 0.5f, 0.5f);
                            gl.glRasterPos3d(curRegion.x, curRegion.y * this.settings.heightScale, curRegion.z);
                            this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, curRegion.name);
                            gl.glEnable(GL.GL_DEPTH_TEST);
                        }
                    }

                } else {

                    //only write region name
                    gl.glDisable(GL.GL_DEPTH_TEST);
                    gl.glColor3f(0.5f, 0.5f, 0.5f);
                    gl.glRasterPos3d(curRegion.position[0], curRegion.position[1] * this.settings.heightScale, curRegion.position[2]);
                    this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, curRegion.name);
                    gl.glEnable(GL.GL_DEPTH_TEST);
                }

            }
        }

    }

    private void drawConvex(GL gl, Region curRegion) {

        // Only x and z of each hull point are used; the height comes from the region's min and
        // max, scaled like the rest of the map.
        Vector hull = ConvexSets.getInstance().getConvexByRegion(curRegion);
        double low = curRegion.minZ * this.settings.heightScale;
        double high = curRegion.maxZ * this.settings.heightScale;

        gl.glColor3f(curRegion.color[0], curRegion.color[1], curRegion.color[2]);
        // The outline at the lowest and at the highest system height of the region
        for (int h = 0; h < 2; h++) {
            gl.glBegin(GL.GL_LINE_LOOP);
            for (Iterator i = hull.iterator(); i.hasNext();) {
                ConvexPoint p = (ConvexPoint) i.next();
                gl.glVertex3d(p.position[0], (h == 0) ? low : high, p.position[2]);
            }
            gl.glEnd();
        }

        // Each corner joined between the two
        gl.glBegin(GL.GL_LINES);
        for (Iterator i = hull.iterator(); i.hasNext();) {
            ConvexPoint p = (ConvexPoint) i.next();
            gl.glVertex3d(p.position[0], low, p.position[2]);
            gl.glVertex3d(p.position[0], high, p.position[2]);
        }
        gl.glEnd();
    }

    /**
     * Switches between flat and 3d map
     */
    private void setHeightScale() {
        // Steps by 0.01 each frame and clamps to 0..1, since repeated 0.01 steps in floating point
        // may overshoot either end.
        if (this.settings.drawFlat && (this.settings.heightScale > 0)) {
            this.settings.heightScale -= 0.01;
            if (this.settings.heightScale < 0) {
                this.settings.heightScale = 0;
            }
        } else if (!this.settings.drawFlat && (this.settings.heightScale < 1)) {
            this.settings.heightScale += 0.01;
            if (this.settings.heightScale > 1) {
                this.settings.heightScale = 1;
            }
        }
    }

}
