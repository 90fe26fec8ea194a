/*
 * Builds an ordered list of security providers from numbered configuration properties, then hands
 * out handles bound to the first provider that supports a requested mechanism. The constructor
 * reads auth.provider.1, auth.provider.2 and so on, loading and instantiating each named class,
 * and fails unless at least one provider results. Both create methods walk the providers in load
 * order, so an earlier provider wins when several support the same mechanism.
 */
package com.talbemex.openaccess.auth;

import com.talbemex.openaccess.ssp.Message;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MGSSFactory {

    /**
     * Providers in property-index order; filled only by the constructor and only read afterwards.
     */
    private Vector providers = new Vector();

    public MGSSFactory(Properties props) throws SQLException {
        // append index to "auth.provider." and search until not found
        int i = 1; 
        // The scan stops at the first missing index, so a gap ends it: with entries 1, 2 and 4,
        // only 1 and 2 are loaded.
        while (true) {
            String propName = "auth.provider." + i;
            String clazzName = props.getProperty(propName);

            if (clazzName == null)
                break;

            Class clazz = null;

            try {
                clazz = Class.forName(clazzName);
            } catch (ClassNotFoundException e1) {
                // A class that cannot be found ends the scan like a missing property, without an
                // error; providers already loaded are kept, and if there are none the size check
                // below raises 7832.
                break;
            } catch (Exception e2) {
                SQLException sqlex = Message.Gen. 
                                        getSqlException(7830);
                SQLException sqlex2 = new SQLException(e2.toString(), "08001");
                
                // The underlying failure text is chained behind the coded exception, under
                // SQLState 08001, so callers see both.
                sqlex.setNextException(sqlex2);
                throw (sqlex);
            }

            // Classes that load but do not implement MGSSProvider are rejected before any instance
            // is made.
            if (!MGSSProvider.class.isAssignableFrom(clazz)) { 
                throw Message.Gen.getSqlException(7831, 
                                                  clazzName);
            }

            MGSSProvider provider = null;

            try {
                // The provider class needs a no-argument constructor; any failure here is chained
                // the same way as a load failure.
                provider = (MGSSProvider) clazz.newInstance();
            } catch (Exception e3) {
                SQLException sqlex = Message.Gen. 
                                        getSqlException(7851);
                SQLException sqlex2 = new SQLException(e3.toString(), "08001");
                
                sqlex.setNextException(sqlex2);
                throw (sqlex);
            }
            providers.addElement(provider);
            i++;
        }
        if (providers.size() == 0) {
            throw Message.Gen.getSqlException(7832);
        }
    }

    /**
     * Unlike the array form, no match ends in MGSSException code 1 rather than null.
     */
    public synchronized MGSSHandle create(String mech) throws MGSSException {

        Enumeration e = providers.elements();

        while (e.hasMoreElements()) {
            MGSSProvider provider = (MGSSProvider) e.nextElement();

            if (provider.isMechSupported(mech)) {
                MGSSHandle secCntxtHandle = new MGSSHandle(provider, mech);
                return(secCntxtHandle);
            }
        }
        throw new MGSSException(1);
    }

    /**
     * Each provider is first asked about the whole list; if it accepts, the mechanisms are tried
     * in array order and the first it accepts alone is bound. If it accepts the list but none
     * singly, the next provider is tried, and no match at all returns null.
     */
    public synchronized MGSSHandle create(String[] mechs) 
                                                throws MGSSException {
        
        Enumeration e = providers.elements();
        
        while (e.hasMoreElements()) {
            MGSSProvider provider = (MGSSProvider) e.nextElement();

            if (provider.isMechSupported(mechs)) {
                int mech_num = mechs.length;
                
                for (int i=0; i<mech_num; i++) {
                    if (provider.isMechSupported(mechs[i])) {
                        
                        MGSSHandle secCntxtHandle = new MGSSHandle(provider,
                                                                   mechs[i]);
                        return(secCntxtHandle);
                    }
                }
            }
        }
        return (null);
    }
}
