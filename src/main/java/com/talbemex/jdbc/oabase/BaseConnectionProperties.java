package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilDataConversions;

import java.io.File;
import java.io.FileInputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Keys are stored upper-cased. PASSWORD, NEWPASSWORD and USER are held only in the encrypted
 * fields; the table keeps an empty placeholder for them so containsKey still reports them.
 */
public class BaseConnectionProperties extends Properties implements java.lang.Cloneable
{
    private static String footprint = "!Revision:   3.18  $";

    private static final long serialVersionUID = 1L;
    
    private boolean debugPropsLoaded;
    private char[] encryptedPwd;
    private char[] encryptedNewPwd;
    private char[] encryptedUid;
    
    /** Returns this as a normal Properties object.<br>
     */
    public Properties getProperties()  { return this; }

    /**
     * Returns true if the "DDTDBG.PROTOCOLTRACEENABLE" property is set to true.
     */
    public boolean socketSnoopingEnabled ()
    {
        String test_prop_value;
        test_prop_value = get("DDTDBG.PROTOCOLTRACEENABLE");

        // The comparison is case-insensitive; a missing property counts as false.
        if(test_prop_value != null && test_prop_value.equalsIgnoreCase("true"))
                return true;
        else
                return false;

    }   

    /*
     * Return a shallow clone of this properties object.
     */
    public BaseConnectionProperties copy()
    {
        // Hashtable cloning is shallow, so the copy shares the encrypted arrays; the setters
        // replace those arrays rather than writing into them.
        return (BaseConnectionProperties) super.clone() ;
    }
    

    /** Sets the specified property key to the specified value. 
     * The key is upper-cased and both key and value are trimmed.
     * PASSWORD, NEWPASSWORD and USER are stored encrypted.
     */
    public void put(String name, String value) 
    {
        // A null name or value is ignored without error.
        if(null == value || null == name)
        { return; }

        String tmpValue;
        String upperName;

        // The name is upper-cased and trimmed, so " user " and "USER" reach the same entry.
        upperName = name.toUpperCase().trim(); //Request: We don't support leading or trailing blanks. 
        tmpValue  = value.trim();              //Request: We don't support leading or trailing blanks. 

        if(upperName.equals("PASSWORD"))
            setPassword(tmpValue.toCharArray()); 
        else 
            if(upperName.equals("NEWPASSWORD"))
                setNewPassword(tmpValue.toCharArray());                 
            else
                if(upperName.equals("USER"))
                    setUser(tmpValue.toCharArray());                 
                else  
                    super.put(upperName, tmpValue);
    }
    
    /** Get the value of specified property. This method should only be called within the odbc-jdbc library or with the "PROTOCOLTRACEENABLE" property outside.
     */
    public String get(String key)
    {
        // The first get loads the DDTDBG. debug properties; these overwrite any earlier values for
        // the same keys.
        if(!debugPropsLoaded)
        {
            loadDebugProps();
        }

        String value;
        String upperKey = key.toUpperCase();
        // Credentials never come back through get(); a non-null message string is returned even
        // when none is set.
        if (upperKey.compareTo("PASSWORD") == 0)
        {
            value = new String("Clear text passwords not allowed.  Use getPassword()");
        } 
        else if (upperKey.compareTo("NEWPASSWORD") == 0)
        {
            value = new String("Clear text passwords not allowed.  Use getNewPassword()");
        } 
        else if (upperKey.compareTo("USER") == 0)
        {
            value = new String("Clear text user names not allowed.  Use getUser()");
        } 
        else
        {
            // Only upper-cased here, not trimmed as put() does, so a key with surrounding blanks
            // finds nothing.
            value = (String)super.get(upperKey);
        }
        return value;
    }
    
    // ********* setters and getters ********* 
    
    /**
     * Stores an encrypted version of password. 
     */
    public void setPassword(char[] password)
    {
        if(null == password)
        {
            super.remove("PASSWORD");
            encryptedPwd = null;
        }
        else
        {
           super.put("PASSWORD", "");  //Hashtable will provide "containsKey". 
           // The value is trimmed before encoding, and only the encoded form is kept.
           encryptedPwd = this.encryptValue(trimCharArray(password));
           
        }
    }
    
