/*
 * Gives typed get and set access to connection settings kept as strings in a
 * BaseConnectionProperties store, and exchanges some of them with the server as AttribList entries
 * keyed by number. The getSDS methods add ids to a request list, some only for settings still
 * unset locally, and the matching setSDS methods copy reply values back for the same ids. Most
 * accessors go through getAttribute and setAttribute, and the integer and boolean helpers parse or
 * format strings on top of them. checkComplete checks that a server name and port are present.
 */
package com.talbemex.openaccess.jdbc;

import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.openaccess.ctxt.CtxtAttributes;
import com.talbemex.openaccess.ssp.AttribList;
import com.talbemex.openaccess.ssp.Message;

import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * This class provides strongly typed access to the properties of the JDBC Base
 * property class. Since the attributes are stored in a BaseConnectionProperties
 * object, the values are Strings. This hides this behavior.
 */

public final class ConnectAttributes implements CtxtAttributes {
	/**
	 * Property names used as map keys by the accessors below; they are already upper-case,
	 * matching the form setAttribute stores.
	 */
	public static final String CIPHERSUITES = "CIPHERSUITES";
	public static final String NETWORKLOGFILE = "NETWORKLOGFILE";
	public static final String IIOPOBJECTKEY = "IIOPOBJECTKEY";
	public static final String IIOPOPERATIONTARGET = "IIOPOPERATIONTARGET";
	public static final String ENCRYPTED = "ENCRYPTED";
	public static final String TRUSTSTORE = "TRUSTSTORE";
	public static final String TRUSTSTOREPASSWORD = "TRUSTSTOREPASSWORD";
	public static final String VALIDATESERVERCERTIFICATE = "VALIDATESERVERCERTIFICATE";
	public static final String HOSTNAMEINCERTIFICATE = "HOSTNAMEINCERTIFICATE";
	public static final String CRYPTOPROTOCOLVERSION = "CRYPTOPROTOCOLVERSION";

	public static final String JBM_MINBUFFERSIZE = "JBM_MINBUFFERSIZE";
	public static final String JBM_SIZEINCREMENT = "JBM_SIZEINCREMENT";
	public static final String JBM_INITIALPOOLSIZE = "JBM_INITIALPOOLSIZE";
	public static final String JBM_MAXPOOLSIZE = "JBM_MAXPOOLSIZE";

	/**
	 * Every read and write here goes straight to this store, so changes are visible through
	 * getBaseConnectionProperties.
	 */
	private BaseConnectionProperties bcp;

	public ConnectAttributes(BaseConnectionProperties bcp) {
		this.bcp = bcp;
	}

	public BaseConnectionProperties getBaseConnectionProperties() {
		return bcp;
	}

	/**
	 * Builds a new request list with the ids of the five settings still unset locally, plus 176
	 * always; setSDSAttributes reads the same ids back. For example, with a database name set and
	 * the others unset, the list holds 72, 70, 173, 174 and 176.
	 */
	public AttribList getSDSAttributes() {
		AttribList attribList = new AttribList();
		if (this.getDatabaseName() == null) {
			attribList.addInteger(1, 36);
		}
		if (this.getBlockFetchForUpdate() == null) {
			attribList.addInteger(1, 72);
		}
		if (this.getSLKStaticCursorLongColBuffLen() == null) {
			attribList.addInteger(1, 70);
		}
		if (this.getORANumber0IsNumeric() == null) {
			attribList.addInteger(1, 173);
		}
		if (this.getMSSMapLongToDecimal() == null) {
			attribList.addInteger(1, 174);
		}
		// Always make SSL Data Encryption available to the server.
		attribList.addInteger(1, 176);

		return attribList;
	}

	/**
	 * Appends to the caller's list and returns that same object: 245 and 142 only when
	 * ALLOWPREFETCH and FIXCHARTRIM are unset, and 237 always.
	 */
	public AttribList getSDSAttributes54(AttribList attribList) {

		if (this.getAllowPrefetch() == null) {
			attribList.addInteger(1, 245);
		}
		if (this.getFixCharTrim() == null) {
			attribList.addInteger(1, 142);
		}
		attribList.addInteger(1, 237);
		return attribList;
	}

	/**
	 * Adds 239 unconditionally; setSDSAttributes54Only reads it back.
	 */
	public AttribList getSDSAttributes54Only(AttribList attribList) {
		attribList.addInteger(1,
				239);
		return attribList;
	}

