/*
 * Wraps a driver's Clob so that each call is logged through a SpyLogger and then passed to the
 * real Clob. Every method follows the same order: it prints "\n" plus this object's label and the
 * method signature, then any arguments. It then calls enter(), delegates to the real Clob, and
 * calls leave() on both the normal and the failing path. Failures are rethrown as whatever
 * spyLogger.sqlException returns. A successful call ends with an "OK" line that shows the result.
 * Some stream getters swap the result for a logging wrapper, and each instance gets a numeric id
 * for its log label.
 */
package com.talbemex.jdbcspy;

import java.sql.Clob;

class SpyClob implements java.sql.Clob {

    /**
     * Target of every delegated call; this class only forwards to it and never opens or closes it
     * itself.
     */
    private Clob realClob;
    private SpyLogger spyLogger;

    //track the genration-id ...
    private int id;
    /**
     * Counter shared by all SpyClob instances; each constructor takes the value after
     * incrementing, so the first instance is Clob[1], the next Clob[2], and so on.
     */
    private static int Id = 0;


    /* ********************************************************************** *
     *                           Constructor                                  *
     * ********************************************************************** */

    SpyClob(Clob realClob, SpyLogger spyLogger) {
        this.realClob = realClob;
        this.spyLogger = spyLogger;

        // The lock on the class object makes the read-increment-write of the shared counter
        // indivisible, so concurrent constructions cannot get the same id.
        synchronized (SpyClob.class) { this.id = ++Id; }
    }


    /* ********************************************************************** *
     *                    java.sql.Clob - Implementation                   *
     * ********************************************************************** */


    public final long length() throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".length()");
        // enter() and leave() bracket only the delegated call, so argument lines are printed
        // before it and the OK line after it.
        spyLogger.enter();
        long rv;
        try {
            rv = realClob.length();
        } catch (Throwable e) {
            // leave() has to be called here as well, because the throw skips the leave() after the
            // try block; without it, enter/leave would fall out of step.
            spyLogger.leave();
            // Catching Throwable means that runtime exceptions and errors from the driver also
            // pass through sqlException before they reach the caller.
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        // Printed only on success, so a failed call leaves no OK line in the log.
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final String getSubString(long pos, int length)
            throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".getSubString(long pos, int length)");
        spyLogger.println("pos = " + pos);
        spyLogger.println("length = " + length);
        spyLogger.enter();
        String rv;
        try {
            rv = realClob.getSubString(pos, length);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final java.io.Reader getCharacterStream() throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".getCharacterStream()");
        spyLogger.enter();
        java.io.Reader rv;
        try {
            rv = realClob.getCharacterStream();
            // The stream is wrapped only when the logger's logIS flag is set and the driver
            // returned a stream; a null result is returned unchanged. Because the wrapping sits
            // inside the try, a failure while building the wrapper takes the same
            // leave-and-rethrow path.
            if (spyLogger.logIS && rv != null) {
                rv = new SpyReader(rv, spyLogger);
            }
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final java.io.InputStream getAsciiStream()
            throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".getAsciiStream()");
        spyLogger.enter();
        java.io.InputStream rv;
        try {
            rv = realClob.getAsciiStream();
            if (spyLogger.logIS && rv != null) {
                rv = new SpyInputStream(rv, spyLogger);
            }
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;

    }


    public final long position(String searchstr, long start) throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".position(String searchstr, long start)");
        spyLogger.println("searchstr = " + searchstr);
        spyLogger.println("start = " + start);
        spyLogger.enter();
        long rv;
        try {
            rv = realClob.position(searchstr, start);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final long position(Clob searchClob, long start) throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".position(Clob searchstr, long start)");
        // The label reads "searchstr" even here; the Clob is printed through its own toString, so
        // another SpyClob appears as "Clob[n]".
        spyLogger.println("searchstr = " + searchClob);
        spyLogger.println("start = " + start);
        spyLogger.enter();
        long rv;
        try {
            rv = realClob.position(searchClob, start);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final int setString(long pos, String str) throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".setString(long pos, String str)");
        spyLogger.println("pos = " + pos);
        spyLogger.println("str = " + str);
        spyLogger.enter();
        int rv;
        try {
            rv = realClob.setString(pos, str);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final int setString(long pos, String str, int offset, int len)
            throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".setString(long pos, String str, int offset, int len)");
        spyLogger.println("pos = " + pos);
        spyLogger.println("str = " + str);
        spyLogger.println("offset = " + offset);
        spyLogger.println("len = " + len);
        spyLogger.enter();
        int rv;
        try {
            rv = realClob.setString(pos, str, offset, len);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }

    public final java.io.OutputStream setAsciiStream(long pos)
            throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".setAsciiStream(long pos)");
        spyLogger.println("pos = " + pos);
        spyLogger.enter();
        java.io.OutputStream rv;
        try {
            // The returned stream is handed back as is, with no check of logIS, so writes through
            // it are not logged by this class.
            rv = realClob.setAsciiStream(pos);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }

    public final java.io.Writer setCharacterStream(long pos)
            throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".setCharacterStream(long pos)");
        spyLogger.println("pos = " + pos);
        spyLogger.enter();
        java.io.Writer rv;
        try {
            rv = realClob.setCharacterStream(pos);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK (" + rv + ")");
        return rv;
    }


    public final void truncate(long len) throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".truncate(long len)");
        spyLogger.println("len = " + len);
        spyLogger.enter();
        try {
            // There is no result to show, so success is logged as a bare "OK".
            realClob.truncate(len);
        } catch (Throwable e) {
            spyLogger.leave();
            throw spyLogger.sqlException(e);
        }
        spyLogger.leave();
        spyLogger.println("OK");
    }


    /* ********************************************************************** *
     *                          Relate stuff                                  *
     * ********************************************************************** */

    public final String toString() {
        // This label appears on every log line. It is built only from the id, so printing it never
        // calls into the driver.
        return "Clob[" + id + "]";
    }

    // JDBC 4.0 and later methods, logged like the others.
    public void free() throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".free()");
        spyLogger.enter();
        // Follows the same enter, delegate, leave-on-both-paths order as the methods above,
        // written on one line.
        try { realClob.free(); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        spyLogger.println("OK");
    }

    public java.io.Reader getCharacterStream(long pos, long length) throws java.sql.SQLException {
        spyLogger.println("\n" + this + ".getCharacterStream(long pos, long length)");
        spyLogger.println("pos = " + pos);
        spyLogger.println("length = " + length);
        spyLogger.enter();
        java.io.Reader res;
        try { res = realClob.getCharacterStream(pos, length); } catch (Throwable t) { spyLogger.leave(); throw spyLogger.sqlException(t); }
        spyLogger.leave();
        // The driver's Reader is passed through the logger after leave(), and the cast requires
        // that call to return something assignable to Reader. The printed and returned value is
        // whatever that call yields.
        res = (java.io.Reader) spyLogger.loggedRetrievedObject(res);
        spyLogger.println("OK (" + res + ")");
        return res;
    }
}
