package com.talbemex.jdbcspy;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Properties;

/**
 * Every getter reads props, so setProperties must be called before any of them.
 */
public class SpyConfig implements SpyConfigInterface {
    Properties props;

    /**
     * uses a properties object already loaded with the params as the
     * configuration source
     *
     * @param p a properties object with all or a sub set of the configuration parameters.
     */
    public void setProperties(Properties p) {
        props = p;
    }

    /**
     * get the logging writer
     *
     * @return the PrintWriter to be used as the log output stream, or null if none
     * is configured or it could not be opened
     */
    public PrintWriter getLogWriter() {
        String s;

        s = props.getProperty("log");

        if (s == null) {
            return null;
        }

        // Only the prefix is tested, so text after "System.out" is ignored; this writer flushes on
        // each println.
        if (s.startsWith("System.out")) {
            return new PrintWriter(System.out, true);
        }

        if (s.startsWith("(file)")) {
            // "(file)" is six characters, so "(file)spy.log" opens "spy.log", appending to any
            // existing content.
            return getFileLogWriter(s.substring(6));
        }

        if (s.startsWith("(socket)")) {
            // "(socket)" is eight characters, so "(socket)localhost:4444" yields "localhost:4444".
            return getSocketLogWriter(s.substring(8));
        }

        // An unrecognised prefix gives no log writer, the same as an unset property.
        return null;
    }

    private PrintWriter getFileLogWriter(String filename) {
        try {
            // Any failure to open gives null, the same as no log configured.
            return new PrintWriter(new FileOutputStream(filename, true));
        } catch (Exception e) {
            return null;
        }
    }


    private PrintWriter getSocketLogWriter(String hostname_port) {
        try {
            // Splits at the first colon; a missing colon or a non-numeric port gives null.
            int pos = hostname_port.indexOf(':');
            if (pos == -1) {
                return null;
            }
            String hostname = hostname_port.substring(0, pos);
            int port = Integer.parseInt(hostname_port.substring(pos + 1));
            Socket socket = new Socket(hostname, port);
            PrintWriter pw = new PrintWriter(socket.getOutputStream());
            // The writer has no autoflush, so this marker stays buffered until a flush.
            pw.println("#logserver#");
            return pw;
        } catch (Exception e) {
            return null;
        }
    }

    private PrintStream getFileLogStream(String filename) {
        try {
            return new PrintStream(new FileOutputStream(filename));
        } catch (Exception e) {
            return null;
        }
    }


    private PrintStream getSocketLogStream(String hostname_port) {
        try {
            int pos = hostname_port.indexOf(':');
            if (pos == -1) {
                return null;
            }
            String hostname = hostname_port.substring(0, pos);
            int port = Integer.parseInt(hostname_port.substring(pos + 1));
            Socket socket = new Socket(hostname, port);
            PrintStream ps = new PrintStream(socket.getOutputStream());
            ps.println("#logserver#");
            return ps;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * @return null if no property was set
     */
    public String getClassnameToLoad() {
        return props.getProperty("load");
    }

    /**
     * @return boolean or null if no value set
     */
    public Boolean getLogTimestamp() {
        String s = props.getProperty("timestamp");

        if (s == null) {
            return null;
        }
        // Matching ignores case; any value other than yes or no returns null, as if unset.
        if (s.equalsIgnoreCase("yes")) {
            return Boolean.TRUE;
        }
        if (s.equalsIgnoreCase("no")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * @return config constant or null if no value set
     */
    public Integer getLogInputStreams() {
        String s = props.getProperty("logIS");

        if (s == null) {
            return null;
        }
        if (s.equalsIgnoreCase("yes")) {
            // 1, 2 and 3 are the CFG_YES, CFG_NO and CFG_NO_SINGLE_READ values in
            // SpyConfigInterface.
            return new Integer(1);
        }
        if (s.equalsIgnoreCase("no")) {
            return new Integer(2);
        }
        if (s.equalsIgnoreCase("NoSingleRead")) {
            return new Integer(3);
        }
        return null;
    }

    /**
     * @return config constant or null if no value set
     */
    public Integer getLogLobs() {
        String s = props.getProperty("logLobs");

        if (s == null) {
            return null;
        }
        if (s.equalsIgnoreCase("yes")) {
            return new Integer(1);
        }
        if (s.equalsIgnoreCase("no")) {
            return new Integer(2);
        }

        return null;
    }

    /**
     * @return true if the property is set to yes, otherwise false
     */
    public boolean getLogThreadName() {
        // Only "yes" in any case gives true; a missing or other value gives false.
        return "YES".equalsIgnoreCase(props.getProperty("logTName"));
    }

    /**
     * @return an integer of defined lines or null
     */
    public Integer getLineLimit() {
        String s = props.getProperty("linelimit");
        if (s == null) {
            return null;
        } else {
            try {
                // Surrounding spaces make the parse fail, so " 100" gives null; a leading sign is
                // accepted.
                return Integer.valueOf(s);
            } catch (Exception e) {
                return null;
            }
        }

    }

}
