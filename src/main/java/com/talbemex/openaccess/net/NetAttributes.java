package com.talbemex.openaccess.net;

/**
 * Connection attributes the network layer reads: where to connect, over which protocol, and the
 * TLS options.
 */
public interface NetAttributes
{
	String getNetworkProtocol();

	String getServerName();

	String getPortNumber();

	int getPortNumberAsInt();

	String getNetworkLogFile();

	String getCipherSuites();

	String getSSLVersions();

	String getTruststore();

	String getTruststorePassword();

	String getValidateServerCertificate();

	String getHostNameInCertificate();

	String getCryptoProtocolVersion();

	/** DDTDBG.PROTOCOLTRACEENABLE: "true" traces the bytes of the connection (jdbcsnoop). */
	String getProtocolTraceEnable();
}
