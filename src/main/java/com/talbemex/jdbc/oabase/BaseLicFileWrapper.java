package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilJDKVersionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

/*
 * <driver>.wdbgn stands for "When Driver Began". It represents the
 * date that we started whining at the user for using too many processors.
 * When it comes to deciding if something has expired, this is the starting date, and
 * <driver>.wdur represents the length of time the user has to get it fixed.
 *
 * <driver>.dlw represents Date Last Whined. This prevents us from
 * whining to the same user too often.
 */
public class BaseLicFileWrapper
{
    /*
     * These are used for parsing the cpuCount from the lic file
     */
    long multiplier    = 270815413524L;
    /**
     * A licence value decodes to a CPU count only when, reduced modulo largePrime, it is an exact
     * multiple of multiplier. See checkCPUCount.
     */
    long largePrime    = 2708154135240077L;
    /**
     * checkCPUCount fills detectedCPUs and cpuCountLic, and whine reuses them as its message
     * arguments.
     */
    int detectedCPUs   = 0;
    long cpuCountLic   = 0;
    //One Day in Milliseconds
    long oneDay        = 86400000;
    //One Hour in Milliseconds
    long oneHour       = 3600000;
    /**
     * The constructor sets both paths once. They point into the directory that holds
     * base.properties.
     */
    public String licFileLoc   = null;
    public String datFileLoc   = null;
    /*Date currently being used for comparison to anything. */
    Date currentDate   = null;
    BaseConnection      connection = null;
    String              driverName = null;
    /* End of the whining period. */
    Date endWhineDate  = null;
    protected Properties propertiesFileLic = null;
    protected Properties propertiesFileDat = null;
    private static final String FIRST_EVAL_BULK_OP_KEY_NAME = "febod";  // shortname for first eval bulk op key


