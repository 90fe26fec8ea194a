package com.talbemex.jdbc.oabase;

import java.sql.ClientInfoStatus;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class implements the behavior of a Connection object that is specific to the JDBC 4.0 API.<br>
 */
public final class BaseConnection40 extends BaseConnection {
  
  // Codes for client info properties not supported or set incorrectly.
  
  public static final int CLIENTINFO_REASON_UNKNOWN = 0;
  public static final int CLIENTINFO_REASON_UNKNOWN_PROPERTY = 1;
  public static final int CLIENTINFO_REASON_VALUE_INVALID = 2;
  public static final int CLIENTINFO_REASON_VALUE_TRUNCATED = 3;

  /**
   * Turns a map of property name to Integer reason code into name to ClientInfoStatus; a value
   * that is not an Integer throws ClassCastException.
   */
  public static SQLClientInfoException getSQLClientException(String _message, Map _failedProperties) {
    SQLClientInfoException sce;
    HashMap failureMap = new HashMap(_failedProperties.size());
    Set propertySet = _failedProperties.keySet();
    Iterator itr = propertySet.iterator();
    String propertyName;
    int propertyCode;
    
    while (itr.hasNext()) {
      propertyName = (String)itr.next();
      propertyCode = ((Integer)_failedProperties.get(propertyName)).intValue();
      failureMap.put(propertyName, getClientInfoStatus(propertyCode));
    }
    
    sce = new SQLClientInfoException(_message, failureMap);
    
    return sce;
  }
  
  public static ClientInfoStatus getClientInfoStatus(int _propertyCode) {
    ClientInfoStatus status; 
    
    switch (_propertyCode) {
      case CLIENTINFO_REASON_UNKNOWN_PROPERTY:
        status = ClientInfoStatus.REASON_UNKNOWN_PROPERTY;
        break;
      case CLIENTINFO_REASON_VALUE_INVALID:
        status = ClientInfoStatus.REASON_VALUE_INVALID;
        break;
      case CLIENTINFO_REASON_VALUE_TRUNCATED:
        status = ClientInfoStatus.REASON_VALUE_TRUNCATED;
        break;
      // CLIENTINFO_REASON_UNKNOWN and any unrecognised code both map to REASON_UNKNOWN.
      default:
        status = ClientInfoStatus.REASON_UNKNOWN;
    }
    
    return status;
  }

	/**
	 * Sets the value of the client info properties specified by properties. properties contains a list of the properties to be set. 
	 * Each property is a name-value pair with type String, String. If properties is null, then no properties are set. 
	 * If some properties cannot be set, the subclass returns an SQLClientInfoException. If the Driver does not support setting any of the specified properties, 
	 * an SQLClientInfoException is thrown.
	 * 
	 * @param properties the list of client info properties
	 * @throws SQLClientInfoException if the database server returns an error while setting the value or if the Driver does not support setting of any of the properties.
	 */
  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    
    Enumeration keys;
    String key = "";
    String value;
    
    // A null set of properties sets nothing.
    if (properties != null) {
      keys = properties.propertyNames();
      // Properties are applied one at a time, so the first failure throws and leaves the earlier
      // ones set.
      while (keys.hasMoreElements()) {
        key = (String)keys.nextElement();
        value = properties.getProperty(key);
        setClientInfo(key, value);
      }
    }
  }
  
	/**
	 * Sets the value of the client info property specified by name to the value specified by value. 
	 * 
	 * For further information about this method, see {@link java.sql.Connection#setClientInfo(java.lang.String, java.lang.String) java.sql.Connection.setClientInfo}.
	 * @param _name the property name
	 * @param _value the property value  
	 * @throws SQLClientInfoException if the database server returns an error while setting the client info value or if the Driver does not support setting the client info property.
	 */
  @Override
  public void setClientInfo(String _name, String _value) throws SQLClientInfoException {
	    
	    HashMap failedProperties;
	    
	    try {
	      // A closed connection is reported as a SQLClientInfoException like any other failure.
	      if (implConnection == null) {
	        throw exceptions.getException(6009);    // Connection already closed.
	      }

	      setAttribute(_name, _value);
	    }
	    catch (SQLException sqlEx) {
	      // The failed property is reported with an unknown reason.
	      int reason = CLIENTINFO_REASON_UNKNOWN;
	      failedProperties = new HashMap();
	      failedProperties.put(_name, new Integer(reason));
	      throw getSQLClientException(sqlEx.getMessage(), failedProperties);
	    }
	  }
}
