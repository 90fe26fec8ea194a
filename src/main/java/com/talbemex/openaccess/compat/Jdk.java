/*
 * Chooses a runtime-specific helper once, in the static initializer, and shares it for property
 * loading and hashing. Loading this class fails with InternalError unless a Java 2 runtime is
 * detected.
 */
package com.talbemex.openaccess.compat;

import com.talbemex.openaccess.OpenAccessProperties;
import com.talbemex.openaccess.util.JDKVersionChecker;

import java.sql.SQLException;

public abstract class Jdk {
    private static Jdk instance;

    static {
        if (JDKVersionChecker.isJava2()) {
            instance = new Jdk12();
        } else {
            throw new InternalError ("JDK 1.2 required");
        }
    }

    public static final Jdk getInstance() {return instance;}

    abstract public void initProperties(OpenAccessProperties p, 
                                        String fileName) throws SQLException;
    abstract public byte[] shash(byte[] b) throws SQLException;
}
