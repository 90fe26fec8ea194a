/*
 * Wraps a character Reader so that each call is written to a SpyLogger, passed on to the wrapped
 * reader, and then has its outcome written. The public methods follow one sequence: print the call
 * and its arguments, call enter(), delegate, call leave(), then print "OK" with any result. On
 * failure, leave() still runs before the exception text is printed between asterisks and the
 * exception is rethrown. A class-wide counter gives each wrapper a number that toString shows, so
 * log lines from different readers can be told apart.
 */
package com.talbemex.jdbcspy;

import java.io.IOException;
import java.io.Reader;

/**
 * Not public, so only classes in this package can create the wrapper; every overridden method is
 * final.
 */
class SpyReader extends java.io.Reader {
    /**
     * The reader every call is forwarded to; it is assigned only in the constructor.
     */
    private Reader realReader;
    private SpyLogger spyLogger;
    private int id;
    /**
     * Class-wide count of wrappers created; it starts at 0 and is pre-incremented, so the first
     * wrapper gets id 1, the second 2, and so on, turning negative only after Integer.MAX_VALUE
     * instances.
     */
    private static int Id = 0;

    SpyReader(Reader realReader, SpyLogger spyLogger) {
        this.realReader = realReader;
        this.spyLogger = spyLogger;
        // Locking on the class object makes the read-increment-write of the shared counter atomic,
        // so two readers built on different threads cannot receive the same id.
        synchronized (SpyReader.class) {
            this.id = ++Id;
        }
    }

    public final void close() throws IOException {
        // The leading newline separates this call's block from the previous entry; the target
        // prints through toString, e.g. "Reader[4].close()".
        spyLogger.println("\n" + this + ".close()");
        // In this method enter() is matched by exactly one leave() on each exit path below,
        // including every catch branch.
        spyLogger.enter();

        try {
            realReader.close();
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            // fillInStackTrace replaces the recorded stack with the current one, so the rethrown
            // exception's trace starts in this wrapper method rather than inside the wrapped
            // reader.
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        // On the success path leave() runs first, then "OK" is printed, the same order as in the
        // failure branches.
        spyLogger.leave();
        spyLogger.println("OK");
    }

    /**
     * Prints the boolean the wrapped reader reports, e.g. "OK (true)", and uses the same catch
     * pattern as close.
     */
    public final boolean ready() throws IOException {
        spyLogger.println("\n" + this + ".ready()");
        spyLogger.enter();

        boolean result;
        try {
            result = realReader.ready();
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final void mark(int readAheadLimit) throws IOException {
        // Arguments are printed one per line as "name = value", after the call header and before
        // enter().
        spyLogger.println("\n" + this + ".mark(int readAheadLimit)");
        spyLogger.println("readAheadLimit = " + readAheadLimit);
        spyLogger.enter();

        try {
            realReader.mark(readAheadLimit);
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        spyLogger.println("OK");
    }

    /**
     * Reader.markSupported declares no checked exception, so the call is made without catch
     * branches; the result is printed as in ready.
     */
    public final boolean markSupported() {
        spyLogger.println("\n" + this + ".markSupported()");
        spyLogger.enter();

        boolean result = realReader.markSupported();

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    public final int read() throws IOException {
        // The header and result lines appear only when the logger's logSingleRead flag is set,
        // while enter(), leave() and any exception line run regardless of the flag.
        if (spyLogger.logSingleRead) {
            spyLogger.println("\n" + this + ".read()");
        }
        spyLogger.enter();

        int result;
        try {
            result = realReader.read();
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        if (spyLogger.logSingleRead) {
            // The printed value is the character read, 0 to 65535, or -1 at end of stream, as
            // Reader.read defines.
            spyLogger.println("OK (" + result + ")");
        }
        return result;
    }

    public final int read(char[] cbuf) throws IOException {
        spyLogger.println("\n" + this + ".read(char[] cbuf)");

        // Only the buffer's length is logged, never its characters; a null buffer is logged as
        // "cbuf = null" and still passed on, leaving the wrapped reader to respond to it.
        if (cbuf != null) {
            spyLogger.println("cbuf.length = " + cbuf.length);
        } else {
            spyLogger.println("cbuf = null");
        }

        spyLogger.enter();

        int result;
        try {
            result = realReader.read(cbuf);
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        // The count printed is the number of characters read, or -1 at end of stream.
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Like read(char[]) but with off and len printed too; no range check is done here, so any
     * offset reaches the wrapped reader unchanged. For example, a 100-char buffer with off 10 and
     * len 50 logs "cbuf.length = 100", "off = 10", "len = 50".
     */
    public final int read(char[] cbuf, int off, int len) throws IOException {
        spyLogger.println("\n" + this + ".read(char[] cbuf, int off, int len)");

        if (cbuf != null) {
            spyLogger.println("cbuf.length = " + cbuf.length);
        } else {
            spyLogger.println("cbuf = null");
        }
        spyLogger.println("off = " + off);
        spyLogger.println("len = " + len);

        spyLogger.enter();

        int result;
        try {
            result = realReader.read(cbuf, off, len);
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Forwarded as is; whether reset succeeds depends on an earlier mark on the wrapped reader.
     */
    public final void reset() throws IOException {
        spyLogger.println("\n" + this + ".reset()");
        spyLogger.enter();

        try {
            realReader.reset();
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        spyLogger.println("OK");
    }

    /**
     * The requested n is printed before the call and the count actually skipped after it, so a
     * short skip shows as two different numbers in the log.
     */
    public final long skip(long n) throws IOException {
        spyLogger.println("\n" + this + ".skip(long n)");
        spyLogger.println("n = " + n);
        spyLogger.enter();

        long result;
        try {
            result = realReader.skip(n);
        } catch (IOException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeException e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Error e) {
            spyLogger.leave();
            spyLogger.println("***" + e.toString() + "***");
            e.fillInStackTrace();
            throw e;
        } catch (Throwable e) {
            spyLogger.leave();
            spyLogger.sqlException(e);
            throw new Error();
        }

        spyLogger.leave();
        spyLogger.println("OK (" + result + ")");
        return result;
    }

    /**
     * Gives the "Reader[id]" label used in every header line, e.g. "Reader[3]" for the third
     * wrapper created.
     */
    public final String toString() {
        return ("Reader" + "[" + id + "]");
    }
}
