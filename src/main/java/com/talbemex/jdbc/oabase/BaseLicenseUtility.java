package com.talbemex.jdbc.oabase;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

public final class BaseLicenseUtility
{
    static final long DEFAULT_BULKLOAD_LIMIT = 10000;
    private static final String BULK_ROW_LIMIT_KEY = "BulkLoadRowLimit";
    /**
     * Holds the password read from the system property module.core.status. Once set, later checks
     * use it and never read the property again.
     */
    protected static String    spPassword = null;
    
    private static long unlicensensedBulkLoadRowLimit = 0;

    /**
     * Determines whether the driver is locked. A driver-specific license class
     * (com.talbemex.jdbc.<driver>.<Driver>License) for version 3.6 unlocks it;
     * otherwise the evaluation status and the embedding settings in
     * connectjdbc.properties are checked.
     *
     * The license is checked on behalf of all the sub drivers.
    */
    public static boolean isLocked( BaseConnection conn ) throws SQLException
    {
        String driver = conn.driverName;

        boolean driverIsLocked = true;
        try {
            // Example: driver "Oracle" loads com.talbemex.jdbc.oracle.OracleLicense. The package
            // part is lower-cased, and the class name keeps the driver's case.
            BaseLicense theLic = (BaseLicense)Class.forName("com.talbemex.jdbc." + driver.toLowerCase() + "." + driver + "License").newInstance();
            // Set from the licence even when its version does not unlock the driver.
            conn.requireCPUCheck = theLic.doCPUCheck();

            /*
             * A license for the current release unlocks the driver.
             * If there is no license class, you drop through to the catch.
             */
            if( (theLic.getMajorVer() != 3) || (theLic.getMinorVer() != 6)  )
            {
                driverIsLocked = checkEvalAndEmbedding(conn, driver, driverIsLocked);
            }
            else
            {
                driverIsLocked = false;
            }
        }
        catch( ClassNotFoundException cnfe )
        {
            driverIsLocked = checkEvalAndEmbedding(conn, driver, driverIsLocked);
        }
        catch ( InstantiationException e )
        {
            throw conn.exceptions.getException( e );
        }
        catch ( IllegalAccessException e )
        {
            throw conn.exceptions.getException( e );
        }

        return driverIsLocked;
    }

    /**
     * Order matters. An unexpired eval unlocks and marks isEval. An expired eval throws 6044 even
     * if embedding is configured. Embedding is tried only when no expiration is set. If nothing
     * matches, the given value is returned unchanged.
     */
    private static boolean checkEvalAndEmbedding(BaseConnection conn, String driver, boolean driverIsLocked) throws SQLException
    {
        int evalRC = checkEval( driver );

        if( evalRC == 0 )
        {
            conn.isEval = true;
            driverIsLocked = false;
        }
        else if( evalRC == 1 )
        {
            throw conn.exceptions.getException( 6044 );
        }
        else if(isEmbeddedWithClassName())      // not expired eval. Check if embedded.
        {
            conn.isEmbedded = true;
            driverIsLocked = false;
            conn.doUnlock();
        }
        else if(isEmbeddedWithSystemProperty())      // not expired eval. Check if embedded.
        {
            conn.isEmbedded = true;
            driverIsLocked = false;
            conn.doUnlock();
        }
        return driverIsLocked;

    }

    /* unlock() determines if the driver is unlocked by comparing the given key
       with the applicationKey value from the property file 'connectjdbc.properties'.
       If the stored key starts with "sp:", the given key is prefixed the same way
       before comparing.
    */
    static boolean unlock( String connectJDBCKey )
    {
        BasePropertiesFile BPF = new BasePropertiesFile();
        String pGuardKey = BPF.getProperty("connectjdbc.properties", "applicationKey" );
        String onDaKey   = connectJDBCKey;
        final String craptastic_PHASE_II = "sp:";

        /*
         * Do you have a key, and does your key start with the prefix?
         */
        if( pGuardKey != null && pGuardKey.startsWith( craptastic_PHASE_II ) & connectJDBCKey != null )
        {
            // Example: with the stored key "sp:abc", a given "abc" is compared as "sp:abc". The
            // comparison here is case-sensitive, unlike the prefix checks below.
            onDaKey = craptastic_PHASE_II + connectJDBCKey;
        }

        /* Are they the same? */
        if( (pGuardKey != null) && (pGuardKey.equals(onDaKey)) )
        {
            return true;
        }
        else
        {
            return false; //Still locked!
        }
    }

    public static long getUnlicensedBulkLoadRowLimit()
    {
        /*
         * The limit is always treated as unlimited.
         */
        if  ( unlicensensedBulkLoadRowLimit == 0 )
            unlicensensedBulkLoadRowLimit = -1;

        return  unlicensensedBulkLoadRowLimit;
    }

    public static boolean isBulkLoadEnabled()
    {
        return getUnlicensedBulkLoadRowLimit() == -1;
    }

