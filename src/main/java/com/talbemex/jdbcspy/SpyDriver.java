package com.talbemex.jdbcspy;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The spy driver. Acts as a proxy for a real driver. Logs all operations via a SpyLogger.
 * To use the SpyDriver, specify the URL for the real driver in one of the following forms:<ul>
 *  <li><code>jdbc:spy:{target-url}</code>
 *  <li><code>jdbc:spy:{target-url};options</code>
 *</ul> 
 * target-url is a URL that will cause DriverManager to choose the real driver
 * to connect to. options is a list of <code>key=value</code> pairs separated by <code>;</code>.
 * <p>
 */
public class SpyDriver implements Driver {
    static String copyright ="Example Spy for JDBC, Copyright (c) 2007 Example Vendor, Inc., 1997 - 2007";

    private SpyLoggerForDriver spyLogger;

    static {
	// Registering at class load lets DriverManager find the spy once this class is loaded. A
	// failure only goes to the DriverManager log, so loading still succeeds.
	try { DriverManager.registerDriver(new SpyDriver());	
	} catch (SQLException sqle) {
	    DriverManager.println("SpyDriver: DriverManager.registerDriver() failed, " + sqle); }
    }

    /**
     * Create a new spy driver for linking with 
     * <code>DriverManager</code>.
     */
    public SpyDriver() {
	// Each driver instance owns one logger. It is shared by every connection this driver wraps and
	// receives the options parsed from spy URLs.
	spyLogger = new SpyLoggerForDriver();
    }

    /**
     * Print information about the spy driver.
     * @param args arguments from the command line
     */
    static public void main(String args[]) {
	// Prints the manifest of every class-path entry whose name ends in spy.jar, ignoring case.
	JarFile jf = null;
	try

	{ String spyJarPath;
	  String propertyName = "java.class.path";
	  spyJarPath      = System.getProperty(propertyName);
	  String delim    = java.io.File.pathSeparator;
	  // Class-path entries are split on the platform path separator.
	  StringTokenizer st = new StringTokenizer(spyJarPath, delim);
	  while (st.hasMoreTokens())

	  { 
		String s = st.nextToken();
		if (s.toLowerCase().endsWith("spy.jar"))
	    { jf = new JarFile(s);
		  Manifest  man = jf.getManifest();
		  System.out.println();
		  man.write(System.out);
		}
	  }
	}

	catch (Exception e)
	{
	   // Any failure, such as a jar that cannot be opened, is printed rather than thrown.
	   System.out.println(e);
	}
	
	finally {
	  // Errors while closing are ignored.
	  try {
	    if( null != jf )
	      jf.close();
	  }
	  catch (Exception e) {
	  }
	}	
    }

    /**
     * Try and create a new connection.
     * @param targetURL the target URL
     * @param info additional arguments for the connection
     * @return the opened connection
     * @throws SQLException an error occured opening the connection
     */
    private Connection tryConnect(String targetURL, Properties info)
	throws SQLException {
	// Asks each registered driver in turn, and the first one that returns a connection wins. A
	// driver that throws SQLException does not stop the search; the first such error is thrown
	// if no driver connects.
	SQLException reason = null;
	Enumeration e = DriverManager.getDrivers();
	while (e.hasMoreElements()) {
	    Driver driver = (Driver)e.nextElement();
	    // Skipping the spy itself keeps it from recursing into its own connect.
	    if (driver == this) {
		continue;
	    }
	    try {
		Connection c = driver.connect(targetURL, info);
		if (c != null) {
		    boolean logged = false;
		    try {
		    // This wrapper only serves to read and log the metadata. The unwrapped connection is
		    // returned, and connect wraps it again.
		    Connection sc = new SpyConnection(c, spyLogger);
		    SpyDatabaseMetaData meta = (SpyDatabaseMetaData) sc.getMetaData();
		    String tURL = meta.getURL();
		    String drName = meta.getDriverName();
		    String drVersion = meta.getDriverVersion();
		    // prodVersion holds the product name and productName the product version. The labels
		    // below print each under its matching heading.
		    String prodVersion = meta.getDatabaseProductName();
		    String productName = meta.getDatabaseProductVersion();
		    spyLogger.println("\nConnection Options : ");
		    // The URL reported by the target driver's metadata is split, not the caller's URL.
		    StringTokenizer st = new StringTokenizer(tURL, ";");
		    // skip the leading part of the URL, only the options are listed
		    st.nextToken();
		    while (st.hasMoreTokens()) {
			String s = st.nextToken().toString();
			spyLogger.println("\t\t"+s);
		    }
		    spyLogger.println("Driver Name = " + drName);
		    spyLogger.println("Driver Version = " + drVersion);
		    spyLogger.println("Database Name = " + prodVersion);
		    spyLogger.println("Database Version = " + productName);
		    logged = true;
		    return c;
		    } finally {
			if (!logged) {
			    try { c.close(); } catch (SQLException ce) { }
			}
		    }
		}
	    } catch (SQLException ee) {
		// remember the first exception, try the next one
		if (reason == null) reason = ee;
	    }
	}
	if (reason != null) throw reason;
	// Returns null, as Driver.connect requires when no driver takes the URL.
	return null;
    }