    /**
     * Returns true if the password is non-null.
     */
    public boolean isPasswordSet()
    {
        if(encryptedPwd == null)
            return false;
        else
            return true;
    }
    
    /**
     * Returns a clear text array of the password.
     */
    public char[] getPassword()
    {
        if(encryptedPwd == null) {
            return null;
        } else {
            // decryptValue builds a new array on every call, so the caller holds the only
            // clear-text copy.
            return this.decryptValue(encryptedPwd);
        }
    }
    
    /**
     * Stores an encrypted version of new password.
     */
    public void setNewPassword(char[] newPassword)
    {
        if(null == newPassword)
        {
            super.remove("NEWPASSWORD");
            encryptedNewPwd = null;
        }
        else
        {
           super.put("NEWPASSWORD", "");  
           encryptedNewPwd = this.encryptValue(trimCharArray(newPassword));
           
        }
    }
    
    /**
     * Returns true if the new password is non-null and not empty.
     */
    public boolean isNewPasswordSet()
    {
        // Unlike the password and user checks, an empty new password also counts as not set.
        if( (encryptedNewPwd == null) || (encryptedNewPwd.length == 0) )
            return false;
        else
            return true;
    }
    
    /**
     * Returns a clear text array of the new password.
     */
    public char[] getNewPassword()
    {
        if(encryptedNewPwd == null) {
            return null;
        } else {
            return this.decryptValue(encryptedNewPwd);
        }
    }
    
    
    /**
     * Returns a clear text array of the user.
     */
    public char[] getUser()
    {
        if(encryptedUid == null) {
            return null;
        } else {
            return this.decryptValue(encryptedUid);
        }
    }
    
    /**
     * Stores an encrypted version of user.
     */
    public void setUser(char[] user)
    {
        if(null == user)
        {
            super.remove("USER");
            encryptedUid = null;
        }
        else
        {
           super.put("USER", "");  
           encryptedUid = this.encryptValue(trimCharArray(user));
           
        }
    }
    
    /**
     * Returns true if the user is non-null.
     */
    public boolean isUserSet()
    {
        if(encryptedUid == null)
            return false;
        else
            return true;
    }
    
    /**
     * Gets the specified property key as an int. 
     */
    public int getAsInt(String key) 
    {
        // A missing property passes null to parseInt, which also throws NumberFormatException.
        return Integer.parseInt(get(key)); // might throw a NumberFormatException
    }
    
    /**
     * Gets the specified property key as a boolean. 
     */
    public boolean getAsBoolean(String key) 
    {
        // Anything other than "true" in any case, including a missing property, gives false.
        return Boolean.valueOf(get(key)).booleanValue();
    }
    
    /** Puts the default values of the given driver property infos for every
      * property that has not been set yet.
    */
    public void putDefaults (BaseDriverPropertyInfos infos) 
    {
        // Fills in defaults only for properties not yet set; entries with a null name or value are
        // skipped.
        int size, i;
        DriverPropertyInfo driverPropertyInfo;
        String valueFromNamedPropertyInTable;
        String upperName;
        
        size = infos.size();
        
        for( i=0; i<size; i++)
        {
            driverPropertyInfo = infos.get(i);
            
            if(driverPropertyInfo.name!= null && driverPropertyInfo.value != null)
            {
                upperName = driverPropertyInfo.name.toUpperCase();
                
                // Credentials are tested through the is*Set methods because the table holds only
                // placeholders for them.
                if (upperName.compareTo("PASSWORD") == 0) {
                    if (!isPasswordSet())
                        setPassword(driverPropertyInfo.value.toCharArray());
                } else if (upperName.compareTo("NEWPASSWORD") == 0) {
                    if (!isNewPasswordSet())
                        setNewPassword(driverPropertyInfo.value.toCharArray());
                } else if (upperName.compareTo("USER") == 0) {
                    if (!isUserSet())
                        setUser(driverPropertyInfo.value.toCharArray());
                } else {
                    // Reads the table directly, which avoids the credential messages and the
                    // debug-property load in get().
                    valueFromNamedPropertyInTable = (String)super.get(upperName);
                    if ( valueFromNamedPropertyInTable == null) //Only use the default if the property is not set yet
                        put(upperName, driverPropertyInfo.value);
                }
     
           }
       }
    }// end of putDefaults
    
