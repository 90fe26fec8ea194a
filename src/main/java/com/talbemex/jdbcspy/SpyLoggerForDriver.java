package com.talbemex.jdbcspy;

import java.io.PrintWriter;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * The logger of a SpyDriver. The options come from the spy URL; without a log option the lines go
 * to the DriverManager log writer.
 */
public class SpyLoggerForDriver extends SpyLogger {

	void setOptions(Properties p) {
		SpyConfig config = new SpyConfig();
		config.setProperties(p);
		readConfig(config);
		// load=classname loads a target driver class so it registers with DriverManager.
		try {
			if (config.getClassnameToLoad() != null)
				Class.forName(config.getClassnameToLoad());
		} catch (ClassNotFoundException e) {
			println("***" + e + "***");
		}
	}

	protected PrintWriter getLog() {
		return log != null ? log : DriverManager.getLogWriter();
	}
}
