/*
 * Data source that holds extra connection settings as nullable fields, each with a plain getter
 * and setter, and supplies the XA delegate for its connections. implAddProperties and
 * implGetPropertyNameValuePairs export the same settings in two forms: entries in a naming
 * Reference, and a semicolon-separated name=value string. Both write only non-null fields, use
 * each field's name as the key, and follow one fixed order. In that order hostNameInCertificate
 * comes before validateServerCertificate, the reverse of the declaration order.
 */
package com.talbemex.jdbcx.openaccess;

import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbcx.oabase.BaseImplXAResource;
import com.talbemex.jdbcx.oabase.BaseXADataSource;

import java.sql.SQLException;

import javax.naming.Reference;
import javax.naming.StringRefAddr;

/**
 * XA data source for OpenAccess connections.
 */
public class OpenAccessDataSource extends BaseXADataSource
{
  /**
   * Every field starts null, and null means the setting is left out of both exports. Storing a
   * value and then storing null again removes it.
   */
  String DBUser;
  String DBPassword;
  String HUser;
  String HPassword;
  String newPassword;
  String serverDataSource;
  String networkProtocol;
  /**
   * The numeric settings use Integer rather than int, so an unset value (null) can be told apart
   * from zero.
   */
  Integer blockFetchForUpdate;
  Integer allowPrefetch;
  Integer fixCharTrim;
  Integer transliterationWorkaroundServer;
  Integer SLKStaticCursorLongColBuffLen;
  String cipherSuites;
  String IIOPObjectKey;
  String IIOPOperationTarget;
  Integer ORANumber0IsNumeric;
  Integer MSSMapLongToDecimal;
  String applicationName;
  Integer encrypted;
  String customProperties;
  String trustStore;
  String trustStorePassword;
  /**
   * This setting is a String, not an Integer, so its text is exported exactly as given.
   */
  String validateServerCertificate;
  String hostNameInCertificate;

  /**
   * Each call returns a new delegate bound to the given connection, replacing the base version
   * that returns null.
   */
  @Override
  protected BaseImplXAResource createImplXAResource(BaseConnection conn)
  {
    return new OpenAccessImplXAResource(conn);
  }

  // Methods to get/set data source properties -------------

  public String getDBUser()
  {
    return(DBUser);
  }

  /**
   * Values are stored as given, with no checks; the same holds for every setter here.
   */
  public void setDBUser(String s)
  {
    DBUser = s;
  }

  public String getDBPassword()
  {
    return(DBPassword);
  }

  /**
   * The password is kept as a plain String and, when set, appears in both the Reference and the
   * name/value string.
   */
  public void setDBPassword(String s)
  {
    DBPassword = s;
  }

  public String getHUser()
  {
    return(HUser);
  }

  public void setHUser(String s)
  {
    HUser = s;
  }

  public String getHPassword()
  {
    return(HPassword);
  }

  public void setHPassword(String s)
  {
    HPassword = s;
  }

  public String getNewPassword()
  {
    return(newPassword);
  }

  /**
   * Like the other passwords, this value is exported in clear text by both export methods.
   */
  public void setNewPassword(String s)
  {
    newPassword = s;
  }

  public String getServerDataSource()
  {
    return(serverDataSource);
  }

  public void setServerDataSource(String s)
  {
    serverDataSource = s;
  }

  public String getNetworkProtocol()
  {
    return(networkProtocol);
  }

  public void setNetworkProtocol(String s)
  {
    networkProtocol = s;
  }

  public Integer getBlockFetchForUpdate()
  {
    return(blockFetchForUpdate);
  }

  /**
   * Any Integer is accepted, including negatives; no range is enforced here.
   */
  public void setBlockFetchForUpdate(Integer i)
  {
    blockFetchForUpdate = i;
  }

  public Integer getAllowPrefetch()
  {
    return(allowPrefetch);
  }

  public void setAllowPrefetch(Integer i)
  {
    allowPrefetch = i;
  }

  public Integer getFixCharTrim()
  {
    return(fixCharTrim);
  }

  public void setFixCharTrim(Integer i)
  {
    fixCharTrim = i;
  }

  public Integer getTransliterationWorkaroundServer()
  {
    return(transliterationWorkaroundServer);
  }

  public void setTransliterationWorkaroundServer(Integer i)
  {
    transliterationWorkaroundServer = i;
  }

  public Integer getSLKStaticCursorLongColBuffLen()
  {
    return(SLKStaticCursorLongColBuffLen);
  }

  public void setSLKStaticCursorLongColBuffLen(Integer i)
  {
    SLKStaticCursorLongColBuffLen = i;
  }

  public String getCipherSuites()
  {
    return(cipherSuites);
  }

  /**
   * The whole string is stored as a single value; it is not split or parsed here.
   */
  public void setCipherSuites(String s)
  {
    cipherSuites = s;
  }

