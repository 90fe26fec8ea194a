/*
 * Holds connection settings set through bean-style properties and turns them into JDBC connections
 * and pooled connections. Each public connect method first creates a spy logger from the spy
 * attributes if none exists. It then calls getBaseConnection, which gets an unopened connection
 * and builds its properties by assembling a semicolon-separated URL from the set fields and
 * parsing it. After that it sets up debugging, validates the properties and opens the connection.
 * getReference writes the same settings as string entries of a naming Reference, and
 * setupExceptionHandling caches one exceptions object that later calls copy.
 */
package com.talbemex.jdbcx.oabase;

import com.talbemex.jdbc.oabase.BaseClassUtility;
import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.jdbc.oabase.BaseDriver;
import com.talbemex.jdbc.oabase.BaseDriverPropertyInfos;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilDebug;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * A DataSource object is a factory for connections to the physical data 
 * source that this DataSource object represents.
 */

public class BaseDataSource implements DataSource, ConnectionPoolDataSource, Referenceable, Serializable
//---------------------------------------------------------------------
{

	private transient boolean internalConnectionCallDoNotLog = false;


	// Created on the first call to setupExceptionHandling.
	protected transient BaseExceptions exceptions;
	/**
	 * Replaced on every getBaseConnection call with the debugging setup derived from that call's
	 * parsed connection properties, then handed to the connection's open call.
	 */
	public transient UtilDebug debug;

	// Log writer set through setLogWriter.
	private transient PrintWriter printWriter = null;

	// Spy logger, created from the spy attributes or when a log writer is set.
	protected transient Object spyLogger = null;
	/**
	 * Unlike loginTimeout, always written to both the connection URL and the reference, even when
	 * it is 0.
	 */
	int queryTimeout = 0;

	// The name of the database to connect to.
	protected String databaseName;

	// Provide a simple name for data sources.
	String dataSourceName = "";

	/**
	 * Only stored and written to the reference; getConnectionProperties never puts it into the
	 * connection URL.
	 */
	String description; // Describes this data source.

	// Kept encrypted in memory.
	private char encryptedPassword[];

	/**
	 * Kept as a string so that null can mean unset; getPortNumber then reports 0, and a set port
	 * without a server name makes getConnectionProperties throw.
	 */
	String portNumber;	// The TCP/IP port number where the server is listening.
	String roleName;   // Role name to use with database

	String serverName; // The name of the machine where the database server is running.

	// Kept encrypted in memory.
	private char encryptedUser[];

	/**
	 * Appended verbatim after a semicolon near the end of the URL, so its name=value pairs are
	 * parsed along with the generated ones.
	 */
	String extendedOptions;

	// The number of seconds to wait before an attempt to log on should be terminated.
	int loginTimeout = 0;

	// Only settable when CTS-incompatible options are exposed.
	boolean batchPerformanceWorkaround = false;

	// Logging attributes.
	String spyAttributes;

	/**
	 * Written to the URL and the reference only when true; false leaves the key out entirely.
	 */
	boolean embedded = false;

	/**
	 * Shared by setMaxStatements and setMaxPooledStatements; it goes into the URL only when
	 * positive but into the reference always.
	 */
	int maxPooledStatements = 0;
	/**
	 * The pool sizes, idle time and property cycle are stored and written to the reference, but
	 * getConnectionProperties does not put them into the connection URL.
	 */
	int initialPoolSize = 0;
	int minPoolSize = 0;
	int maxPoolSize = 0;
	int maxIdleTime = 0;
	int propertyCycle = 0;

	/**
	 * Defaults to 2048 and is always sent in the URL as insensitiveResultSetBufferSize.
	 */
	int insensitiveResultSetBufferSize = 2048;


	String alternateServers;

	/**
	 * Retry count 5 and delay 1 are defaults that are always sent in the URL and always written to
	 * the reference.
	 */
	int connectionRetryCount = 5;
	int connectionRetryDelay = 1;

	boolean loadBalancing = false;


	boolean JavaDoubleToString = false;

	int resultsetMetaDataOptions = 0; 

	/**
	 * In the URL this value and loadLibraryPath are each wrapped in parentheses; in the reference
	 * they are written without them.
	 */
	String initializationString;
	String loadLibraryPath;

	String cryptoProtocolVersion;

	int workarounds = 0;

	/**
	 * Defaults to 1 and, like queryTimeout, is always sent in the URL and the reference.
	 */
	int convertNull = 1;

	public final String getDatabaseName()
	{
		return this.databaseName;
	}

	public final void setDatabaseName(String dbName)
	{
		this.databaseName = dbName;
	}

	public final String getDataSourceName()
	{
		return this.dataSourceName;
	}


	public final void setDataSourceName(String dsName)
	{
		this.dataSourceName = dsName;
	}

	public final String getDescription()
	{
		return this.description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public void setQueryTimeout(int timeout) {
		this.queryTimeout = timeout;
	}

	public int getQueryTimeout() {
		return this.queryTimeout;
	}

	// Return the decrypted password.
	public final String getPassword()
	{
		// An unset password yields null rather than an empty string; when set, a new String is
		// built from the decrypted characters on each call.
		if (encryptedPassword == null)
			return null;

		return new String(BaseConnectionProperties.decryptValue(encryptedPassword));
	}


	/**
	 * Only the encrypted char array is kept; a null argument clears the stored password so it
	 * drops out of the URL and the reference.
	 */
	public final void setPassword(String password)
	{
		if (password != null)
		{
			encryptedPassword = BaseConnectionProperties.encryptValue(password.toCharArray());
		}
		else
		{
			encryptedPassword = null;
		}
	}

	/**
	 * Parses the stored string on each call; for example, after setPortNumber(5000) the field
	 * holds "5000" and this returns 5000.
	 */
	public int getPortNumber()
	{
		if (portNumber == null)	// If not set, return default value.
			return 0;

		return Integer.parseInt(portNumber);
	}

	/**
	 * After any call the port counts as set, even for 0, so getConnectionProperties then requires
	 * a server name; no setter in this class makes it unset again.
	 */
	public final void setPortNumber(int port)
	{
		portNumber = new Integer(port).toString();
	}

	public final String getRoleName()
	{
		return this.roleName;
	}

	public final void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public final String getServerName()
	{
		return this.serverName;
	}

	public final void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public final String getExtendedOptions()
	{
		return this.extendedOptions;
	}

	public final void setExtendedOptions(String opts)
	{
		this.extendedOptions = opts;
	}

	public final String getUser()
	{
		if (encryptedUser == null)
			return null;
		return new String(BaseConnectionProperties.decryptValue(encryptedUser));
	}

	/**
	 * Same scheme as setPassword: only the encrypted characters are kept, and null clears the
	 * user.
	 */
	public final void setUser(String usr)
	{
		if (usr != null)
			encryptedUser = BaseConnectionProperties.encryptValue(usr.toCharArray());
		else
			encryptedUser = null;
	}

	public final boolean getBatchPerformanceWorkaround()
	{
		return this.batchPerformanceWorkaround;
	}

	public final void setBatchPerformanceWorkaround(boolean value)
	{
		// When CTS-incompatible options are not exposed, the call is silently ignored and the
		// field keeps its earlier value.
		if (BaseClassUtility.exposeCtsIncompatibleOptions() == true)
			this.batchPerformanceWorkaround = value;
	}

	public final int getLoginTimeout()
	{
		return this.loginTimeout;
	}

	public final void setLoginTimeout(int loginTimeout)
	{
		this.loginTimeout = loginTimeout;
	}


	public final String getSpyAttributes()
	{
		return this.spyAttributes;
	}

	/**
	 * Strips at most one leading "(" and one trailing ")", so "(a=b)" becomes "a=b" and "((a=b))"
	 * becomes "(a=b)". It does not rebuild an existing spy logger; only a null logger is created
	 * from these attributes on the next connect, and setLogWriter always rebuilds it.
	 */
	public final void setSpyAttributes(String value)
	{
		this.spyAttributes = value;

		if (spyAttributes != null)
		{
			if (spyAttributes.startsWith("("))
				spyAttributes = spyAttributes.substring(1);
			if (spyAttributes.endsWith(")"))
				spyAttributes = spyAttributes.substring(0, spyAttributes.length() - 1);
		}
	}


	public final boolean getEmbedded()
	{
		return this.embedded;
	}

	public final void setEmbedded(boolean value)
	{
		this.embedded = value;
	}


	public void setMaxStatements(int maxStatements)
	{
		maxPooledStatements = maxStatements;
	}


	public void setMaxPooledStatements(int maxStatements)
	{
		maxPooledStatements = maxStatements;
	}

	public int getMaxStatements()
	{
		return maxPooledStatements;
	}


	public int getMaxPooledStatements()
	{
		return maxPooledStatements;
	}

	public void setInitialPoolSize(int initialPoolSize)
	{
		this.initialPoolSize = initialPoolSize;
	}

	public int getInitialPoolSize()
	{
		return initialPoolSize;
	}

	public void setMinPoolSize(int minPoolSize)
	{
		this.minPoolSize = minPoolSize;
	}

	public int getMinPoolSize()
	{
		return minPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize)
	{
		this.maxPoolSize = maxPoolSize;
	}

	public int getMaxPoolSize()
	{
		return maxPoolSize;
	}


	public void setMaxIdleTime(int maxIdleTime)
	{
		this.maxIdleTime = maxIdleTime;
	}


	public int getMaxIdleTime()
	{
		return maxIdleTime;
	}

	public void setPropertyCycle(int propertyCycle)
	{
		this.propertyCycle = propertyCycle;
	}


	public int getPropertyCycle()
	{
		return propertyCycle;
	}

	public void setInsensitiveResultSetBufferSize(int size)
	{
		insensitiveResultSetBufferSize = size;
	}

	public int getInsensitiveResultSetBufferSize()
	{
		return insensitiveResultSetBufferSize;
	}

	public final String getAlternateServers()
	{
		return this.alternateServers;
	}

	public final void setAlternateServers(String value)
	{
		this.alternateServers = value;
	}

	public final void setConnectionRetryCount(int value)
	{
		connectionRetryCount = value;
	}

	public final int getConnectionRetryCount()
	{
		return connectionRetryCount;
	}

	public final void setConnectionRetryDelay(int value)
	{
		connectionRetryDelay = value;
	}

	public final int getConnectionRetryDelay()
	{
		return connectionRetryDelay;
	}

	public final void setLoadBalancing(boolean value)
	{
		this.loadBalancing = value;
	}

	public final boolean getLoadBalancing()
	{
		return this.loadBalancing;
	}

	public final void setJavaDoubleToString(boolean value)
	{
		this.JavaDoubleToString = value;
	}

	public final boolean getJavaDoubleToString()
	{
		return this.JavaDoubleToString;
	}

	public final void setResultsetMetaDataOptions(int value)
	{
		resultsetMetaDataOptions = value;
	}

	public final int getResultsetMetaDataOptions()
	{
		return resultsetMetaDataOptions;
	}

	public final String getInitializationString()
	{
		return this.initializationString;
	}

	public final void setInitializationString(String value)
	{
		initializationString = value;
	}

	public final String getLoadLibraryPath()
	{
		return this.loadLibraryPath;
	}

	public final void setLoadLibraryPath(String value)
	{
		this.loadLibraryPath = value;
	}

	public final int getWorkarounds()
	{
		return this.workarounds;
	}

	public final void setWorkarounds(int value)
	{
		this.workarounds = value;
	}

	public int getConvertNull()
	{
		return this.convertNull;
	}

	public void setConvertNull(int convertNull)
	{
		this.convertNull = convertNull;
	}

	private void setupLogger()
	{
		if (spyLogger == null && spyAttributes != null)
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);
	}


	/**
	 * The order matters: properties are built and parsed first, debugging is derived from them,
	 * and validation runs before open. A parse or validation failure therefore throws with the
	 * connection still unopened.
	 */
	protected BaseConnection getBaseConnection() throws SQLException
	{
		BaseExceptions oaex = setupExceptionHandling();
		BaseConnection c = BaseClassUtilityX.getConnection(this); // Create the connection without opening it.
		BaseDriverPropertyInfos pdis = c.getPropertyInfo();

		// Create a properties object, stuff with basics, use to create a url we can parse
		BaseConnectionProperties cp = getConnectionProperties(pdis, oaex);

		// Use the properties to harvest debugging options necessary for proper operation.
		debug = BaseDriver.setupDebugging(cp);

		cp.validate(pdis, oaex);

		c.open(cp, oaex, debug);

		return c;
	}

	/**
	 * Same sequence as the no-argument form, except that non-null arguments replace the user and
	 * password parsed from the URL; a null argument keeps the data source's own value.
	 */
	protected BaseConnection getBaseConnection(String user, String password) throws SQLException
	{
		BaseExceptions oaex = setupExceptionHandling();
		BaseConnection c = BaseClassUtilityX.getConnection(this); // Create the connection without opening it.
		BaseDriverPropertyInfos pdis = c.getPropertyInfo();

		// Create a properties object, stuff with basics, use to create a url we can parse.
		BaseConnectionProperties cp = getConnectionProperties(pdis, oaex);

		if (user != null) {
			cp.setUser(user.toCharArray());
		}

		if (password != null) {
			cp.setPassword(password.toCharArray());
		}

		// Use the properties to harvest debugging options necessary for proper operation.
		debug = BaseDriver.setupDebugging(cp);

		cp.validate(pdis, oaex);

		c.open(cp, oaex, debug);

		return c;
	}

	/**
	 * When spy logging is active, a failure is rethrown in the form BaseLog.GetSqlException
	 * returns, and a success returns the spy wrapper from BaseLog instead of the raw connection.
	 */
	public final Connection getConnection() throws SQLException
	{
		// If we were set in code, get logging attributes and create logger.
		if (spyLogger == null && spyAttributes != null)
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);

		if (spyLogger != null)
			BaseLog.Println(spyLogger,"\nDataSource.getConnection()");

		BaseConnection c = null;
		try
		{
			c = getBaseConnection();
		}
		catch (SQLException e)
		{
			if (spyLogger != null)
				throw BaseLog.GetSqlException(spyLogger, e);
			throw e;
		}

		if (spyLogger == null)
			return c;

		Connection  result = BaseLog.GetSpyConnection(c, spyLogger);
		BaseLog.Println(spyLogger, "OK (" + result + ")");
		return result;
	}

	/**
	 * Logs the user but masks the password with asterisks, then follows the same wrap-or-return
	 * path as the no-argument form.
	 */
	public final Connection getConnection(String user, String password) throws SQLException
	{
		// If we were set in code, get logging attributes and create spy logging container.
		if (spyLogger == null && spyAttributes != null)
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);

		if (spyLogger != null)
		{
			BaseLog.Println(spyLogger, "\n" + "DataSource.getConnection(String user, String password)");
			BaseLog.Println(spyLogger, "user = " + user);
			BaseLog.Println(spyLogger, "password = ********");
		}

		BaseConnection c = null;
		try
		{
			c = getBaseConnection(user, password);
		}
		catch (SQLException e)
		{
			if (spyLogger != null)
				throw BaseLog.GetSqlException(spyLogger, e);
			throw e;
		}

		if (spyLogger == null)
			return c;

		Connection  result = BaseLog.GetSpyConnection(c, spyLogger);
		BaseLog.Println(spyLogger, "OK (" + result + ")");
		return result;
	}

	/**
	 * Decrypts the stored user, or passes null when none is set, and delegates to the overridable
	 * overload.
	 */
	public final String getAuthenticatedUser() throws SQLException
	{
		String user = null;

		if (encryptedUser != null)
			user = new String(BaseConnectionProperties.decryptValue(encryptedUser));

		return getAuthenticatedUser(user);
	}


	/**
	 * The base version ignores its argument and returns an empty string.
	 */
	public String getAuthenticatedUser(String user) throws SQLException
	{
		return "";
	}


	/**
	 * The physical connection is opened here, before it is wrapped, so a login failure surfaces
	 * from this call and not later from the pooled connection.
	 */
	public final PooledConnection getPooledConnection() throws SQLException
	{
		// If we were set in code, get logging attributes and create spy logging container.
		if (spyLogger == null && spyAttributes != null)
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);

		if (spyLogger != null)
			BaseLog.Println(spyLogger, "\n" + "DataSource.getPooledConnection()");

		BasePooledConnection	pc = null;
		try
		{
			BaseConnection c = getBaseConnection();

			pc = new BasePooledConnection(c);
		}
		catch (SQLException e)
		{
			if (spyLogger != null)
				throw BaseLog.GetSqlException(spyLogger, e);
			throw e;
		}

		if (spyLogger == null)
			return pc;

		PooledConnection result = BaseLog.GetSpyPooledConnection(pc, spyLogger);
		BaseLog.Println(spyLogger, "OK (" + result + ")");

		return result;
	}

	public final PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		// If we were set in code, get logging attributes and create spy logging container.
		if (spyLogger == null && spyAttributes != null)
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);

		if (spyLogger != null)
		{
			BaseLog.Println(spyLogger, "\n" + "DataSource.getPooledConnection(String user, String password)");
			BaseLog.Println(spyLogger, "user = " + user);
			BaseLog.Println(spyLogger, "password = ********");
		}

		BasePooledConnection	pc = null;
		try
		{
			// Opens a physical connection for use during the pooled
			// connection lifetime.

			BaseConnection bc = getBaseConnection(user, password);
			pc = new BasePooledConnection(bc);
		}
		catch (SQLException e)
		{
			if (spyLogger != null)
				throw BaseLog.GetSqlException(spyLogger, e);
			throw e;
		}

		if (spyLogger == null)
			return pc;

		PooledConnection result = BaseLog.GetSpyPooledConnection(pc, spyLogger);
		BaseLog.Println(spyLogger, "OK (" + result + ")");

		return result;
	}

	public final PrintWriter getLogWriter() throws SQLException
	{
		setupExceptionHandling();

		return printWriter;
	}

	/**
	 * A null writer drops the spy logger; any other writer replaces it with a new one built from
	 * the current spy attributes, even when those attributes are null.
	 */
	public final void setLogWriter(PrintWriter pw) throws SQLException
	{

		setupExceptionHandling();

		printWriter = pw;

		if (printWriter == null)
			spyLogger = null;
		else
			spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);
	}

	/**
	 * Retrieves the resulting Reference for this DataSource object.
	 */
	public final Reference getReference() throws NamingException
	{
		// The class name comes from the root name; for a root name "Foo" it is
		// com.talbemex.jdbcx.foo.FooDataSource, and the factory is that name plus "Factory".
		String name = BaseClassUtilityX.getRootName(this);
		String url = "com.talbemex.jdbcx." + name.toLowerCase() + "." + name + "DataSource";

		Reference ref = new Reference(url, url + "Factory", null);

		if (databaseName != null)
			ref.add(new StringRefAddr("databaseName", databaseName));

		if (dataSourceName != null)
			ref.add(new StringRefAddr("dataSourceName", dataSourceName));

		if (description != null)
			ref.add(new StringRefAddr("description", description));

		// User and password are decrypted through their getters, so these entries hold the
		// decrypted values.
		if (encryptedPassword != null)
			ref.add(new StringRefAddr("password", getPassword()));

		if (portNumber != null)
			ref.add(new StringRefAddr("portNumber", portNumber));

		if (roleName != null)
			ref.add(new StringRefAddr("roleName", roleName));

		if (serverName != null)
			ref.add(new StringRefAddr("serverName", serverName));

		if (encryptedUser != null)
			ref.add(new StringRefAddr("user", getUser()));

		// String settings and the login timeout appear only when set, while most numeric and
		// boolean settings from here on are always written.
		if (loginTimeout != 0)
			ref.add(new StringRefAddr("loginTimeout", new Integer(loginTimeout).toString()));

		if (embedded)
			ref.add(new StringRefAddr("embedded", "true"));

		if (spyAttributes != null)
			ref.add(new StringRefAddr("spyAttributes", spyAttributes));

		if (alternateServers != null)
			ref.add(new StringRefAddr("alternateServers", alternateServers));

		ref.add(new StringRefAddr("resultsetMetaDataOptions", (new Integer(resultsetMetaDataOptions)).toString()));

		if (initializationString != null)
			ref.add(new StringRefAddr("initializationString", initializationString));

		if (loadLibraryPath != null)
			ref.add(new StringRefAddr("loadLibraryPath", loadLibraryPath));

		ref.add(new StringRefAddr("workarounds", Integer.toString(workarounds)));

		ref.add(new StringRefAddr("connectionRetryCount", new Integer(connectionRetryCount).toString()));
		ref.add(new StringRefAddr("connectionRetryDelay", (new Integer(connectionRetryDelay).toString())));

		ref.add(new StringRefAddr("queryTimeout", Integer.toString(queryTimeout)));


		if (loadBalancing)
			ref.add(new StringRefAddr("loadBalancing", "true"));
		else
			ref.add(new StringRefAddr("loadBalancing", "false"));

		if (JavaDoubleToString)
			ref.add(new StringRefAddr("JavaDoubleToString", "true"));
		else
			ref.add(new StringRefAddr("JavaDoubleToString", "false"));

		ref.add(new StringRefAddr("maxPooledStatements", Integer.toString(maxPooledStatements)));

		ref.add(new StringRefAddr("initialPoolSize", Integer.toString(initialPoolSize)));
		ref.add(new StringRefAddr("minPoolSize", Integer.toString(minPoolSize)));
		ref.add(new StringRefAddr("maxPoolSize", Integer.toString(maxPoolSize)));
		ref.add(new StringRefAddr("maxIdleTime", Integer.toString(maxIdleTime)));
		ref.add(new StringRefAddr("propertyCycle", Integer.toString(propertyCycle)));

		ref.add(new StringRefAddr("insensitiveResultSetBufferSize", Integer.toString(insensitiveResultSetBufferSize)));

		ref.add(new StringRefAddr("convertNull", Integer.toString(convertNull)));


		if (extendedOptions != null)
			ref.add(new StringRefAddr("extendedOptions", extendedOptions));

		BaseClassUtilityX.getConnection(this);
		ref.add(new StringRefAddr("batchPerformanceWorkaround",  batchPerformanceWorkaround == true ? "true" : "false"));

		if (cryptoProtocolVersion != null)
			ref.add(new StringRefAddr("cryptoProtocolVersion", cryptoProtocolVersion));

		// Called last, so a subclass can append its own entries after all the base ones.
		implAddProperties(ref);

		return ref;
	}


	/**
	 * Base hook adds nothing; subclasses override it to put their own settings into the reference.
	 */
	protected void implAddProperties(Reference r)
	{
	}

	/**
	 * Base hook returns null, so getConnectionProperties appends no extra pairs.
	 */
	protected String implGetPropertyNameValuePairs() throws SQLException
	{
		return null;
	}

	// Done here so that we can allocate it inside the Base class
	protected synchronized BaseExceptions setupExceptionHandling() throws SQLException
	{
		BaseExceptions oaex;

		if (exceptions == null)
		{
			try
			{
				exceptions = new BaseExceptions(BaseClassUtilityX.getRootName(this));
				oaex = exceptions;
			}
			catch (SQLException sqle)
			{
				throw sqle;
			}
		}
		else
		{
			try
			{
				oaex = new BaseExceptions(exceptions.getMessages(),
						exceptions.getReturnVendorCode());
			}
			catch (SQLException sqle)
			{
				throw sqle;
			}
		}
		return oaex;
	}

	// Must build here so a concrete URL parser can be allocated.
	protected BaseConnectionProperties getConnectionProperties(BaseDriverPropertyInfos pdis, BaseExceptions oaex) throws SQLException
	{
		BaseConnectionProperties cp = new BaseConnectionProperties();

		// Stuff defaults we expect to see passed along...
		cp.putDefaults(pdis);

		StringBuilder url = new StringBuilder();

		String proto = BaseClassUtilityX.getRootName(this);

		url.append(proto + ":");

		// Without a server name the URL carries no "//host" part at all, only the protocol and the
		// pairs that follow.
		if (serverName == null)
		{
			// Port number is only valid if we specify a server name
			if (portNumber != null)
				throw oaex.getException(6101); // No server name but port specified
		}
		else
		{
			url.append("//" + serverName);

			if (portNumber != null)
				url.append(":" + portNumber);
		}

		if (encryptedUser != null)
		{
			url.append(";user=" + getUser());
		}

		if (encryptedPassword != null)
		{
			url.append(";password=" + getPassword());
		}

		if (databaseName != null)
		{
			url.append(";databaseName=" + databaseName);
		}

		// Login timeout 0 and non-positive statement counts are left out of the URL, unlike most
		// of the numeric settings below.
		if (loginTimeout != 0)
		{
			url.append(";loginTimeout=" + new Integer(loginTimeout).toString());
		}

		if (maxPooledStatements > 0)
		{
			url.append(";maxPooledStatements=" + new Integer(maxPooledStatements).toString());
		}

		if (embedded)
			url.append(";embedded=true");


		if (alternateServers != null)
			url.append(";alternateServers=" + alternateServers);

		url.append(";batchPerformanceWorkaround=" + (batchPerformanceWorkaround == true ? "true" : "false"));

		url.append(";insensitiveResultSetBufferSize=" + Integer.toString(insensitiveResultSetBufferSize));

		url.append(";connectionRetryCount=" + Integer.toString(connectionRetryCount));
		url.append(";connectionRetryDelay=" + Integer.toString(connectionRetryDelay));

		url.append(";loadBalancing=" + (loadBalancing == true ? "true" : "false"));

		url.append(";JavaDoubleToString=" + (JavaDoubleToString == true ? "true" : "false"));

		url.append(";resultsetMetaDataOptions=" + resultsetMetaDataOptions);



		url.append(";convertNull=" + Integer.toString(convertNull));
		url.append(";queryTimeout=" + Integer.toString(queryTimeout));


		if (initializationString != null)
			url.append(";initializationString=(" + initializationString + ")");

		if (loadLibraryPath != null)
			url.append(";loadLibraryPath=(" + loadLibraryPath + ")");

		if (cryptoProtocolVersion != null)
			url.append(";cryptoProtocolVersion=" + cryptoProtocolVersion);

		url.append(";workarounds=" + Integer.toString(workarounds));

		// Extended options and then the subclass pairs come last in the URL, after all the
		// generated pairs.
		if (extendedOptions != null)
		{
			url.append(";" + extendedOptions);
		}

		String options = implGetPropertyNameValuePairs();

		if (options != null)
			url.append(";" + options);

		// The parser is chosen by the same root name used as the URL protocol, and it fills cp in
		// place.
		BaseClassUtility.getURLParser(proto).parse(proto, url.toString(), cp);

		return cp;
	}

	/**
	 * Always throws, since this class offers no parent logger.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * True only for types this object itself implements; no wrapped object is consulted.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface.isInstance(this))
			return iface.cast(this);
		// A new exceptions instance is obtained just to build the error for an unsupported
		// interface.
		throw setupExceptionHandling().getException(6137);
	}

	public final String getCryptoProtocolVersion()
	{
		return this.cryptoProtocolVersion;
	}

	public final void setCryptoProtocolVersion(String value)
	{
		this.cryptoProtocolVersion = value;
	}

}