	/**
	 * Adds 291 and 292 unconditionally; setSDSAttributesOA reads both back.
	 */
	public AttribList getSDSAttributesOA(AttribList attribList) {
		attribList.addInteger(1, 291);
		attribList.addInteger(1, 292);
		return attribList;
	}

	/**
	 * Reply values only fill settings that are still unset, so a locally configured value wins
	 * over the server's. An empty database name string is ignored just like a missing one.
	 */
	public void setSDSAttributes(AttribList attribList) {
		String s;
		Integer i;
		s = attribList.getStringValue(36);
		if (((this.getDatabaseName() == null) && (s != null))
				&& (s.length() != 0)) {
			this.setDatabaseName(s);
		}
		i = attribList
				.getIntegerValue(72);
		if ((this.getBlockFetchForUpdate() == null) && (i != null)) {
			this.setBlockFetchForUpdate(i);
		}
		i = attribList
				.getIntegerValue(70);
		if ((this.getSLKStaticCursorLongColBuffLen() == null) && (i != null)) {
			this.setSLKStaticCursorLongColBuffLen(i);
		}
		i = attribList
				.getIntegerValue(173);
		if ((this.getORANumber0IsNumeric() == null) && (i != null)) {
			this.setORANumber0IsNumeric(i);
		}
		i = attribList
				.getIntegerValue(174);
		if ((this.getMSSMapLongToDecimal() == null) && (i != null)) {
			this.setMSSMapLongToDecimal(i);
		}
		// always provide the Option for SSL Data Encryption
		i = attribList
				.getIntegerValue(176);
		// Unlike the fields above, a reply value here replaces any local SSLDATAENCRYPTION
		// setting, and a missing one resets it to 1.
		if (i != null) {
			this.setSSLDataEncryption(i); // use the user setting
		} else {
			// If the user provided no setting, the default is 1.
			this.setSSLDataEncryption(new Integer(1));
		}
	}

	/**
	 * The server sends these two as booleans but they are stored as integers, true as 1 and false
	 * as 0, and only when unset locally.
	 */
	public void setSDSAttributes54(AttribList attribList) {
		Boolean b;
		Integer i;
		b = attribList.getBooleanValue(245);
		if (this.getAllowPrefetch() == null && b != null) {
			this.setAllowPrefetch(new Integer(b.booleanValue() ? 1 : 0));
		}
		b = attribList.getBooleanValue(142);
		if (this.getFixCharTrim() == null && b != null) {
			this.setFixCharTrim(new Integer(b.booleanValue() ? 1 : 0));
		}
		// always provide the Option for Transliteration.
		// If the user provided no setting, just stay the way we are.
		i = attribList.getIntegerValue(237);
		// A reply value here replaces any local TRANSLITERATIONWASERVER setting.
		if (i != null) {
			this.setTransliterationWorkaroundServer(i);
		}
	}

	public void setSDSAttributes54Only(AttribList attribList) {
		Integer i;
		// always provide the Option for Bad Describe.
		// If the user provided no setting, no workaround will be done.
		i = attribList
				.getIntegerValue(239);
		// A reply value here replaces any local WABADDESCRIBEPARAM54 setting.
		if (i != null) {
			this.setWABadDescribeParam54(i);
		}
	}