    /**
     * Can this driver open a connection, using
     * a given URL?
     * @param targetURL the target URL
     * @return <code>true</code> if some driver accepts the URL
     * @throws SQLException error
     */
    private boolean tryAcceptsURL(String targetURL)
	throws SQLException {
	// Returns true as soon as any other registered driver accepts. A driver that throws is passed
	// over.
	Enumeration e = DriverManager.getDrivers();
	while (e.hasMoreElements()) {
	    Driver driver = (Driver)e.nextElement();
	    if (driver == this) {
		continue;
	    }
	    try {
		if (driver.acceptsURL(targetURL)) {
		    return true;
		}
	    } catch (SQLException ee) {
		continue;
	    }
	}
	return false;
    }

    /**
     * Get the property information for a given URL.
     * @param targetURL the target URL
     * @param info the properties for the driver
     * @return the property information about the URL
     * @throws SQLException error
     */
    private DriverPropertyInfo[] tryGetPropertyInfo(String targetURL, Properties info)
	throws SQLException {
	Enumeration e = DriverManager.getDrivers();
	while (e.hasMoreElements()) {
	    Driver driver = (Driver)e.nextElement();
	    if (driver == this) {
		continue;
	    }
	    try {
		if (driver.acceptsURL(targetURL)) {
		    // The properties come from the first other driver that accepts the URL.
		    return driver.getPropertyInfo(targetURL, info);
		}
	    } catch (SQLException ee) {
		continue;
	    }
	}
	// When no driver accepts, the result is an empty array, never null.
	return new DriverPropertyInfo[0];
    }

    /**
     * Try to make a database connection to the given URL.
     * @param url the url to connect
     * @param info a list of arbitrary tag/value pairs
     * @return a Connection to the URL
     * @throws SQLException couldn't connect to the
     *		URL for some reason (URL format, username/password, etc.)
     */
    public final synchronized Connection connect(
	String url, Properties info)
     throws SQLException {
	// decodeURL also applies any spy options to the logger, the log among them, so it runs before
	// the call is logged. It throws for a spy URL with a malformed {target-url}.
	String[] urlInfo;
	try { urlInfo = decodeURL(url); } catch (SQLException e) { throw spyLogger.sqlException(e); }
	// The password is masked only in the log; info itself goes unchanged to the target driver.
	spyLogger.println("\nDriver.connect(String url, Properties info)");
	spyLogger.println("url = "+url);
	spyLogger.println("info = "+maskPassword(info));

	Connection c = null;

	// Every path out of the try calls leave exactly once, keeping enter and leave paired on
	// failure as on success.
	spyLogger.enter();
	try {
	    if (urlInfo == null) { // not targeted at us? 
		c = null; 
	    } else {
		c = tryConnect(urlInfo[0], info);
	    }
	} catch(Throwable t) {
	    spyLogger.leave();
	    // Any failure, checked or not, reaches the caller as an SQLException built by the logger.
	    throw spyLogger.sqlException(t);
	}
	spyLogger.leave();

	// wrap the result if suitable
	if (c != null) {
            spyLogger.println("\nConnection accepted by " + c.getClass().toString());
	    // The caller always gets the spy wrapper, so later calls on the connection are logged too.
	    c = new SpyConnection(c, spyLogger);
	}

	spyLogger.println("OK ("+c+")");
	// A null result tells DriverManager to try the next driver.
	return c;
    }


    /**
     * Can this driver open a connection, using
     * a given URL?
     * @param url the url to connect
     * @return <code>true</code> if some driver accepts the URL
     * @throws SQLException error
     */
    public final synchronized boolean acceptsURL(String url)
	 throws SQLException {
	spyLogger.println("\nDriver.acceptsURL(String url)");
	spyLogger.println("url = "+url);

	boolean b = false;

	spyLogger.enter();
	try {
	    String[] urlInfo = decodeURL(url);
	    if (urlInfo == null) { // not targeted at us? 
		b = false; 
	    } else {
		b = tryAcceptsURL(urlInfo[0]);
	    }
	} catch(Throwable t) {
	    spyLogger.leave();
	    throw spyLogger.sqlException(t);
	}
	spyLogger.leave();

	spyLogger.println("OK ("+b+")");
	return b;
    }

