/*
 * Privileged action that loads a properties resource into the given OpenAccessProperties object.
 * Jdk12 runs it through AccessController.doPrivileged; it resolves fileName relative to the
 * properties object's class, loads it, and closes the stream on every path.
 */
package com.talbemex.openaccess.compat;

import com.talbemex.openaccess.OpenAccessProperties;
import com.talbemex.openaccess.ssp.Message;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivilegedExceptionAction;
import java.sql.SQLException;

class PropertiesAction implements PrivilegedExceptionAction {

    private OpenAccessProperties sp;
    private String fileName;

    public PropertiesAction(OpenAccessProperties sp, String fileName) {
        this.sp = sp;
        this.fileName = fileName;
    }

    public Object run() throws SQLException {
        InputStream fs = null;

        try {
            // Lookup uses the runtime class of sp, so a name without a leading slash is resolved
            // in that class's package.
            fs = sp.getClass().getResourceAsStream(fileName);
            
            // A missing resource and a read failure both give code 7400; only the I/O case appends
            // the exception text.
            if (fs == null) {
                throw(Message.Gen.getSqlException(7400));
            }
            sp.load(fs);
            
        } catch (IOException e2) {
            SQLException sqlex = Message.Gen.getSqlException(7400);
            
            throw Message.Gen.addMessageToSQLException(sqlex, e2.toString());
            
        } finally {
            // close stream
            if (fs != null) {
                try {
                    // Close errors are swallowed so they cannot replace the outcome of load or an
                    // SQLException already thrown.
                    fs.close();
                } catch (IOException x) {
                    /* No one reasonable to catch this exception */
                }
            }
        }

        // The return value carries nothing; the result is the loaded state of sp.
        return null;
    }
}