	/**
	 * Rebuilds CUSTOMPROPERTIES from the server's key=default pairs in attribute 291. The result
	 * has the server's keys in the server's order and spelling. Each key takes the user's value
	 * when the user's list names the same key ignoring case, and the server default otherwise.
	 * User keys the server does not list are dropped. Example: server "A=1;B=2" with user
	 * "(b=5;C=9)" gives "A=1;B=5". If 291 is absent the result is empty, and CUSTOMPROPERTIES is
	 * still overwritten with that empty string.
	 */
	public void setSDSAttributesOA(AttribList attribList) {
		String s;
		Integer i;
		s = attribList.getStringValue(291);
		String UserCPs = this.getCustomProperties();
		StringBuffer SB = new StringBuffer();
		if (s == null) {
			s = "";
		}
		// A missing user list is treated as empty, so every key gets the server default.
		if (UserCPs == null) {
			UserCPs = "";
		}
		String Key;
		String Value;
		boolean firstKey = true;
		// Server pairs are split on ';', so a default value cannot itself contain ';'.
		StringTokenizer st = new java.util.StringTokenizer(s, ";");
		while (st.hasMoreTokens()) {
			String setable = st.nextToken();
			Key = "";
			Value = "";
			StringTokenizer st2 = new java.util.StringTokenizer(setable, "=");
			if (st2.hasMoreTokens()) {
				// if we already have a value for this one use that
				// else use the default.
				String KeyToCheck = st2.nextToken();
				String validValue = "";
				if (st2.hasMoreTokens()) {
					// After the key, switching the delimiter to ';' returns the rest of the pair
					// with its leading '=', which substring(1) removes. So "A=x=y" yields "x=y",
					// while "A=" yields "" because only delimiters remain.
					validValue = st2.nextToken(";").substring(1);
				}
				// Check if there is a setting.
				boolean keyAlreadySet = false;
				int UserCPsLen = UserCPs.length();
				// Parentheses around the whole user list are removed before scanning, e.g.
				// "(A=1;B=2)" becomes "A=1;B=2", and the stripped string is kept for the following
				// keys.
				if (UserCPsLen >= 2 && UserCPs.charAt(0) == '('
						&& UserCPs.charAt(UserCPsLen - 1) == ')') {
					UserCPs = UserCPs.substring(1,
							UserCPsLen - 1);
				}
				StringTokenizer st3 = new java.util.StringTokenizer(
						UserCPs, ";");
				while (st3.hasMoreTokens()) {
					String setable1 = st3.nextToken();
					StringTokenizer st4 = new java.util.StringTokenizer(
							setable1, "=");
					if (st4.hasMoreTokens()) {
						Key = st4.nextToken();
						if (st4.hasMoreTokens()) {
							Value = st4.nextToken(";").substring(1);
						} else {
							Value = "";
						}
						// The first matching user entry wins; later entries for the same key are
						// not read.
						if (KeyToCheck.equalsIgnoreCase(Key)) {
							validValue = Value;
							keyAlreadySet = true;
							break;
						}
					}
				}

				// The ';' goes only between pairs, so the result has no leading or trailing
				// separator.
				if (firstKey == false) {
					SB.append(';');
				}

				SB.append(KeyToCheck);
				SB.append('=');
				if (keyAlreadySet == true) {
					SB.append(validValue);
				} else {
					SB.append(validValue);
				}
				firstKey = false;
			}
		}
		this.setCustomProperties(SB.toString());

		i = attribList
				.getIntegerValue(292);
		// DSQUERYTIMEOUT changes only when the reply carries 292.
		if (i != null) {
			this.setDsQueryTimeout(i);
		}
	}

	/**
	 * Reads DATABASE first and falls back to DATABASENAME; setDatabaseName writes only DATABASE,
	 * which then takes precedence.
	 */
	public java.lang.String getDatabaseName() {
		java.lang.String retVal = getAttribute("DATABASE");
		if (retVal == null) {
			retVal = getAttribute("DATABASENAME");
		}
		return retVal;
	}

	public void setDatabaseName(java.lang.String databaseName) {
		setAttribute("DATABASE", databaseName);
	}

	/**
	 * Falls back to "socket" when unset; setEncrypted switches it to "SSL".
	 */
	public java.lang.String getNetworkProtocol() {
		java.lang.String ret = getAttribute("NETWORKPROTOCOL");
		if (ret == null) {
			ret = "socket";
		}
		return ret;
	}

	public void setNetworkProtocol(java.lang.String networkProtocol) {
		setAttribute("NETWORKPROTOCOL", networkProtocol);
	}

	public java.lang.String getPassword() {
		return getAttribute("PASSWORD");
	}

	public void setPassword(java.lang.String password) {
		setAttribute("PASSWORD", password);
	}

	public java.lang.String getPortNumber() {
		return getAttribute("PORTNUMBER");
	}