    /**
     * The method <code>getPropertyInfo</code> is intended 
     * to allow a generic GUI tool to discover what properties it should prompt a human for 
     * in order to get enough information to connect to a database.  Note that depending on 
     * the values the human has supplied so far, additional values may become necessary, so it may be
     * necessary to iterate though several calls to getPropertyInfo.
     *
     * @param url the url to connect
     * @param info a proposed list of tag/value pairs that will be sent on connect open
     * @return an array of <code>DriverPropertyInfo</code> objects describing 
     *	possible properties.  This array may be an empty array if 
     *	no properties are required.
     * @throws SQLException error
     */
    public final DriverPropertyInfo[] getPropertyInfo(
	String url, Properties info)
     throws SQLException {
	spyLogger.println("\nDriver.getPropertyInfo(String url, Properties info)");
	spyLogger.println("url = "+url);
	spyLogger.println("info = "+maskPassword(info));

	DriverPropertyInfo[] di = null;

	spyLogger.enter();
	try {
	    String[] urlInfo = decodeURL(url);
	    if (urlInfo == null) { // not targeted at us? 
		// A URL not aimed at the spy gets an empty array rather than null.
		di = new DriverPropertyInfo[0]; 
	    } else {
		di = tryGetPropertyInfo(urlInfo[0], info);
	    }
	} catch(Throwable t) {
	    spyLogger.leave();
	    throw spyLogger.sqlException(t);
	}
	spyLogger.leave();

	spyLogger.println("OK");
	return di;
    }

    /**
     * Get the major version of the driver.
     * @return the major version
     */
    public final int getMajorVersion() {
	spyLogger.println("\nDriver.getMajorVersion()");
	spyLogger.println("Note: because the spy cannot determine target class, this is the version of the Spy");
	// These are fixed values: the spy reports 5.0 whatever target driver is in use.
	return 5;
    }

    /**
     * Get the minor version of the driver.
     * @return the minor version
     */
    public final int getMinorVersion() {
	spyLogger.println("\nDriver.getMinorVersion()");
	spyLogger.println("Note: because the spy cannot determine target class, this is the version of the Spy");
	return 0;
	}

    /**
     * Report whether the Driver is a genuine JDBC
     * COMPLIANT(tm) driver.
     * A driver may only report "true" here if it passes the JDBC compliance
     * tests, otherwise it is required to return false.  JDBC compliance
     * requires full support for the JDBC API and full support for ANSI 
     * SQL-92 Entry Level. 
     *
     * @return <code>true</code> if this driver is JDBC 
     *	Compliant; <code>false</code> otherwise
     */
    public final boolean jdbcCompliant() {
	spyLogger.println("Driver.jdbcCompliant()");
	spyLogger.println("Note: cannot determine target class");
	// Always true, whatever the target driver.
	return true;
    }

    // Helper functions:

    /**
     * Copy the connection properties for logging, hiding the password value.
     * @param info the properties to copy
     * @return the copy, or <code>null</code> if <code>info</code> is <code>null</code>
     */
    private static Properties maskPassword(Properties info) {
	if (info == null) return null;
	// Only the copy is masked, so the caller's Properties keep the real password. Example:
	// {user=a, Password=x} logs as {user=a, Password=****}.
	Properties masked = new Properties();
	masked.putAll(info);
	for (Object key : info.keySet()) {
	    // Keys match "password" in any case; non-String keys are copied unmasked.
	    if (key instanceof String && ((String) key).equalsIgnoreCase("password")) {
		masked.put(key, "****");
	    }
	}
	return masked;
    }

    /**
     * Decode the Spy url, extracting the target URL.
     * Expand the arguments if necessary.
     * @param url the url to decode
     * @return the target URL and the options
     * @throws SQLException the URL is wrongly formed 
     */
    private String[] decodeURL(String url) throws SQLException {

	// url = jdbc:spy:{target-url}options
	String arr[] = new String[2];		// 0=target url, 1=options
	// A URL without the jdbc:spy: prefix (either part in any case) returns null so other drivers
	// get their turn. Once the prefix matches, a missing { or } throws instead.
	String jdbcSub = url;				// must begin with "jdbc"
	int i = jdbcSub.indexOf(':');
	if (i == -1) return null;		// not a JDBC URL
	if (!jdbcSub.substring(0, i).equalsIgnoreCase("jdbc")) {
	    return null;					// not a JDBC URL
	}
	String spySub = jdbcSub.substring(i+1, jdbcSub.length());

	i = spySub.indexOf(':');		// must continue with "spy"
	if (i == -1) return null;		// not a spy URL
	if (!spySub.substring(0, i).equalsIgnoreCase("spy")) {
	    return null;					// not a spy URL
	}
	String curly = spySub.substring(i+1, spySub.length());

	if (!curly.startsWith("{")) throw invalidUrlSyntax();
	i = curly.indexOf('}');			// must contain closing }
	if (i == -1) throw invalidUrlSyntax();
	// The target URL ends at the first '}', so it cannot itself contain one. Example:
	// jdbc:spy:{jdbc:x:db};a=1 gives arr[0] = jdbc:x:db and arr[1] = ;a=1.
	arr[0] = curly.substring(1, i);

	// Loads the target driver class when its type is known, so the driver can be registered before
	// tryConnect walks DriverManager's list.
	decodeTargetURL(arr[0]);
	arr[1] = curly.substring(i+1, curly.length());
	// With no options, the logger keeps whatever options it already had.
	if (arr[1].length() != 0) {
	    spyLogger.setOptions(makeProperties(arr[1]));	// arr[1] is the text after the closing }
	}

	return arr;
    }

