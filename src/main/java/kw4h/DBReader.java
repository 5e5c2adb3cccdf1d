/*
 * Reads star-map data from a file-based HSQLDB database through one connection and statement
 * opened in the constructor. System and region readers divide coordinates by drawScale and negate
 * the third one. getSystemJumps resolves IDs against the systems Universe already holds. Query
 * methods log SQL failures and return whatever they collected, so a failed read yields a partial
 * or empty result rather than an exception.
 */
package kw4h;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DBReader {
	private static DBReader readerInstance = null; 
	private Connection conn = null;
	private Statement statement;
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Every x, y and z read from the tables is divided by this value.
	 */
	private double drawScale = 4.8445284569785E14;
	
	/**
	 * Creates the shared reader on first call and returns that same object afterwards.
	 */
	public static DBReader getDBReader() {
		if (readerInstance == null) {
			readerInstance = new DBReader();
		}
		return readerInstance;
	}
	
	public DBReader() {
		logger.info("Creating instance");
		try {
			logger.info("Connecting to hsql database");
			// On failure a fatal log is written and the failure is passed to the caller, so no
			// reader without a connection is kept.
			Class.forName("org.hsqldb.jdbcDriver");
			this.conn = DriverManager.getConnection("jdbc:hsqldb:file:./database/db");
			this.statement = this.conn.createStatement();
		} catch (SQLException e) {
			logger.fatal(e.getMessage());
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			logger.fatal(e.getMessage());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the whole file into one string, keeping line breaks, and runs it as a single
	 * statement; read and SQL errors are logged and not passed on.
	 */
	public void doImport() {
		try {
			logger.info("Loading .sql file for import.");
			File file = new File("C:\\Documents and Settings\\User\\Bureaublad\\eve.sql");
			BufferedReader input = new BufferedReader(new FileReader(file));
			String line = null;			
			StringBuffer ib = new StringBuffer();
			logger.info("Executing queries");
		  while ((line = input.readLine()) != null) {
		    ib.append(line + "\n");
		  }
		  input.close();
		  this.statement.executeQuery(ib.toString());
		} catch (FileNotFoundException e) {
			logger.fatal(e.getMessage());
		} catch (IOException e) {
			logger.fatal(e.getMessage());
		} catch (SQLException e) {
			logger.fatal(e.toString());
		}
	}
	
	public Hashtable getSolarSystems() {
		logger.info("Requesting all Solar Systems");
		String query = "SELECT x, y, z, solarSystemID, constellationID, regionID, solarSystemName, security FROM mapSolarSystems;";
		Hashtable systems = new Hashtable();
		try {
			ResultSet result = this.statement.executeQuery(query);
			while (result.next()) {
				//Create a new solarsystem and put it in the hash
				double x = result.getDouble(1)/this.drawScale;
				double y = result.getDouble(2)/this.drawScale;
				// The third coordinate is negated after scaling, so a stored 9.689056913957E14
				// becomes -2.0.
				double z = -result.getDouble(3)/this.drawScale;
				int ssID = result.getInt(4);
				int clID = result.getInt(5);
				int rgID = result.getInt(6);
				String name = result.getString(7);
				double security = result.getDouble(8);
				SolarSystem sys = new SolarSystem(ssID,x,y,z,clID,rgID,name,security);
				// Keyed by the boxed solar system ID; a repeated ID would replace the earlier
				// system.
				systems.put(ssID, sys);
			}
			result.close();
		} catch (SQLException e) {
			logger.fatal(e.getMessage());
		}
		return systems;
	}
	
	public Hashtable getSystemJumps() {
		logger.info("Requesting all system jumps");
		String query = "SELECT fromSolarSystemID, toSolarSystemID FROM mapSolarSystemJumps;";
		Hashtable jumps = new Hashtable();
		Hashtable solarSystems = Universe.getUniverse().getSolarSystems();
		try {
			ResultSet result = this.statement.executeQuery(query);
			while (result.next()) {
				//Put the jumps in the right lists
				SolarSystem from = (SolarSystem)solarSystems.get(result.getInt(1));
				SolarSystem to = (SolarSystem)solarSystems.get(result.getInt(2));
				if((from != null) && (to != null)){
					Vector v = (Vector) jumps.get(from);
				    if(v == null) {
				    	v = new Vector();
				    	jumps.put(from, v);
				    }
				    v.addElement(to);
				}
			}
			result.close();
			
		} catch (SQLException e) {
			logger.fatal(e.getMessage());
		}
		return jumps;
	}
	
	public Hashtable getRegions() {
		logger.info("Requesting all regions");
		String query = "SELECT regionID, regionName, x, y, z FROM mapRegions;";
		Hashtable regions = new Hashtable();
		try {
			ResultSet result = this.statement.executeQuery(query);
			while (result.next()) {
				int id = result.getInt(1);
				String name = result.getString(2);
				double x = result.getDouble(3)/this.drawScale;
				double y = result.getDouble(4)/this.drawScale;
				double z = -result.getDouble(5)/this.drawScale;
				Region region = new Region(id,name,x,y,z);
				// Keyed by region ID, with coordinates scaled and z negated as for systems.
				regions.put(id, region);
			}
			result.close();
		} catch (SQLException e) {
			logger.fatal(e.getMessage());
		}
		return regions;
	}
	
	public Vector findSolarSystem(String part) {
		logger.info("Finding solar system: " + part);
		Vector result = new Vector();
		String query = "SELECT solarSystemName FROM mapSolarSystems WHERE LOWER(solarSystemName) LIKE ?";
		// Both sides are lowered, so the match is a case-insensitive prefix match; an empty part
		// matches every name.
		String pattern = part.toLowerCase() + "%";
		try {
			PreparedStatement ps = this.conn.prepareStatement(query);
			ps.setString(1, pattern);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String sys = rs.getString(1);
				result.add(sys);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			logger.fatal(e.getMessage());
		}
		return result;
	}
	
	public Boolean systemExists(String sys) {
		logger.info("Checking if " + sys + " exists");
		String query = "SELECT DISTINCT solarSystemName FROM mapSolarSystems WHERE solarSystemName = ?";
		// A null name returns false without querying.
		if (sys != null && sys != "") {
			try {
				PreparedStatement ps = this.conn.prepareStatement(query);
				ps.setString(1, sys);
				ResultSet rs = ps.executeQuery();
				// The name must match exactly; any returned row counts as found.
				boolean found = rs.next();
				rs.close();
				ps.close();
				return found;
			} catch (SQLException e) {
				logger.fatal(e.getMessage());
			}
		}
		// Also reached after a logged SQL error, so a failure reads as not found.
		return false;
	}
}