  public String getIIOPObjectKey()
  {
    return(IIOPObjectKey);
  }

  public void setIIOPObjectKey(String s)
  {
    IIOPObjectKey = s;
  }

  public String getIIOPOperationTarget()
  {
    return(IIOPOperationTarget);
  }

  public void setIIOPOperationTarget(String s)
  {
    IIOPOperationTarget = s;
  }

  public Integer getORANumber0IsNumeric()
  {
    return(ORANumber0IsNumeric);
  }

  public void setORANumber0IsNumeric(Integer i)
  {
    ORANumber0IsNumeric = i;
  }

  public Integer getMSSMapLongToDecimal()
  {
    return(MSSMapLongToDecimal);
  }

  public void setMSSMapLongToDecimal(Integer i)
  {
    MSSMapLongToDecimal = i;
  }

  public String getApplicationName()
  {
    return(applicationName);
  }

  public void setApplicationName(String s)
  {
    applicationName = s;
  }

  public Integer getEncrypted()
  {
    return(encrypted);
  }

  /**
   * Set to null, it drops out of both exports, which is not the same as setting zero.
   */
  public void setEncrypted(Integer i)
  {
    encrypted = i;
  }

  public String getCustomProperties()
  {
    return(customProperties);
  }

  public void setCustomProperties(String s)
  {
    customProperties = s;
  }

  public String getTrustStore()
  {
    return(trustStore);
  }

  public void setTrustStore(String s)
  {
    trustStore = s;
  }

  public String getTrustStorePassword()
  {
    return(trustStorePassword);
  }

  /**
   * The value is exported under the key trustStorePassword whenever it is non-null.
   */
  public void setTrustStorePassword(String s)
  {
    trustStorePassword = s;
  }

  public String getHostNameInCertificate()
  {
    return(hostNameInCertificate);
  }

  public void setHostNameInCertificate(String s)
  {
    hostNameInCertificate = s;
  }

  public String getValidateServerCertificate()
  {
    return(validateServerCertificate);
  }

  /**
   * A null value removes the setting from both exports.
   */
  public void setValidateServerCertificate(String s)
  {
    validateServerCertificate = s;
  }

  /**
   * Adds one StringRefAddr per set field, keyed by the field name. Integers are stored through
   * toString, so a fixCharTrim of 1 becomes the address "fixCharTrim" with content "1". A data
   * source with nothing set adds no addresses.
   */
  @Override
  protected void implAddProperties(Reference ref)
  {
    if (DBUser != null)
      ref.add(new StringRefAddr("DBUser", DBUser));

    if (DBPassword != null)
      ref.add(new StringRefAddr("DBPassword", DBPassword));

    if (HUser != null)
      ref.add(new StringRefAddr("HUser", HUser));

    if (HPassword != null)
      ref.add(new StringRefAddr("HPassword", HPassword));

    if (newPassword != null)
      ref.add(new StringRefAddr("newPassword", newPassword));

    if (serverDataSource != null)
      ref.add(new StringRefAddr("serverDataSource", serverDataSource));

    if (networkProtocol != null)
      ref.add(new StringRefAddr("networkProtocol", networkProtocol));

    // The Integer is converted to its decimal text because StringRefAddr holds only strings.
    if (blockFetchForUpdate != null)
      ref.add(new StringRefAddr("blockFetchForUpdate", blockFetchForUpdate.toString()));

    if (allowPrefetch != null)
      ref.add(new StringRefAddr("allowPrefetch", allowPrefetch.toString()));

    if (fixCharTrim != null)
      ref.add(new StringRefAddr("fixCharTrim", fixCharTrim.toString()));

    if (transliterationWorkaroundServer != null)
      ref.add(new StringRefAddr("transliterationWorkaroundServer", transliterationWorkaroundServer.toString()));

    if (SLKStaticCursorLongColBuffLen != null)
      ref.add(new StringRefAddr("SLKStaticCursorLongColBuffLen", SLKStaticCursorLongColBuffLen.toString()));

    if (cipherSuites != null)
      ref.add(new StringRefAddr("cipherSuites", cipherSuites));

    if (IIOPObjectKey != null)
      ref.add(new StringRefAddr("IIOPObjectKey", IIOPObjectKey));

    if (IIOPOperationTarget != null)
      ref.add(new StringRefAddr("IIOPOperationTarget", IIOPOperationTarget));

    if (ORANumber0IsNumeric != null)
      ref.add(new StringRefAddr("ORANumber0IsNumeric", ORANumber0IsNumeric.toString()));

    if (MSSMapLongToDecimal != null)
      ref.add(new StringRefAddr("MSSMapLongToDecimal", MSSMapLongToDecimal.toString()));

    // toString on a String returns the same text, so these entries store the value unchanged.
    if (applicationName != null)
      ref.add(new StringRefAddr("applicationName", applicationName.toString()));

    if (encrypted != null)
      ref.add(new StringRefAddr("encrypted", encrypted.toString()));

    if (customProperties != null)
      ref.add(new StringRefAddr("customProperties", customProperties.toString()));

    if (trustStore != null)
      ref.add(new StringRefAddr("trustStore", trustStore.toString()));

    if (trustStorePassword != null)
      ref.add(new StringRefAddr("trustStorePassword", trustStorePassword.toString()));

    if (hostNameInCertificate != null)
      ref.add(new StringRefAddr("hostNameInCertificate", hostNameInCertificate.toString()));

    if (validateServerCertificate != null)
      ref.add(new StringRefAddr("validateServerCertificate", validateServerCertificate.toString()));
  }

