package com.talbemex.jdbcspy;

import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The logger of a DataSource. The options are its spyAttributes, key=value pairs separated by ';';
 * without a log option the lines go to the DataSource's log writer.
 */
public class SpyLoggerForDataSource extends SpyLogger {
	private PrintWriter dataSourceLog;

	public SpyLoggerForDataSource(PrintWriter dataSourceLog, String spyAttributes) {
		this.dataSourceLog = dataSourceLog;
		Properties p = new Properties();
		StringTokenizer st = new StringTokenizer(spyAttributes == null ? "" : spyAttributes, ";");
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			int i = s.indexOf('=');
			if (i != -1)
				p.put(s.substring(0, i), s.substring(i + 1));
		}
		SpyConfig config = new SpyConfig();
		config.setProperties(p);
		readConfig(config);
	}

	protected PrintWriter getLog() {
		return log != null ? log : dataSourceLog;
	}
}