	/**
	 * Returns 0 when the port is unset; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getPortNumberAsInt() {
		String pn = getAttribute("PORTNUMBER");
		if (pn == null) {
			return 0;
		} else {
			return Integer.parseInt(pn);
		}
	}

	public void setPortNumber(java.lang.String portNumber) {
		setAttribute("PORTNUMBER", portNumber);
	}

	public java.lang.String getServerName() {
		return getAttribute("SERVERNAME");
	}

	public void setServerName(java.lang.String serverName) {
		setAttribute("SERVERNAME", serverName);
	}

	public java.lang.String getUser() {
		return getAttribute("USER");
	}

	public void setUser(java.lang.String user) {
		setAttribute("USER", user);
	}

	public java.lang.String getServerDataSource() {
		return getAttribute("SERVERDATASOURCE");
	}

	public void setServerDataSource(java.lang.String serverDataSource) {
		setAttribute("SERVERDATASOURCE", serverDataSource);
	}

	public java.lang.Integer getBlockFetchForUpdate() {
		return getIntegerAttribute("BLOCKFETCHFORUPDATE");
	}

	public void setBlockFetchForUpdate(java.lang.Integer blockFetchForUpdate) {
		setIntegerAttribute("BLOCKFETCHFORUPDATE",
				blockFetchForUpdate);
	}

	public java.lang.Integer getAllowPrefetch() {
		return getIntegerAttribute("ALLOWPREFETCH");
	}

	public void setAllowPrefetch(java.lang.Integer allowPrefetch) {
		setIntegerAttribute("ALLOWPREFETCH", allowPrefetch);
	}

	public java.lang.Integer getFixCharTrim() {
		return getIntegerAttribute("FIXCHARTRIM");
	}

	public void setFixCharTrim(java.lang.Integer fixCharTrim) {
		setIntegerAttribute("FIXCHARTRIM", fixCharTrim);
	}

	public java.lang.Integer getSLKStaticCursorLongColBuffLen() {
		return getIntegerAttribute("SLKSTATICCURSORLONGCOLBUFFLEN");
	}

	public void setSLKStaticCursorLongColBuffLen(
			java.lang.Integer slkStaticCursorLongColBuffLen) {
		setIntegerAttribute(
				"SLKSTATICCURSORLONGCOLBUFFLEN",
				slkStaticCursorLongColBuffLen);
	}

	public java.lang.Integer getORANumber0IsNumeric() {
		return getIntegerAttribute("ORANUMBER0ISNUMERIC");
	}

	public void setORANumber0IsNumeric(java.lang.Integer oraNumber0IsNumeric) {
		setIntegerAttribute("ORANUMBER0ISNUMERIC",
				oraNumber0IsNumeric);
	}

	public java.lang.Integer getMSSMapLongToDecimal() {
		return getIntegerAttribute("MSSMAPLONGTODECIMAL");
	}

	public void setMSSMapLongToDecimal(java.lang.Integer mssMapLongToDecimal) {
		setIntegerAttribute("MSSMAPLONGTODECIMAL",
				mssMapLongToDecimal);
	}

	public java.lang.String getApplicationName() {
		return getAttribute("APPLICATIONNAME");
	}

	public java.lang.Integer getTransliterationWorkaroundServer() {
		return getIntegerAttribute("TRANSLITERATIONWASERVER");
	}

	public void setTransliterationWorkaroundServer(
			java.lang.Integer transliterationWorkaroundServer) {
		setIntegerAttribute("TRANSLITERATIONWASERVER",
				transliterationWorkaroundServer);
	}

	public java.lang.Integer getWABadDescribeParam54() {
		return getIntegerAttribute("WABADDESCRIBEPARAM54");
	}

	public void setWABadDescribeParam54(
			java.lang.Integer badDescribeWorkaround54) {
		setIntegerAttribute("WABADDESCRIBEPARAM54",
				badDescribeWorkaround54);
	}

	public java.lang.Integer getSSLDataEncryption() {
		return getIntegerAttribute("SSLDATAENCRYPTION");
	}

	public void setSSLDataEncryption(java.lang.Integer sslDataEncryption) {
		setIntegerAttribute("SSLDATAENCRYPTION", sslDataEncryption);
	}

	public java.lang.String getDBUser() {
		return getAttribute("DBUSER");
	}

	public void setDBUser(java.lang.String dbUser) {
		setAttribute("DBUSER", dbUser);
	}

	public java.lang.String getDBPassword() {
		return getAttribute("DBPASSWORD");
	}

	public void setDBPassword(java.lang.String dbPassword) {
		setAttribute("DBPASSWORD", dbPassword);
	}

	public java.lang.String getHUser() {
		return getAttribute("HUSER");
	}

	public void setHUser(java.lang.String hUser) {
		setAttribute("HUSER", hUser);
	}

	public java.lang.String getHPassword() {
		return getAttribute("HPASSWORD");
	}

	public void setHPassword(java.lang.String hPassword) {
		setAttribute("HPASSWORD", hPassword);
	}

	public java.lang.String getNewPassword() {
		return getAttribute("NEWPASSWORD");
	}

	public void setNewPassword(java.lang.String newPassword) {
		setAttribute("NEWPASSWORD", newPassword);
	}

	/**
	 * Reads the store directly instead of through getAttribute; the result is the same, since
	 * getAttribute gives these names no special handling.
	 */
	public java.lang.String getCipherSuites() {
		return bcp.get(CIPHERSUITES);
	}