    /**
     * Falls back to 10000 whenever the key cannot be encrypted, the file cannot be read, the entry
     * is missing, or the value will not decrypt or parse.
     */
    private static long readBulkLoadRowLimit()
    {
        /* set up default return value */
        long rtnBulkloadRowLimit = DEFAULT_BULKLOAD_LIMIT;

        PropertyEncrypter PE = new PropertyEncrypter();

        BasePropertiesFile BPF = new BasePropertiesFile();
        PE.encrypt(Long.toString(Integer.MAX_VALUE));
        PE.encrypt(Long.toString(-1));
        PE.encrypt(Long.toString(0));

        String encryptedKey = PE.encrypt(BULK_ROW_LIMIT_KEY);

        if (encryptedKey==null)
            return rtnBulkloadRowLimit;

        String encryptedrtnBulkloadRowLimit = null;
        try
        {
            encryptedrtnBulkloadRowLimit = BPF.getProperty("connectjdbc.properties", encryptedKey);
        }
        catch( Exception e )
        {
            return rtnBulkloadRowLimit;
        }

        if (encryptedrtnBulkloadRowLimit==null)
            return rtnBulkloadRowLimit;

        String decryptedString = PE.decrypt(encryptedrtnBulkloadRowLimit);

        if (decryptedString==null)
            return rtnBulkloadRowLimit;

        try
        {
            rtnBulkloadRowLimit = Long.parseLong(decryptedString);
        }
        catch (Exception e) 
        {
            rtnBulkloadRowLimit = DEFAULT_BULKLOAD_LIMIT;
        }

        return rtnBulkloadRowLimit;
    }

    /* Check if the system is in evaluation mode and if the evaluation period
       has expired.
       0 if the evaluation has not ended
       1 if the evaluation period has ended
       2 if the driver-specific evaluation expiration is not set
    */
    private static int checkEval(String driver)
    {
        String propName = driver.toLowerCase();
        propName = propName + ".eval.expiration";
        BasePropertiesFile BPF = new BasePropertiesFile();
        String evalExpiration = BPF.getProperty("connectjdbc.properties", propName );

        Date theCurrentDate = new Date();

        // evaluation period has apparently set an expiration, so check it
        if( evalExpiration != null )
        {
            // The expiration is in epoch milliseconds. A current time exactly equal to it is not
            // yet expired, because after() is strict.
            long expirationDate = Long.parseLong(evalExpiration);
            Date theExpiredDate = new Date( expirationDate );

            if( theCurrentDate.after(theExpiredDate) )
            {
                return 1;  // we're past the expiration date
            }
            else
            {
                return 0;  // we're still okay, not past the expiration date
            }
        }
        else    // evaluation expiration is not set
        {
            return 2;
        }
    }

    /*
     * applicationKey of the form class:<qualified class name>
     */
    private static boolean isEmbeddedWithClassName()
    {
        BasePropertiesFile BPF = new BasePropertiesFile();
        String qualifier = "class:";
        String applicationKey = BPF.getProperty( "connectjdbc.properties", "applicationKey" );

        if (applicationKey == null )
            return false;

        /* compare the strings ignoring case */
        if (!applicationKey.regionMatches(true, 0, qualifier, 0, qualifier.length()))
            return false;

        // Example: "class:com.example.App" counts as embedded only if Class.forName can load that
        // class.
        String className = applicationKey.substring(qualifier.length(), applicationKey.length());
        try {
            Class test = Class.forName( className);
            if( test == null )
                return false;
        }
        catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /*
     * applicationKey of the form sp:<password from a java.lang.System property>
     */
    protected static boolean isEmbeddedWithSystemProperty() {
        Boolean retval = new Boolean(false);
        BasePropertiesFile BPF = new BasePropertiesFile();
        String qualifier = "sp:";
        String applicationKey = BPF.getProperty( "connectjdbc.properties", "applicationKey" );

        if( applicationKey == null ) {
            return false;
        }

        /* compare the strings ignoring case */
        if( !applicationKey.regionMatches( true, 0, qualifier, 0, qualifier.length() ) ) {
            return false;
        }

        // After the first read the property is overwritten with "running", so the password stays
        // only in spPassword. The recursive call then compares "sp:" plus the password with
        // applicationKey.
        PrivilegedAction gipf = new PrivilegedAction() {
            public Object run() {
                if (spPassword != null) {
                    String stupidlyConcatOurPasswordToSP = "sp:" + spPassword;

                    if ((stupidlyConcatOurPasswordToSP).equals(applicationKey)) {
                        return new Boolean( true );
                    } else {
                        return new Boolean( false );
                    }
                }
                Properties prop = System.getProperties();

                String pass;
                // An empty value counts as absent.
                if( ((pass = prop.getProperty( "module.core.status" )) != null) &&
                    (pass.length() > 0) ) {

                    spPassword = pass;
                    /*
                     * Overwrite the system property once the password has been read.
                     */
                    prop.setProperty( "module.core.status", "running" );
                    return new Boolean( isEmbeddedWithSystemProperty() );

                } else {
                    return new Boolean(false);
                }
            }
        };

        try {
            retval = (Boolean)AccessController.doPrivileged( gipf );
        } catch( Throwable t ) {
            return false;
        }
        return retval.booleanValue();
    }
}