    /**
     * Validate the properties against the given driver property infos.
     * Every required property must be set, and a property with a list of
     * choices must have one of those choices as its value.
     */
    public void validate(BaseDriverPropertyInfos infos, BaseExceptions exceptions) throws SQLException
    {
        // Missing required properties raise 6097 and disallowed choices raise 6103, both with
        // SQLState 08001.
        DriverPropertyInfo driverPropertyInfo;
        String valueFromNamedPropertyInTable;
        int size, i;
        size = infos.size();
        for( i=0; i<size; i++)
        {
            driverPropertyInfo = infos.get(i);

            String lPropertyName = (String)driverPropertyInfo.name;
            if(driverPropertyInfo.required) //Make sure a property was totally supplied.
            {
                if ( lPropertyName.compareToIgnoreCase("USER") == 0 )
                {
                    if ( !isUserSet() ) {
                        throw exceptions.getException(6097,
                                                        new String[] { driverPropertyInfo.name },
                                                        "08001");
                    }
                }
                else if ( lPropertyName.compareToIgnoreCase("PASSWORD") == 0 )
                {
                    if ( !isPasswordSet() ) {
                        throw exceptions.getException(6097,
                                                        new String[] { driverPropertyInfo.name },
                                                        "08001");
                    }
                }
                else if ( lPropertyName.compareToIgnoreCase("NEWPASSWORD") == 0 )
                {
                    if ( !isNewPasswordSet() ) {
                        throw exceptions.getException(6097,
                                                        new String[] { driverPropertyInfo.name },
                                                        "08001");
                    }
                }
                else
                {
                    // For ordinary properties an empty string counts as missing.
                    String lValue = get(driverPropertyInfo.name);
                    if ( lValue == null || lValue.length() == 0 ) {
                        throw exceptions.getException(6097,
                                                        new String[] { driverPropertyInfo.name },
                                                        "08001");
                    }
                }
            }
            if(driverPropertyInfo.choices != null) //Make sure the supplied value is one of the choices.
            {
                String lSuppliedValue;
                
                lSuppliedValue = get(driverPropertyInfo.name);
                // Properties that were not supplied skip the check; matching against the choices
                // is case-insensitive.
                if ( lSuppliedValue != null) //Only check a value the user specified
                {
                    boolean fValidChoice = false;
                    for (int x=0; x < driverPropertyInfo.choices.length ; x++ )
                    {
                        if ( driverPropertyInfo.choices[x].compareToIgnoreCase(lSuppliedValue) == 0 )
                        {
                            fValidChoice = true;
                            break;
                        }
                    }
                    
                    if ( !fValidChoice )  
                        throw exceptions.getException(6103,
                                                        new String[] { driverPropertyInfo.name+"="+lSuppliedValue },
                                                        "08001");
                }
            }
        }
    }
    /**
     * Each entry goes through put(), so trimming, upper-casing and credential encoding apply;
     * propertyNames also includes p's defaults.
     */
    public void putUserSpecifed(Properties p)
    {
        //Put all name value properties supplied into the connection properties Table
        Enumeration keys;
        String key, value;
        keys = p.propertyNames();
        while (keys.hasMoreElements()) 
        {
            key = (String) keys.nextElement();
            value = p.getProperty(key);
            this.put(key, value);
        }
    }

    //load debug props from file and system properties
    private void loadDebugProps()
    {
        // Set first so the load runs at most once, even if it fails.
        debugPropsLoaded=true;
        loadFileDebugProps();
        // System properties are applied after the file, so they win on duplicate keys.
        loadSystemDebugProps();
    }
    
    // load debug props from a file "ddtdbg_attr.properties" 