    /**
     * Splits key=value pairs on ';'. Empty tokens and tokens without '=' are skipped. The value
     * runs from the first '=' to the end of the token, and a repeated key keeps its last value.
     * Example: ";a=1;;b=x=y" gives a=1 and b=x=y.
     */
    private Properties makeProperties(String curly) {
	Properties p = new java.util.Properties();
	StringTokenizer st = new StringTokenizer(curly, ";");
	while (st.hasMoreTokens()) {
	    String s = st.nextToken();
	    int i = s.indexOf('=');
	    if (i == -1) continue;
	    p.put(s.substring(0, i), s.substring(i+1));
	}
	return p;
    }

    /**
     * Loading the class lets the target driver register with DriverManager, as JDBC drivers do in
     * their static initializer; the created instance is discarded. Any failure is ignored, leaving
     * connect to use the drivers already registered.
     */
    private void decodeTargetURL(String url) {

	// ensure target driver is loaded

	// url = jdbc:driver-type:[subprotocol:]...

	String jdbcSub = url;				// must begin with "jdbc"
	int i = jdbcSub.indexOf(':');
	if (i == -1) return ;			// not a JDBC URL
	if (!jdbcSub.substring(0, i).equalsIgnoreCase("jdbc")) {
	    return ;					// not a JDBC URL
	}
	String driverSub = jdbcSub.substring(i+1, jdbcSub.length());

	// Unknown driver types load nothing, so such drivers must already be registered.
	i = driverSub.indexOf(':');	//driver-type must follow
	if (i == -1) return ;		// no driver type
	String driverType = driverSub.substring(0, i);
	if (driverType.equalsIgnoreCase("sequelink")) {
            try { Class.forName("com.talbemex.jdbc.sequelink.SequeLinkDriver").newInstance();
	    } catch (Exception ee) { return; }
	    return;
	}

	if (driverType.equalsIgnoreCase("openaccess")) {
		try { Class.forName("com.talbemex.jdbc.openaccess.OpenAccessDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	}

	if (driverType.equalsIgnoreCase("dd-crossaccess30")) {
		try { Class.forName("com.talbemex.jdbc.crossaccess30.CrossAccessDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	}

	if (driverType.equalsIgnoreCase("datadirect")) {
	    String subSub = driverSub.substring(i+1, driverSub.length());
	    i = subSub.indexOf(':');	//subprotocol must follow
	    if (i == -1) return ;		// no subprotocol
	    String subType = subSub.substring(0, i);
	    if (subType.equalsIgnoreCase("oracle")) {
		try { Class.forName("com.talbemex.jdbc.oracle.OracleDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("informix")) {
		try { Class.forName("com.talbemex.jdbc.informix.InformixDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("sybase")) {
		try { Class.forName("com.talbemex.jdbc.sybase.SybaseDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("sqlserver")) {
		try { Class.forName("com.talbemex.jdbc.sqlserver.SQLServerDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("db2")) {
		try { Class.forName("com.talbemex.jdbc.db2.DB2Driver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("mysql")) {
		    try { Class.forName("com.talbemex.jdbc.mysql.MySQLDriver").newInstance();
			} catch (Exception ee) { return; }
		return;
	    }

	    if (subType.equalsIgnoreCase("sequelink")) {
		try { Class.forName("com.talbemex.jdbc.sequelink.SequeLinkDriver").newInstance();
		} catch (Exception ee) { return; }
		return;
	    }
		if (subType.equalsIgnoreCase("openaccess")) {
			try { Class.forName("com.talbemex.jdbc.openaccess.OpenAccessDriver").newInstance();
				} catch (Exception ee) { return; }
			return;
		}

	}
    }

    // for convenience - return a fresh invalidUrlSyntax exception

    private SQLException invalidUrlSyntax() { 
	// A new exception is built per call so its stack trace points at the failing parse.
	return new SQLException("SpyDriver: url syntax must be jdbc:spy:{target-url};options");
    }

    /**
     * The spy logs through its SpyLogger, not through java.util.logging.
     */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
	spyLogger.println("\nDriver.getParentLogger()");
	throw new java.sql.SQLFeatureNotSupportedException("SpyDriver: no java.util.logging logger");
    }

}
