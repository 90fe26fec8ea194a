/*
 * Turns an OpenAccess JDBC URL into connection properties. parse rewrites the short "jdbc:ns:"
 * form into the longer openaccess prefix and records any protocol named before "://" as
 * NETWORKPROTOCOL. It also puts a placeholder host in place of the real host:port so the inherited
 * parser can read the rest. After that parse succeeds, the saved host:port is split into
 * serverName and portNumber. parseURLProperties reads the name=value list, allowing leading
 * semicolons and parenthesised values.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.jdbc.oabase.BaseURLParserConnectDrivers;

import java.sql.SQLException;
import java.util.Properties;

public class OpenAccessURLParser extends BaseURLParserConnectDrivers
{
  public boolean
  parse(String lccDriverName, String connectUrl,
	BaseConnectionProperties connectProps) throws SQLException
  {
    final String nsPrefix = "jdbc:ns:";
    final int nsPrefixLength = nsPrefix.length();
    final String dataDirectPrefix = "jdbc:datadirect:openaccess:";
    final int dataDirectPrefixLength = dataDirectPrefix.length();
    int dataDirectSlashSlash = -1;
    String networkProtocol = null;
    String serverNameAndPortNumber = null;
    int slashSlash = connectUrl.indexOf("://");

    if (
      connectUrl.startsWith(nsPrefix) &&
      slashSlash != -1
    )
    {
      // jdbc:ns://
      // jdbc:ns:tcp://
      // jdbc:ns:XYZ://
      if (nsPrefixLength < slashSlash)
      {
	networkProtocol = connectUrl.substring(nsPrefixLength, slashSlash);
      }
      else
      {
	networkProtocol = "";
      }

      String slashSlashEtcetera = connectUrl.substring(slashSlash);

      connectUrl = dataDirectPrefix + networkProtocol + slashSlashEtcetera;
    }

    dataDirectSlashSlash = connectUrl.indexOf("://");
    if (
      connectUrl.startsWith(dataDirectPrefix) &&
      dataDirectSlashSlash != -1
    )
    {
      String networkProtocol2 = null;

      // jdbc:datadirect:openaccess://
      // jdbc:datadirect:openaccess:tcp://
      // jdbc:datadirect:openaccess:XYZ://
      if (dataDirectPrefixLength < dataDirectSlashSlash)
      {
	networkProtocol2 =
	  connectUrl.substring(dataDirectPrefixLength, dataDirectSlashSlash);
      }
      else
      {
	networkProtocol2 = "";
      }

      String slashSlashEtcetera2 = connectUrl.substring(dataDirectSlashSlash);

      if (connectProps != null && networkProtocol2.length() > 0)
      {
	Properties networkProtocol2Ppties = new Properties();
	networkProtocol2Ppties.put("NETWORKPROTOCOL", networkProtocol2);
	connectProps.putUserSpecifed(networkProtocol2Ppties);
      }
      /* The base parser needs "//servername:portnumber" in the URL, so the
       * real server name and port are taken out here and a placeholder
       * "//dummy:0" is put in their place.
       */
      int firstSemicolon = connectUrl.indexOf(';');
      // Without a property list, everything after "://" is host:port; otherwise host:port ends at
      // the first semicolon, and the list resumes there after the placeholder.
      if (firstSemicolon == -1)
      {
	serverNameAndPortNumber = connectUrl.substring(dataDirectSlashSlash + 3);
	connectUrl = dataDirectPrefix + "//dummy:0";
      }
      else
      {
	serverNameAndPortNumber = connectUrl.substring(
	  dataDirectSlashSlash + 3,
	  firstSemicolon
	);
	connectUrl = dataDirectPrefix + "//dummy:0" + connectUrl.substring(
	  firstSemicolon
	);
      }
    }

    if (super.parse(lccDriverName, connectUrl, connectProps) == false)
    {
      return false;
    }
    if (serverNameAndPortNumber != null)
    {
      int lastColon = -1;

      for (
	int colon = serverNameAndPortNumber.indexOf(':');
	colon != -1;
	colon = serverNameAndPortNumber.indexOf(':', colon+1)
      )
      {
	lastColon = colon;
      }
      if (lastColon == -1)
      {
	return false;
      }

      /* The last colon separates the port, so colons in the server name
       * (e.g. IPv6 addresses) are kept. */
      String serverName = serverNameAndPortNumber.substring(0, lastColon);
      String portNumber = serverNameAndPortNumber.substring(lastColon+1);

      // These are written only after the base parse, which saw just the placeholder host.
      if (connectProps != null)
      {
	connectProps.put("serverName", serverName);
	connectProps.put("portNumber", portNumber);
      }
    }

    return true;
  }

  /**
   * Consumes the field url one name=value pair per pass into connectProps. Returns false on an
   * unclosed parenthesis or when a pass finds no name, as with leftover "abc" or "=x". Returns
   * true when a pass consumes the last of url, or when url was empty to begin with.
   */
  protected boolean parseURLProperties()
  {
    // allow ';' before JDBC URL property list

    boolean connectUrlChanged = true;
    int leadingSemicolons = 0;

    while (url.length() > 0 && connectUrlChanged)
    {
      connectUrlChanged = false;

      int leading;
      for (leading = 0; leading < url.length(); leading++)
      {
	char c = url.charAt(leading);

	if (c == ';' || Character.isWhitespace(c))
	{
	  // skip over a leading ; or whitespace
	}
	else
	{
	  break;
	}
      }
      url = url.substring(leading);
      /* At this point, "url" should point to the beginning of the leftover
       * url, which has to be either empty or the name=value; stuff 
       */
      int index = url.indexOf("=");

      if (index > 0)
      {
	int start = 0;
	int end = 0;
	String str = null;
	String attribute = url.substring(0, index);
	String value = "";

	url = url.substring(index+1).trim();

	if (url.length() > 0)
	{
	  // support name=(value)[;...] syntax
	  if (url.charAt(0) == '(')
	  {
	    int openParens = 0;
	    int closeParens = 0;
	    int i = 0;

	    while (true)
	    {
	      if (i >= url.length())
	      {
		// no closing parenth
		return false;
	      }
	      char c = url.charAt(i);

	      if (c == '(')
	      {
		openParens++;
	      }
	      else if (c == ')')
	      {
		closeParens++;
	      }
	      i++;
	      if (closeParens >= openParens)
	      {
		break;
	      }
	    }

	    end = url.indexOf(';', i-1);
	  }
	  else
	  {
	    end = url.indexOf(';');
	  }
	  if (end == -1)
	  {
	    value = url;
	    url = "";
	    connectUrlChanged = true;
	  }
	  else
	  {
	    if (end > 0)
	    {
	      value = url.substring(0, end);
	      url = url.substring(end+1);
	      connectUrlChanged = true;
	    }
	    else if (end == 0)
	    {
	      // As in "A=;B=1": A is stored with an empty value and the ';' is dropped.
	      url = url.substring(1);
	      connectUrlChanged = true;
	    }
	  }
	  if (value != null && connectProps != null)
	  {
	    connectProps.put(attribute, value);
	  }
	}
	else
	{
	  // A trailing "A=" leaves A unset but still ends the list, since url is now empty.
	  connectUrlChanged = true;
	}
      }
    }
    return connectUrlChanged;
  }
}