  /**
   * Builds pairs in the same order as implAddProperties. For example, DBUser "a" and fixCharTrim 1
   * with nothing else set give "DBUser=a;fixCharTrim=1".
   */
  @Override
  protected String implGetPropertyNameValuePairs()
  throws SQLException
  {
    // The separator test checks the length so far, so the first pair gets no leading semicolon and
    // each later pair gets exactly one.
    String s = "";

    if (DBUser != null)
      s += ((s.length() == 0) ? "" : ";") + "DBUser=" + DBUser;

    if (DBPassword != null)
      s += ((s.length() == 0) ? "" : ";") + "DBPassword=" + DBPassword;

    if (HUser != null)
      s += ((s.length() == 0) ? "" : ";") + "HUser=" + HUser;

    if (HPassword != null)
      s += ((s.length() == 0) ? "" : ";") + "HPassword=" + HPassword;

    if (newPassword != null)
      s += ((s.length() == 0) ? "" : ";") + "newPassword=" + newPassword;

    if (serverDataSource != null)
      s += ((s.length() == 0) ? "" : ";") + "serverDataSource=" + serverDataSource;

    if (networkProtocol != null)
      s += ((s.length() == 0) ? "" : ";") + "networkProtocol=" + networkProtocol;

    // String concatenation turns the Integer into decimal text, so 0 gives
    // "blockFetchForUpdate=0".
    if (blockFetchForUpdate != null)
      s += ((s.length() == 0) ? "" : ";") + "blockFetchForUpdate=" + blockFetchForUpdate;

    if (allowPrefetch != null)
      s += ((s.length() == 0) ? "" : ";") + "allowPrefetch=" + allowPrefetch;

    if (fixCharTrim != null)
      s += ((s.length() == 0) ? "" : ";") + "fixCharTrim=" + fixCharTrim;

    if (transliterationWorkaroundServer != null)
      s += ((s.length() == 0) ? "" : ";") + "transliterationWorkaroundServer=" + transliterationWorkaroundServer;

    if (SLKStaticCursorLongColBuffLen != null)
      s += ((s.length() == 0) ? "" : ";") + "SLKStaticCursorLongColBuffLen=" + SLKStaticCursorLongColBuffLen;

    if (cipherSuites != null)
      s += ((s.length() == 0) ? "" : ";") + "cipherSuites=" + cipherSuites;

    if (IIOPObjectKey != null)
      s += ((s.length() == 0) ? "" : ";") + "IIOPObjectKey=" + IIOPObjectKey;

    if (IIOPOperationTarget != null)
      s += ((s.length() == 0) ? "" : ";") + "IIOPOperationTarget=" + IIOPOperationTarget;

    if (ORANumber0IsNumeric != null)
      s += ((s.length() == 0) ? "" : ";") + "ORANumber0IsNumeric=" + ORANumber0IsNumeric;

    if (MSSMapLongToDecimal != null)
      s += ((s.length() == 0) ? "" : ";") + "MSSMapLongToDecimal=" + MSSMapLongToDecimal;

    if (applicationName != null)
      s += ((s.length() == 0) ? "" : ";") + "applicationName=" + applicationName;

    if (encrypted != null)
      s += ((s.length() == 0) ? "" : ";") + "encrypted=" + encrypted;

    if (customProperties != null)
      s += ((s.length() == 0) ? "" : ";") + "customProperties=" + customProperties;

    if (trustStore != null)
      s += ((s.length() == 0) ? "" : ";") + "trustStore=" + trustStore;

    if (trustStorePassword != null)
      s += ((s.length() == 0) ? "" : ";") + "trustStorePassword=" + trustStorePassword;

    if (hostNameInCertificate != null)
      s += ((s.length() == 0) ? "" : ";") + "hostNameInCertificate=" + hostNameInCertificate;

    if (validateServerCertificate != null)
      s += ((s.length() == 0) ? "" : ";") + "validateServerCertificate=" + validateServerCertificate;

    // With no field set, the result is null rather than an empty string, which tells the caller
    // there are no pairs at all.
    if (s.length() == 0)
      s = null;

    return(s);
  }}
