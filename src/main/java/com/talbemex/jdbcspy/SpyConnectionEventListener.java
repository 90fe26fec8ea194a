/*
 * Stands between a pooled-connection listener and the driver: each connection event is logged and
 * then passed on as a new ConnectionEvent whose source is the SpyPooledConnection. The real
 * listener therefore sees the wrapper, not the driver's pooled connection, as the event source.
 * Instances are numbered from a shared counter for their log label.
 */
package com.talbemex.jdbcspy;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

public class SpyConnectionEventListener implements ConnectionEventListener {

    private ConnectionEventListener realConnectionEventListener;
    /**
     * Used as the source of every forwarded event, in place of whatever source the incoming event
     * carried.
     */
    private SpyPooledConnection spyPooledConnection;
    private SpyLogger spyLogger;

    private int id;
    private static int Id = 0;

    /* ********************************************************************** *
     *                           Constructor                                  *
     * ********************************************************************** */

    public SpyConnectionEventListener(ConnectionEventListener realConnectionEventListener,
                                      SpyPooledConnection spyPooledConnection, SpyLogger spyLogger) {
        this.realConnectionEventListener = realConnectionEventListener;
        this.spyPooledConnection = spyPooledConnection;
        this.spyLogger = spyLogger;

        // Same indivisible increment as in the other spy wrappers; ids start at 1 and are unique
        // across listeners.
        synchronized (SpyConnectionEventListener.class) {
            this.id = ++Id;
        }

    }

    /* ********************************************************************** *
     *                    javax.sql.ConnectionEventListener - Implementation  *
     * ********************************************************************** */

    public final void connectionClosed(ConnectionEvent event) {
        spyLogger.println(this + ".connectionClosed(ConnectionEvent connectionEvent)");
        // A new event is built rather than forwarding the incoming one, so that the source seen by
        // the real listener is the spy wrapper.
        ConnectionEvent newEvent = new ConnectionEvent(spyPooledConnection);
        realConnectionEventListener.connectionClosed(newEvent);
    }

    public final void connectionErrorOccurred(ConnectionEvent event) {
        spyLogger.println(this + ".connectionErrorOccurred(ConnectionEvent connectionEvent)");
        // Logged before forwarding; a missing exception prints as "null".
        spyLogger.println("connectionEvent.getSQLException() = " + event.getSQLException());
        // The original SQLException is carried over unchanged; only the source is replaced.
        ConnectionEvent newEvent = new ConnectionEvent(spyPooledConnection, event.getSQLException());
        realConnectionEventListener.connectionErrorOccurred(newEvent);
    }

    /* ********************************************************************** *
     *                          Relate stuff                                  *
     * ********************************************************************** */

    public final String toString() {
        return "ConnectionEventListener[" + id + "]";
    }

}
