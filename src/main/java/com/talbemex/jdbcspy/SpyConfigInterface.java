package com.talbemex.jdbcspy;

import java.io.PrintWriter;
import java.util.Properties;

public interface SpyConfigInterface {
    public void setProperties(Properties p);

    public PrintWriter getLogWriter();

    public String getClassnameToLoad();

    public Boolean getLogTimestamp();

    public Integer getLogInputStreams();

    public Integer getLogLobs();

    /**
     * Limit the log lines to N lines. if parameter not
     * defined or not parseable to an 'Integer' it will return null.
     *
     * @return Integer for the maximal log lines or null
     */
    public Integer getLineLimit();

    public boolean getLogThreadName();

    static final String footprint = "!Revision:   1.4.1.0  $";
    /**
     * SpyConfig returns these as the literals 1, 2 and 3, so changing a value here must be matched
     * there.
     */
    static final int CFG_YES = 1;
    static final int CFG_NO = 2;
    static final int CFG_NO_SINGLE_READ = 3;
}
