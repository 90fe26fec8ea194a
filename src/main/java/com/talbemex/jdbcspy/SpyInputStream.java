/*
 * Wraps an InputStream so that each call is logged through a SpyLogger and then forwarded to the
 * wrapped stream. Each method prints the call and its arguments, brackets the forwarded call with
 * enter() and leave(), then prints "OK" with any result. Methods with a try block call leave()
 * before logging a failure between asterisks and rethrowing it. IOException, RuntimeException and
 * Error are rethrown with their own type. A static counter gives each wrapper a number, and
 * toString uses that number to tag its log lines.
 */
package com.talbemex.jdbcspy;

import java.io.IOException;
import java.io.InputStream;

class SpyInputStream extends InputStream {

    /**
     * The stream every call is forwarded to; it is set once in the constructor.
     */
    private InputStream realInputStream;

    /**
     * Logger supplied by the creator; enter() and leave() must pair up on every path, which is why
     * each catch calls leave() before it prints anything.
     */
    private SpyLogger spyLogger;

    /**
     * This wrapper's number, fixed at construction and shown by toString as InputStream[n].
     */
    private int id;

    /**
     * Shared by all instances; the constructor pre-increments it, so the first stream created gets
     * 1, the next gets 2, and so on.
     */
    private static int Id = 0;    

    SpyInputStream(InputStream inputstream, SpyLogger spyLogger) {
        this.realInputStream = inputstream;
        this.spyLogger = spyLogger;
        // The lock is on the class, not on this object, because Id is static; only a class-wide
        // lock makes increments from different constructors run one at a time, so no two streams
        // get the same id.
        synchronized (SpyInputStream.class) {
            id = ++Id;
        }
    }
    
    public final int available() 
        throws IOException {
        
        // The message starts with this wrapper's toString, so a line reads like
        // "InputStream[3].available()".
        spyLogger.println("\n" + this + ".available()");
        spyLogger.enter();
        int i;
        try {
            i = realInputStream.available();
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            // fillInStackTrace resets the exception's recorded stack to the current point, inside
            // this wrapper, before the exception is rethrown.
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }        
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    public final void close()
        throws IOException {
        
        spyLogger.println("\n" + this + ".close()");
        spyLogger.enter();
        try {
            realInputStream.close();
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK");
    }

    public final void mark(int i) {
        
        spyLogger.println("\n" + this + ".mark(int readlimit)");
        spyLogger.println("readlimit = " + i);
        spyLogger.enter();
        realInputStream.mark(i);        
        spyLogger.leave();
        spyLogger.println("OK");        
    }

    public final boolean markSupported() {
        
        spyLogger.println("\n" + this + ".markSupported()");
        spyLogger.enter();
        boolean b = realInputStream.markSupported();
        spyLogger.leave();
        spyLogger.println("OK (" + b + ")");   
        return b;
    }

    public final int read() 
        throws IOException {
        
        // read() runs once per byte, so logging the call is gated by the logger's logSingleRead
        // flag; enter() and leave() still run either way so the nesting stays balanced.
        if (spyLogger.logSingleRead)
            spyLogger.println("\n" + this + ".read()");
        spyLogger.enter();
        int i;
        try {
            i = realInputStream.read();
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        // The result is printed under the same flag, so with the flag off a successful single read
        // leaves no line in the log, while a failure is still logged by the catch blocks.
        if (spyLogger.logSingleRead)
            spyLogger.println("OK (" + i + ")");        
        return i;
    }

    public final int read(byte b[]) 
        throws IOException {
        
        spyLogger.println("\n" + this + ".read(byte b[])");
        // A null buffer is only logged, not dereferenced, so the call still reaches the real
        // stream, which decides how to fail.
        if (b != null) {
            spyLogger.println("b.length = " + b.length);
        }
        else {
            spyLogger.println("b = null");
        }
        spyLogger.enter();
        int i;
        try {
            i = realInputStream.read(b);
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");        
        return i;
    }

    public final int read(byte b[], int i, int j) 
        throws IOException {
        
        spyLogger.println("\n" + this + ".read(byte b[], int off, int len)");
        if (b != null) {
            spyLogger.println("b.length = " + b.length);
        }
        else {
            spyLogger.println("b = null");
        }
        spyLogger.println("off = " + i);
        spyLogger.println("len = " + j);
        spyLogger.enter();
        try {
            // The parameter i holds off on entry and the returned byte count (or -1 at end of
            // stream) afterwards, so the OK line prints the count, not the offset; read(b, 10, 4)
            // returning 4 logs "off = 10" and then "OK (4)".
            i = realInputStream.read(b, i, j);
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK (" + i + ")");
        return i;
    }

    public final synchronized void reset() 
        throws IOException {

        spyLogger.println("\n" + this + ".reset()");
        spyLogger.enter();        
        try {
            realInputStream.reset();
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK");
    }

    public final long skip(long l)
        throws IOException {
        spyLogger.println("\n" + this + ".skip(long n)");
        spyLogger.println("n = " + l);
        spyLogger.enter();
        try {
            // l is replaced by the number of bytes actually skipped, which can be fewer than
            // requested; skip(100) with 30 bytes left could log "n = 100" and then "OK (30)".
            l = realInputStream.skip(l);
        }
        catch (IOException ioe) {
            spyLogger.leave();
            spyLogger.println("***" + ioe.toString() + "***");
            ioe.fillInStackTrace();
            throw ioe;
        }
        catch (RuntimeException re) {
            spyLogger.leave();
            spyLogger.println("***" + re.toString() + "***");
            re.fillInStackTrace();
            throw re;
        }
        catch (Error err) {
            spyLogger.leave();
            spyLogger.println("***" + err.toString() + "***");
            err.fillInStackTrace();
            throw err;
        }
        catch (Throwable t) {
            spyLogger.leave();
            spyLogger.sqlException(t);
            throw new Error();
        }
        spyLogger.leave();
        spyLogger.println("OK (" + l + ")");
        return l;
    }

    /**
     * The number comes from the static counter, so two wrappers around the same real stream still
     * log under different ids.
     */
    public final String toString() {
        return "InputStream[" + id + "]";
    }
}