	public void setCipherSuites(java.lang.String cipherSuites) {
		setAttribute(CIPHERSUITES, cipherSuites);
	}

	public java.lang.String getNetworkLogFile() {
		return bcp.get(NETWORKLOGFILE);
	}

	public void setNetworkLogFile(java.lang.String networkLogFile) {
		setAttribute(NETWORKLOGFILE, networkLogFile);
	}

	public java.lang.String getIIOPObjectKey() {
		return bcp.get(IIOPOBJECTKEY);
	}

	public void setIIOPObjectKey(java.lang.String iIOPObjectKey) {
		setAttribute(IIOPOBJECTKEY, iIOPObjectKey);
	}

	public java.lang.String getIIOPOperationTarget() {
		return bcp.get(IIOPOPERATIONTARGET);
	}

	public void setIIOPOperationTarget(java.lang.String iIOPOperationTarget) {
		setAttribute(IIOPOPERATIONTARGET, iIOPOperationTarget);
	}

	/**
	 * Returns null whatever is configured; no property backs this or getSSLVersions.
	 */
	public java.lang.String getSSLDebug() {
		return null;
	}

	public java.lang.String getSSLVersions() {
		return null;
	}

	public Integer getEncrypted() {
		return getIntegerAttribute(ENCRYPTED);
	}
	
	public String getTruststore() {
		return bcp.get(TRUSTSTORE);
	}
	
	public String getTruststorePassword() {
		return bcp.get(TRUSTSTOREPASSWORD);
	}
	
	public String getValidateServerCertificate() {
		return bcp.get(VALIDATESERVERCERTIFICATE);
	}
	
	public String getHostNameInCertificate() {
		return bcp.get(HOSTNAMEINCERTIFICATE);
	}
	
	/**
	 * Always sets the network protocol to "SSL". It fills two defaults only when they are unset:
	 * certificate validation "true" and protocol versions "TLSv1,TLSv1.1,TLSv1.2". An existing
	 * value of either is kept.
	 */
	public void setEncrypted() {
		setNetworkProtocol(
				"SSL");
		if(bcp.get(VALIDATESERVERCERTIFICATE) == null) {
			bcp.put(VALIDATESERVERCERTIFICATE, "true");
		}
		// set cryptoprotocolversion if needed
		String Protocol = this.getCryptoProtocolVersion();
		if(Protocol == null) {
			this.setAttribute(CRYPTOPROTOCOLVERSION, "TLSv1,TLSv1.1,TLSv1.2");
		}
	}
	
	public String getCryptoProtocolVersion() {
		return bcp.get(CRYPTOPROTOCOLVERSION);
	}

	public String getProtocolTraceEnable() {
		return bcp.get("DDTDBG.PROTOCOLTRACEENABLE");
	}
	
	public java.lang.String getCustomProperties() {
		return getAttribute("CUSTOMPROPERTIES");
	}

	public void setCustomProperties(java.lang.String customProperties) {
		setAttribute("CUSTOMPROPERTIES", customProperties);
	}

	public java.lang.Integer getDsQueryTimeout() {
		return getIntegerAttribute("DSQUERYTIMEOUT");
	}

	public void setDsQueryTimeout(java.lang.Integer dsQueryTimeout) {
		setIntegerAttribute("DSQUERYTIMEOUT", dsQueryTimeout);
	}

	/**
	 * Returns 0 when unset, through getIntAttribute; the JBM setters use the int overload of
	 * setIntegerAttribute, so they always store a value.
	 */
	public int getJBM_MinBufferSize() {
		return getIntAttribute(JBM_MINBUFFERSIZE);
	}

	public void setJBM_MinBufferSize(int jBM_MinBufferSize) {
		setIntegerAttribute(JBM_MINBUFFERSIZE, jBM_MinBufferSize);
	}