    /**
     * Finds ddjdbc.lic and ddjdbc.dat beside the resource base.properties, and fails with SQLState
     * 08000 if that resource is missing. Both Properties start empty and are filled only by
     * getLicAsProperties and getDatAsProperties.
     */
    public BaseLicFileWrapper(BaseConnection connection) throws SQLException
    {
        String theResourceName = "base.properties";

        URL url = null;
        try {
            // The lookup runs privileged so that it works under a security manager with only this
            // code's permissions.
            url = ((URL)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    return getClass().getResource(theResourceName);
                }
            }));
        } catch (PrivilegedActionException e) {
            throw connection.exceptions.getException(e.getException());
        }
        if (url == null) {
            throw connection.exceptions.getException(new UtilException(1028, theResourceName), "08000");
        }

        // Example for a jar: the path "file:/C:/lib/oajc.jar!/..." becomes "C:/lib/" on Windows (6
        // characters of "file:/" dropped). "file:/opt/lib/oajc.jar!/..." becomes "/opt/lib/"
        // elsewhere (5 characters of "file:" dropped). The jar must be named oajc.jar.
        if( url.getPath().indexOf( "!" ) != -1 )    /* is the resource located in a jarfile */
        {
            if( getOSName().indexOf("windows") != -1 )  /*windows jarfile*/
            {
                licFileLoc = url.getPath().substring(6, url.getPath().lastIndexOf("oajc.jar!")) + "ddjdbc.lic";
                datFileLoc = url.getPath().substring(6, url.getPath().lastIndexOf("oajc.jar!")) + "ddjdbc.dat";
            }
            else
            {
                licFileLoc = url.getPath().substring(5, url.getPath().lastIndexOf("oajc.jar!")) + "ddjdbc.lic";
                datFileLoc = url.getPath().substring(5, url.getPath().lastIndexOf("oajc.jar!")) + "ddjdbc.dat";
            }
        }
        else    /* jar is not used */
        {
            // Example without a jar: "/C:/classes/com/talbemex/jdbc/oabase/base.properties" loses
            // its leading slash on Windows, giving "C:/classes/.../oabase/". Other systems keep
            // the slash.
            if( getOSName().indexOf("windows") != -1 )  /*windows, no jar */
            {
                licFileLoc = url.getPath().substring( 1,
                                                      url.getPath().lastIndexOf("/") + 1 ) + "ddjdbc.lic";
                datFileLoc = url.getPath().substring( 1,
                                                      url.getPath().lastIndexOf("/") + 1 ) + "ddjdbc.dat";
            }
            else
            {
                licFileLoc = url.getPath().substring( 0,
                                                      url.getPath().lastIndexOf("/") + 1 ) + "ddjdbc.lic";
                datFileLoc = url.getPath().substring( 0,
                                                      url.getPath().lastIndexOf("/") + 1 ) + "ddjdbc.dat";
            }
        }

        // currentDate is fixed at construction, so every comparison and stored timestamp in this
        // object uses the same instant.
        currentDate = new Date(); //the current date.
        this.connection = connection;

        propertiesFileLic = new Properties();
        propertiesFileDat = new Properties();
    }

    /**
     * The name is lower-cased so that "Windows 10" matches "windows".
     */
    private String getOSName() throws SQLException
    {
        String osName = "";

        try {
            osName = (String)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    String osName = null;
                    osName = System.getProperty("os.name").toLowerCase();
                    return osName;
                }
            });
        }
        catch(PrivilegedActionException e) {
            throw connection.exceptions.getException(e.getException());
        }

        return osName;
    }

    @SuppressWarnings("unchecked")
    public Properties getLicAsProperties() throws SQLException
    {
        try {
            // Loads into the existing object, so keys are added to or overwrite earlier ones. A
            // missing or unreadable file leaves the object as it was.
            propertiesFileLic = (Properties)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    try {
                        propertiesFileLic.load(new FileInputStream(licFileLoc));
                    } catch (IOException e) {
                        // keep whatever has been loaded so far
                    }
                    return propertiesFileLic;
                }
            });
        }
        catch( PrivilegedActionException e ) {
            throw connection.exceptions.getException(e.getException());
        }

        return propertiesFileLic;
    }

    @SuppressWarnings("unchecked")
    public Properties getDatAsProperties() throws SQLException
    {
        try {
            propertiesFileDat = (Properties)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    try {
                        propertiesFileDat.load(new FileInputStream(datFileLoc));
                    } catch (IOException e) {
                        // keep whatever has been loaded so far
                    }
                    return propertiesFileDat;
                }
            });
        }
        catch( PrivilegedActionException e ) {
            throw connection.exceptions.getException(e.getException());
        }

        return propertiesFileDat;
    }

    @SuppressWarnings("unchecked")
    public void storeDatPropertiesFile() throws SQLException {
        try {
            propertiesFileDat = (Properties)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    try {
                        // Write failures are ignored, so whine state may not persist and the same
                        // warning can come back on the next connection.
                        propertiesFileDat.store(new FileOutputStream(datFileLoc), null);
                    } catch (IOException e) {
                        /*
                         * For whatever reason, we can't store the properties file... do nothing.
                         */
                    }
                    return propertiesFileDat;
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw connection.exceptions.getException(e.getException());
        }
    }

    public String getLicLocation() {
        return licFileLoc;
    }

    public String getDatLocation() {
        return datFileLoc;
    }

    /**
     * Returns false both when the file already exists and when it cannot be created. Callers that
     * need the difference check exists() themselves.
     */
    public boolean createLicFile(String location) {
        File licFile = new File(location);

        try {
            return licFile.createNewFile();
        }
        catch (Exception e) {
            return false;
        }
    }

    // CHECK THE NUMBER OF CPUs PRESENT AND IF ITS TOO MANY START "WHINING"
    public void checkCPUCount() throws SQLException
    {
        // availableProcessors exists only from JVM 1.4.
        if( UtilJDKVersionChecker.getJVMVersion() >= 1.4f )
        {
            detectedCPUs = Runtime.getRuntime().availableProcessors();
        }
        else
        {
            detectedCPUs = 1; /* set to 1 we don't know how many the user really has*/
        }
        /*
         * populate cpuCountLic (number of CPUs allowed)
         */
        driverName = connection.driverName.toLowerCase();

        /* Preload <driver>.<cpuInt>. */
        propertiesFileLic = getLicAsProperties();
        // The licence entry is keyed by the lower-cased driver name.
        String propVal = propertiesFileLic.getProperty(driverName);

        if( propertiesFileLic == null || propVal == null )
        {
            /*
             * Fall back to the license properties file; any failure while reading it is ignored.
             */
            try {
                propVal = (
                           new BasePropertiesFile()
                          ).getProperty( "ddjdbc.lic", driverName );
            } catch( Exception e ) {
                /* Do nothing. */
            }

            if( propVal == null )
            {
                // Warning 6116 is raised and the check stops only when the file could neither be
                // created nor already exists. A new empty file continues with no licence value,
                // which gives cpuCountLic 0.
                if( !createLicFile(licFileLoc) && !(new File(licFileLoc)).exists() )
                {
                    String[] arguments = { getLicLocation() };
                    connection.warnings.add(6116, arguments);
                    System.out.println(connection.warnings.getLast().getMessage());
                    System.err.println(connection.warnings.getLast().getMessage());

                    return;                 // UNLICENSED DRIVER. JUST RETURN.
                }

                propertiesFileLic = getLicAsProperties();
            }
        }

        cpuCountLic = 0;
        long multRemain = 0;

        if( propVal != null )
        {
            long runVal = new Long(propVal).longValue();
            // The quotient is the licensed CPU count. Any remainder voids it to 0.
            cpuCountLic = (runVal % largePrime) / multiplier;
            multRemain = (runVal % largePrime) % multiplier;

            if (multRemain != 0)
                cpuCountLic = 0;
        }
        else
        {
            cpuCountLic = 0;  // there was no entry for the current driver in the license file.
        }

        // Whining starts only when more CPUs are detected than licensed. With a licensed count of
        // 0, any machine qualifies.
        if( detectedCPUs > cpuCountLic )
        {
            propertiesFileDat = getDatAsProperties();

            if( propertiesFileDat == null )
            {
                if( !createLicFile(datFileLoc) )
                {
                    String[] arguments = { getDatLocation() };
                    connection.warnings.add(6116, arguments);
                    System.out.println(connection.warnings.getLast().getMessage());
                    System.err.println(connection.warnings.getLast().getMessage());

                    return;                 // UNLICENSED DRIVER. JUST RETURN.
                }
                propertiesFileDat = getLicAsProperties();
            }

            String startDateKeyCubDown = driverName.toLowerCase() + ".wdbgn";
            String lastDateWhinedKey = driverName.toLowerCase() + ".dlw";
            String whineDurationKey = driverName.toLowerCase() + ".wdur";
            String startDateValCubDown = propertiesFileDat.getProperty(startDateKeyCubDown);
            String lastDateWhinedVal = propertiesFileDat.getProperty(lastDateWhinedKey);
            String whineDurationVal = propertiesFileDat.getProperty(whineDurationKey);
            /* set whine period here so that its the same during this run*/
            long whinePeriod = 15 * oneDay; //Whine for 15 days before really having a cow.

            if( whineDurationVal != null )
            {
                // wdur is in milliseconds, e.g. 15 days = 1296000000. The day count below
                // truncates, so 36 hours shows as "1".
                whinePeriod = Long.parseLong(whineDurationVal);
            }

            String numberOfWhineDays = String.valueOf(whinePeriod/1000/60/60/24);

            // If either key is missing, the period restarts from now. whine() saves the file,
            // which also persists the new wdbgn.
            if( startDateValCubDown == null || lastDateWhinedVal == null )
            {
                //Create the start Date and warn the user that their driver has begun to "whine"
                propertiesFileDat.setProperty(driverName+".wdbgn", String.valueOf(currentDate.getTime()));
                endWhineDate = new Date(currentDate.getTime()+whinePeriod);
                this.whine();
            }
            else
            {
                String[] arguments = { null, null, null };
                //There was a Date there, so it's not the first whine. check to see if enough time has passed to start whining again.
                //If the end Whine Date has already past, then we handle the driver error.
                endWhineDate = new Date(Long.parseLong(startDateValCubDown) + whinePeriod);

                // Once the period has ended, every connection fails with 6114. Its arguments are
                // the licensed count, the detected count and the period in days.
                if( currentDate.after(endWhineDate) )
                {
                    //throw the error.
                    arguments[0] = String.valueOf( cpuCountLic );
                    arguments[1] = String.valueOf( detectedCPUs );
                    arguments[2] = numberOfWhineDays;

                    throw connection.exceptions.getException( 6114, arguments );
                }

                // Example: a 15-day period starting on day 0 gives hourly warnings after day 10.
                // Before that, or when the licence allows CPUs, warnings come at most daily.
                Date dateWhenWhineMsgShouldStart = new Date(endWhineDate.getTime() - (5 * oneDay)); //Count backward five days
                //whine every hour after the last whine date during the last 5 days, or always when no CPUs are licensed
                if( (currentDate.after(dateWhenWhineMsgShouldStart) || cpuCountLic==0)
                    && currentDate.after(new Date(Long.parseLong(lastDateWhinedVal) + oneHour) ))
                {
                    this.whine();
                }
                else if( currentDate.after(new Date(Long.parseLong(lastDateWhinedVal) + oneDay)) )
                {
                    //Whine if you haven't whined today.
                    this.whine();
                }
            }
        }
    }

    /** Check whether the evaluation period for bulk operations has expired.
     * Write an entry in the license data file to record when the evaluation period started.
     * If one exists, check if the period is over.
     */
    public void checkBulkEvalExpired() throws SQLException {
        // Relies on driverName, which only checkCPUCount sets, so that method must run first.
        if (!connection.isEval)
            return;     // this only applies to eval drivers

        propertiesFileDat = getDatAsProperties();

        if( propertiesFileDat == null ) {
            if( !createLicFile(datFileLoc) ) {
                String[] arguments = { getDatLocation() };
                connection.warnings.add(6116, arguments);
                System.out.println(connection.warnings.getLast().getMessage());
                System.err.println(connection.warnings.getLast().getMessage());

                return;                 // UNLICENSED DRIVER. JUST RETURN.
            }
            propertiesFileDat = getLicAsProperties();
        }

        String firstBulkOperationKey = driverName.toLowerCase() + "." +  FIRST_EVAL_BULK_OP_KEY_NAME;
        String firstBulkOperationVal = propertiesFileDat.getProperty(firstBulkOperationKey);
        long   evalPeriod = 15 * oneDay; // eval for 15 days

        if( firstBulkOperationVal != null )
        {
            // The evaluation lasts 15 days from the first bulk operation. The timestamp set below
            // reaches disk only through a later storeDatPropertiesFile call.
            Date endEvalDate = new Date(Long.parseLong(firstBulkOperationVal) + evalPeriod);

            if( currentDate.after(endEvalDate) )
            { //throw the error.

                throw connection.exceptions.getException(6171);
            }
        }
        else
        {
            // this is the first bulk operation
            propertiesFileDat.setProperty(firstBulkOperationKey, String.valueOf(currentDate.getTime()));
        }
    }

    /**
     * Records the time of this warning and saves the data file before warning 6115. The warning
     * also goes to both stdout and stderr. Days left truncate: 4.9 days shows "4".
     */
    private void whine() throws SQLException
    {
        propertiesFileDat.setProperty(driverName+".dlw", String.valueOf( currentDate.getTime() ) );
        storeDatPropertiesFile();

        String numberOfDays = String.valueOf((endWhineDate.getTime()-currentDate.getTime())/1000/60/60/24);
        String[] arguments = { String.valueOf( cpuCountLic ), String.valueOf( detectedCPUs ),  numberOfDays};
        connection.warnings.add(6115, arguments);
        System.out.println(connection.warnings.getLast().getMessage());
        System.err.println(connection.warnings.getLast().getMessage());
    }
}