    private void loadFileDebugProps()
    {
        String debugAttrFileLocation;
        Properties filePropTable;

        debugAttrFileLocation = getDebugAttrFileLocation();
        filePropTable=new Properties();

        try
        {
            // The file is looked up next to the jar, or in the package directory; if the location
            // is null or the file cannot be read, nothing is loaded.
            FileInputStream in = new FileInputStream(debugAttrFileLocation+File.separator+"ddtdbg_attr.properties");
            try
            {
                filePropTable.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch(Exception e)
        {
            // we want to ignore
            // Any exception, since the debug file may not exist, and that is valid
            return;             
        }

        setDebugProps(filePropTable);
    }

    // load debug props from the system properties 
    private void loadSystemDebugProps()
    {
        Properties systemPropTable;

        if ((systemPropTable=getSystemProperties()) != null)
            setDebugProps(systemPropTable);
    }

    /* Will extract debug props from the supplied props, and insert them into 
       the Properties table 
     */
    private void setDebugProps(Properties inputPropTable)
    {
        String prop;
        for (Enumeration enum2 = inputPropTable.propertyNames(); enum2.hasMoreElements();)
        {
            prop = (String) enum2.nextElement();
            // Only keys starting with DDTDBG., in any case, are copied.
            if (prop.toUpperCase().startsWith("DDTDBG."))
            {
                put(prop, inputPropTable.getProperty(prop));
            }
        }       
    }

    //  Get the current set of system properties
    
    static Properties getSystemProperties()
    {
        Properties systemPropTable = null;
        PrivilegedAction a = new PrivilegedAction() {
            public Object run() {return System.getProperties();}
        };
        
        try { 
            // Any failure, such as a SecurityException, leaves null, which the caller treats as no
            // system properties.
            systemPropTable = (Properties)AccessController.doPrivileged(a); 
        } catch (Exception e) { ; }
        
        return systemPropTable;
    }

    
    //  Get the directory of the jar holding this class, or the package directory
    //  when the classes are not loaded from a jar.

    static String getDebugAttrFileLocation()
    {
        String cwd = null;
        PrivilegedAction a = new PrivilegedAction() {
            public Object run() {   
                                    boolean isJar = false;
                                    URL loc = getClass().getProtectionDomain().getCodeSource().getLocation();
                                    String tmp = loc.getPath();
                                    try {
                                        String decoded = loc.toURI().getPath();
                                        if (decoded != null)
                                            tmp = decoded;
                                    } catch (URISyntaxException e) { /* keep the raw path */ }
                                    int len = tmp.length();
                                    // The suffix test ignores case; a path of four characters or
                                    // fewer is treated as a directory.
                                    if ( len > 4 )
                                        isJar = tmp.substring(len-4,len).equalsIgnoreCase(".jar");
                                    
                                    int head = 0;
                                    String prop = System.getProperty("os.name");

                                    // On Windows the URL path starts with a slash before the
                                    // drive, e.g. "/C:/lib/x.jar", so head = 1 drops it and gives
                                    // "C:/lib/".
                                    if (prop.indexOf("Windows") != -1) {
                                            head = 1;
                                    }
                                    
                                    int tail = len;                                  
                                    if ( isJar )
                                        tail = tmp.lastIndexOf('/')+1;
                                    
                                    tmp = tmp.substring(head, tail);

                                    if ( !isJar )
                                    {
                                        String packageName = getClass().getPackage().getName();
                                        // For a class directory the package path is appended, e.g.
                                        // ".../classes/" becomes
                                        // ".../classes/com/talbemex/jdbc/oabase".
                                        tmp += packageName.replace('.','/');
                                    }
                                    
                                    return tmp;
                                                                
                                }
        };

        try 
        {
            cwd = (String)AccessController.doPrivileged(a); 
        } 
        catch (Throwable t) { /* ignore */ }

        return cwd;             
    }

    /****************************************************************** 
     * Encode and decode a password/newPassword/Uid value so that is it
     * is not readable in memory 
     * Must return the data buffer in a portable format.  Java chars are UCS2.
     */
    private static final int KEYLEN = 128;
    /**
     * Decoy characters sit at output positions where d % 7 == 1.
     */
    private static final int DONTCARESTART = 1;
    private static final int DONTCARERANGE = 7;
    
    private static byte[] encryptionKey=null;
    private static ValueEncrypter strongEncrypter=null;
    
    static
    {
        // The key is 128 random bytes created once per class load, so encoded values can only be
        // decoded inside the same JVM.
        if (encryptionKey == null)
        {
            SecureRandom seed = new SecureRandom();
            encryptionKey = new byte[KEYLEN];
            seed.nextBytes(encryptionKey);
            
        }
        
        if(strongEncrypter == null)
        {
            // DESKeySpec uses only the first 8 bytes of the key.
            strongEncrypter = new ValueEncrypter(encryptionKey);
            
        }
    }
    
    /**
     * @return an encoded copy of the value, using the proprietary method.
     */    
    public static char[] encryptValue(char[] value)
    {
        return encryptValue(value, false);
    }

    /** This method encrypts character arrays using the DES 
     * algorithm (when useStrongEncoding is set to true) or a proprietary method
     * (when useStrongEncoding is set to false).
     */    
    public static char[] encryptValue(char[] value, boolean useStrongEncoding)
    {
        if (useStrongEncoding)
            return strongEncrypter.encrypt(value);
        
        int encryptionKeyLen = encryptionKey.length;
        int returnValueLen;
        
        // Arrays of 0 or 1 chars get no decoy; a single char is just XORed with the first key
        // byte.
        if ( value.length <=  DONTCARESTART )
        {   // Don't blow up trying to pad anything empty or with one char.
            returnValueLen = value.length;
        }
        else
        {   
            // For 7 chars: 1 + 6/6 = 2 decoys and 9 output chars, with decoys at 1 and 8. For 2
            // chars: 1 decoy, 3 output chars.
            int decoyCount = 1 + (value.length-1)/(DONTCARERANGE-1);
            returnValueLen =  value.length + decoyCount;   // Pad the array to put a decoy char every 7th place
        }
        
        char[] returnValue=new char[returnValueLen];

        int c=0; 

        for(int d=0; d < returnValueLen; d++ )
        {
          // The key is indexed by output position, not input position, and wraps every 128
          // positions. The byte is sign-extended, so a negative key byte also flips the high 8
          // bits; the same XOR in decryptValue undoes it.
          byte encryptedByte = encryptionKey[d%encryptionKeyLen];

          // Every 7th position, starting at position 1, holds a decoy
          if (d % DONTCARERANGE == DONTCARESTART ) 
              returnValue[d] = (char) encryptedByte;
          else  // This d spot is an encrypted byte of a character.
              returnValue[d] = (char) (value[c++] ^ encryptedByte);
        }

        return returnValue;
    }// end of encryptValue

    /**
     * @return a decoded copy of the value, using the proprietary method.
     */    
    public static char[] decryptValue(char[] value)
    {        
        return decryptValue(value, false);
    }

    /** This method decrypts character arrays using the DES 
     * algorithm (when useStrongEncoding is set to true) or a proprietary method
     * (when useStrongEncoding is set to false).
     */        
    public static char[] decryptValue(char[] value, boolean useStrongEncoding)
    {
        if (useStrongEncoding)
            return strongEncrypter.decrypt(value);

        int encryptionKeyLen = encryptionKey.length;

        int returnValueLen;
        // This inverts the padding from encryptValue: 9 becomes 9 - 1 - 7/7 = 7, and 16 becomes 16
        // - 1 - 14/7 = 13. It is valid only for arrays produced by encryptValue(value, false).
        if ( value.length <= DONTCARESTART )
            returnValueLen = value.length;
        else
            returnValueLen = value.length - 1 -(value.length-2)/DONTCARERANGE;   // Unpad the array of decoy characters

        char[] returnValue=new char[returnValueLen];
        int c=0;
        
        for(int d=0; d < value.length; d++ )
        {           
          byte encryptedByte = encryptionKey[d%encryptionKeyLen];
          
          // The decoy positions and key indexes match encryptValue exactly, so each XOR cancels.
          if (d % DONTCARERANGE != DONTCARESTART ) 
              returnValue[c++] = (char) (value[d] ^ encryptedByte);
        }

        return returnValue;
    }// end of decryptValue    

    // Removes leading and trailing whitespace; returns the array itself when there is none.
    private char[] trimCharArray(char[] value)
    {
        // All-blank input counts every char at the front and returns an empty array.
        char[] trimmedValue = null;
        int i=0;
        int totalLen = value.length;
        int lengthRemovedFromFront=0, lengthRemovedFromBack=0;
        
        // Strip off the front... read chars till there's not a space, or the we're past the end of hte buffer.
        for (;i<totalLen ;i++)
        {
           if ( Character.isWhitespace(value[i]))
               lengthRemovedFromFront++;
           else
               break;
        }
        
        // Strip off the back, without counting characters already removed from the front.
        for (i=totalLen-1; i >= lengthRemovedFromFront ;i--)
        {
           if ( Character.isWhitespace(value[i]))
               lengthRemovedFromBack++;
           else
               break;
        }
        
        // The input array itself is returned, not a copy.
        if ( lengthRemovedFromFront + lengthRemovedFromBack == 0 ) //no spaces are removed, then
            return value;
        
        int trimmedLen = totalLen - lengthRemovedFromFront - lengthRemovedFromBack;
        trimmedValue = new char[trimmedLen];
        
        for (i = 0; i<trimmedLen ; i++)
            trimmedValue[i] = value[i+lengthRemovedFromFront];
        
        return trimmedValue;
    }
    
    // ValueEncrypter 
     // to support encoding and decoding attribute values
     // 
     // Array elements are generally just a raw byte. Given this, character set 
     // encoding of UCS-2 (default) will be used 

    private static class ValueEncrypter 
    {
        
         private final byte[] ivbytes = { (byte)0xC5,(byte)0xC4,(byte)0xC7,(byte)0xC1,(byte)0xD4,(byte)0xC5,(byte)0xE2,(byte)0xC8 };

         private KeySpec keySpec;
         
         private SecretKeyFactory keyFactory;
         
         private Cipher cipher;
           
         private IvParameterSpec iv;
         
         // Create an encrypter object using the key specified
         ValueEncrypter(byte[] BytesForKeySpec)
         {
             // A failure here is only printed; later encrypt or decrypt calls then fail inside
             // their own try and return null.
             try
             {
                 iv = new IvParameterSpec(ivbytes);
                 keySpec = new DESKeySpec(BytesForKeySpec);
                 keyFactory = SecretKeyFactory.getInstance("DES");
                 cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
             }
             catch(Exception e)
             {
                 e.printStackTrace();
             }
         }
         
         public char[] encrypt(char[] iChars)
         {
            char[] oChars = null;
            
            try
            {
                // Generate a key
                SecretKey key = keyFactory.generateSecret(keySpec);
                // The key is regenerated and the shared cipher is re-initialised on every call,
                // with the same fixed IV.
                cipher.init(Cipher.ENCRYPT_MODE,key,iv);

                // Do the encryption
                byte[] inbuf  = UtilDataConversions.UCS2CharArrayToByteArray(iChars,0,iChars.length);
                byte[] outbuf = cipher.doFinal(inbuf);
                // With PKCS5 padding the DES output is a multiple of 8 bytes, so it splits evenly
                // into chars.
                oChars = new char[outbuf.length / 2];
                UtilDataConversions.ByteArrayToUCS2CharArray(outbuf, 0, oChars, 0, outbuf.length);
            }
            catch(Exception e)
            { 
                e.printStackTrace();
            }
            
            return oChars;

         }
         
         public char[] decrypt(char[] iChars)
         {
            char[] oChars = null;

            try 
            {
                // Generate a key
                SecretKey key = keyFactory.generateSecret(keySpec);
                cipher.init(Cipher.DECRYPT_MODE,key,iv);

                // Decrypt
                byte[] inbuf  = UtilDataConversions.UCS2CharArrayToByteArray(iChars,0,iChars.length);
                // The input must come from encrypt() using the same key; otherwise doFinal throws
                // and null is returned.
                byte[] outbuf = cipher.doFinal(inbuf);        
                oChars = new char[outbuf.length / 2];
                UtilDataConversions.ByteArrayToUCS2CharArray(outbuf, 0, oChars, 0, outbuf.length);
            }
            catch(Exception e)
            { 
                e.printStackTrace();
            }

            return oChars;

         }

    } // end of ValueEncrypter
    
}