	public int getJBM_SizeIncrement() {
		return getIntAttribute(JBM_SIZEINCREMENT);
	}

	public void setJBM_SizeIncrement(int jBM_SizeIncrement) {
		setIntegerAttribute(JBM_SIZEINCREMENT, jBM_SizeIncrement);
	}

	public int getInitialPoolSize() {
		return getIntAttribute(JBM_INITIALPOOLSIZE);
	}

	public void setInitialPoolSize(int initialPoolSize) {
		setIntegerAttribute(JBM_INITIALPOOLSIZE, initialPoolSize);
	}

	public int getJBM_MaxPoolSize() {
		return getIntAttribute(JBM_MAXPOOLSIZE);
	}

	public void setJBM_MaxPoolSize(int jBM_MaxPoolSize) {
		setIntegerAttribute(JBM_MAXPOOLSIZE, jBM_MaxPoolSize);
	}

	// low-level property access.
	// Names are stored upper-cased; user and passwords come from the
	// char[] accessors of BaseConnectionProperties.

	public java.lang.String getAttribute(java.lang.String attributeName) {
		// USER, PASSWORD and NEWPASSWORD are read through the char[] accessors and copied into a
		// new String; these names match case-sensitively. Every other name is passed to the store
		// unchanged, whereas setAttribute upper-cases names before storing.
		if (attributeName.equals("USER")) {
			char[] chars = bcp.getUser();
			if (chars == null)
				return null;
			return new java.lang.String(chars);
		}
		if (attributeName.equals("PASSWORD")) {
			char[] chars = bcp.getPassword();
			if (chars == null)
				return null;
			return new java.lang.String(chars);
		}
		if (attributeName.equals("NEWPASSWORD")) {
			char[] chars = bcp.getNewPassword();
			if (chars == null)
				return null;
			return new java.lang.String(chars);
		}

		return bcp.get(attributeName);
	}

	public void setAttribute(java.lang.String attributeName,
			java.lang.String value) {
		// A null value is skipped rather than stored, so no setter here can remove or clear a
		// setting.
		if (value != null) {
			String theName = attributeName.toUpperCase();
			bcp.put(theName, value);
		}
	}

	// Returns an integer attribute defaulted as 0.
	public int getIntAttribute(java.lang.String attributeName) {
		if (getAttribute(attributeName) == null) {
			return 0;
		}
		// A stored value that is not numeric, such as "abc", makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getAttribute(attributeName));

	}

	// Returns an Integer attribute defaulted to null.
	public java.lang.Integer getIntegerAttribute(java.lang.String attributeName) {
		java.lang.String s = getAttribute(attributeName);
		if (s == null) {
			return null;
		}
		// As with getIntAttribute, non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		return new Integer(s);
	}

	private void setIntegerAttribute(java.lang.String attributeName, int v) {
		// Formats the int as decimal text, e.g. 512 is stored as "512".
		setAttribute(attributeName, new Integer(v).toString());
	}

	private void setIntegerAttribute(java.lang.String attributeName,
			java.lang.Integer v) {
		// v must not be null, since v.toString() runs before setAttribute's null check.
		setAttribute(attributeName, v.toString());
	}

	private void setBooleanAttribute(java.lang.String attributeName,
			java.lang.Boolean v) {
		setAttribute(attributeName, v.toString());
	}

	public java.lang.Boolean getBooleanAttribute(java.lang.String attributeName) {
		java.lang.String s = getAttribute(attributeName);
		if (s == null) {
			return null;
		}
		// Only "true", in any letter case, maps to TRUE; any other text, such as "yes" or "1",
		// gives FALSE.
		return "true".equalsIgnoreCase(s) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Throws when the server name or the port is missing, passing the missing names joined by a
	 * space to Message.Gen.getSqlException. For example, it passes "SERVERNAME PORTNUMBER" when
	 * both are missing, or "PORTNUMBER" when only the port is.
	 */
	public void checkComplete() throws java.sql.SQLException {
		if ((getServerName() == null) || (getPortNumber() == null)) {
			java.lang.StringBuffer buf = new java.lang.StringBuffer();
			if (getServerName() == null) {
				buf
						.append("SERVERNAME");
				buf.append(" ");
			}
			if (getPortNumber() == null) {
				buf
						.append("PORTNUMBER");
			}

			throw Message.Gen.getSqlException(7397,
					buf.toString());
		}
	}
}
