/*
 * Names connection-attribute keys and declares typed getters and setters for them, extending the
 * SSP attribute interface. String accessors cover credentials, names and custom properties, while
 * Integer accessors cover the remaining numeric settings. The AttribList methods read or write
 * whole attribute groups in several formats, and their getters take an existing list as input.
 */
package com.talbemex.openaccess.ctxt;

import com.talbemex.openaccess.ssp.AttribList;
import com.talbemex.openaccess.ssp.SspAttributes;

/**
 * Context attributes
 * 
 */
public interface CtxtAttributes extends SspAttributes {
    /**
     * Each key's text equals its own constant name.
     */
    String	NETWORKPROTOCOL = "NETWORKPROTOCOL";
    String	PORTNUMBER	= "PORTNUMBER";
    String	SERVERNAME	= "SERVERNAME";
    String	DATABASE        = "DATABASE";
    String	USER		= "USER";
    String	PASSWORD	= "PASSWORD";

    /**
     * HUSER/HPASSWORD and DBUSER/DBPASSWORD are kept apart from USER and PASSWORD, each pair with
     * its own accessors below.
     */
    String HUSER = "HUSER";
    String HPASSWORD = "HPASSWORD";
    
    String DBUSER = "DBUSER";
    String DBPASSWORD = "DBPASSWORD";
    
    String SERVERDATASOURCE = "SERVERDATASOURCE";

    String BLOCKFETCHFORUPDATE = "BLOCKFETCHFORUPDATE";
    String SLKSTATICCURSORLONGCOLBUFFLEN = "SLKSTATICCURSORLONGCOLBUFFLEN";
    /**
     * Read and written through getNewPassword and setNewPassword.
     */
    String NEWPASSWORD = "NEWPASSWORD";
    String ORANUMBER0ISNUMERIC = "ORANUMBER0ISNUMERIC";
    String MSSMAPLONGTODECIMAL = "MSSMAPLONGTODECIMAL";

    String APPLICATIONNAME = "APPLICATIONNAME";
    String ALLOWPREFETCH = "ALLOWPREFETCH";
    String FIXCHARTRIM = "FIXCHARTRIM";
    String TRANSLITERATIONWASERVER = "TRANSLITERATIONWASERVER";
    String WABADDESCRIBEPARAM54 = "WABADDESCRIBEPARAM54";

    String SSLDATAENCRYPTION = "SSLDATAENCRYPTION";
    
    String CUSTOMPROPERTIES = "CUSTOMPROPERTIES";
    String DSQUERYTIMEOUT = "DSQUERYTIMEOUT";

    String	getDatabaseName();
    void	setDatabaseName(String value); 
    String	getUser();
    void	setUser(String value); 
    String	getPassword();
    void	setPassword(String value); 

    String  getDBUser();
    void    setDBUser(String value);

    String  getDBPassword();
    void    setDBPassword(String value);

    String getHUser();
    void setHUser(String value);
    
    String getHPassword();
    void setHPassword(String value);
    
    String getNewPassword();
    void setNewPassword(String value);

    // SDS attributes
    AttribList getSDSAttributes();
    /**
     * Each attribute-group format has a matching get and set pair; only the plain form's getter
     * takes no previous list.
     */
    void setSDSAttributes(AttribList attribs);

    // SDS attributes format 54
    AttribList getSDSAttributes54(AttribList prevAttribs);
    void setSDSAttributes54(AttribList attribs);
    
    // SDS attributes format 54 only
    AttribList getSDSAttributes54Only(AttribList prevAttribs);
    void setSDSAttributes54Only(AttribList attribs);
    
    // SDS attributes format 54 OpenAccess
    AttribList getSDSAttributesOA(AttribList prevAttribs);
    void setSDSAttributesOA(AttribList attribs);
    
    String  getServerDataSource();
    void	setServerDataSource(String value);
	
    /**
     * Numeric settings are boxed Integer rather than int, so null can pass through these
     * accessors.
     */
    Integer  getBlockFetchForUpdate();
    void setBlockFetchForUpdate(Integer value);
	
	Integer  getSLKStaticCursorLongColBuffLen();
    void setSLKStaticCursorLongColBuffLen(Integer value);

    Integer  getORANumber0IsNumeric();
    void setORANumber0IsNumeric(Integer value);

    Integer  getMSSMapLongToDecimal();
    void setMSSMapLongToDecimal(Integer value);

    /**
     * Only a getter is declared for the application name, so this interface offers no way to
     * change it.
     */
    String getApplicationName();
    
    Integer getAllowPrefetch();
    void setAllowPrefetch(Integer value);

    Integer getFixCharTrim();
    void setFixCharTrim(Integer value);

    Integer getTransliterationWorkaroundServer();
    void setTransliterationWorkaroundServer(Integer value);

    Integer getWABadDescribeParam54();
    void setWABadDescribeParam54(Integer value);

	String  getCustomProperties();
    void setCustomProperties(String value);

	Integer  getDsQueryTimeout();
    void setDsQueryTimeout(Integer value);

	Integer  getSSLDataEncryption();
    void setSSLDataEncryption(Integer value);

}
