/*
 * Java 2 implementation: property files are loaded inside a privileged block, and hashing uses the
 * SHA message digest.
 */
package com.talbemex.openaccess.compat;

import com.talbemex.openaccess.OpenAccessProperties;
import com.talbemex.openaccess.ssp.Message;

import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedActionException;
import java.sql.SQLException;

class Jdk12 extends Jdk {

    @Override
    public void initProperties(OpenAccessProperties p, 
                               String fileName) throws SQLException {
        PropertiesAction action = new PropertiesAction(p, fileName);

        try {
            // doPrivileged wraps checked exceptions; PropertiesAction.run declares only
            // SQLException, so the cast recovers the original.
            AccessController.doPrivileged(action);
        } catch (PrivilegedActionException e) {
            throw (SQLException) e.getException();
        }
    }

    @Override
    public byte[] shash(byte[] b) throws SQLException {
        try {
            // The standard name SHA selects SHA-1, giving a 20-byte result; an unavailable
            // algorithm becomes coded SQLException 7445.
            MessageDigest md = MessageDigest.getInstance("SHA");
            
            b = md.digest(b);
            return(b);
            
        } catch (NoSuchAlgorithmException e) {
            throw(Message.Gen.getSqlException(7445));
        }
    }
}
