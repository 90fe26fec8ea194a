/*
 * Opens client TLS sockets for the connection code. getSocket reads the connect properties, then
 * runs createSocket in a privileged block; createSocket loads optional key and trust stores into a
 * TLS SSLContext and either connects or layers over a given socket. Back in getSocket the socket
 * is put in client mode, given protocols and cipher suites, and handshaken. When validation is on,
 * the server certificate's name is then checked against the expected host, and any failure in
 * these steps closes the socket. The result may then be wrapped for protocol tracing, and it gets
 * TCP_NODELAY.
 */
package com.talbemex.oautil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UtilSSLSocketCreator {
    private static String footprint = "$Revision: #3 $";
    /**
     * Trust managers used by createSocket when certificate validation is turned off: both check
     * methods return without throwing, so any certificate chain is accepted, and no accepted
     * issuers are reported.
     */
    static TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

        public X509Certificate[] getAcceptedIssuers() {

            return null;
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType) {
        }
    } };

    /**
     * Fallback used when the full CIPHERSUITES list is rejected: each comma-separated name is
     * enabled alone to probe it, names that do not throw are collected, and the collected set is
     * enabled at the end. For "A,B,C" with only B unsupported the socket ends with A and C. Tokens
     * are not trimmed, so "A, B" probes " B". If nothing is accepted the final call is skipped.
     */
    static void SetCiphersuites(SSLSocket sock, String requestedSuites) {
        if (requestedSuites == null)
            return;

        String finalSuites = null;
        StringTokenizer tokenizer = new StringTokenizer(requestedSuites, ",");
        // One reusable single-element array, refilled for each probe.
        String[] currCipherArr = new String[1];
        while (tokenizer.hasMoreTokens()) {
            currCipherArr[0] = tokenizer.nextToken();
            try {
                sock.setEnabledCipherSuites(currCipherArr);
                if (finalSuites == null)
                    finalSuites = currCipherArr[0];
                else
                    finalSuites = finalSuites + "," + currCipherArr[0];
            } catch (Exception e) {
            }
        }

        if (finalSuites == null) // Can't find any match
            return;

        // Rebuilds an array from the accepted names; countTokens sizes it exactly.
        tokenizer = new StringTokenizer(finalSuites, ",");
        int n = tokenizer.countTokens();
        String[] finalCiphers = new String[n];
        for (int i = 0; i < finalCiphers.length; i++) {
            finalCiphers[i] = tokenizer.nextToken();
        }

        sock.setEnabledCipherSuites(finalCiphers);
    }

    /**
     * Returns a connected, handshaken client SSL socket, possibly wrapped for tracing. A null
     * fSocket opens a new connection to fServerName and fPortNumber; otherwise TLS is layered over
     * it and fAutoCloseWrappedSocket decides whether closing the result also closes it.
     * fEnabledProtocols is applied only when CRYPTOPROTOCOLVERSION yields no list. Failures reach
     * the caller as UtilException.
     */
    protected final static Socket getSocket(final String fServerName, final int fPortNumber, final Socket fSocket,
            final boolean fAutoCloseWrappedSocket, final String[] fEnabledProtocols, final Properties fConnectProps)
            throws UtilException {
        Socket retVal = null;

        try {
            boolean fValidateServerCertificate = true;
            // Validation stays on unless the property is exactly "false" in any letter case; a
            // missing or different value keeps it on.
            String validateCertFlag = fConnectProps.getProperty("VALIDATESERVERCERTIFICATE");
            if ((validateCertFlag != null) && (validateCertFlag.equalsIgnoreCase("false")))
                fValidateServerCertificate = false;

            // Copied into a final local so the anonymous action below can read it.
            final boolean fValidateServerCertificate2 = fValidateServerCertificate;
            // A UtilException thrown inside run reaches this method wrapped in
            // PrivilegedActionException and is unwrapped in the outer catch.
            retVal = (Socket) AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws UtilException {
                    return createSocket(fServerName, fPortNumber, fSocket, fAutoCloseWrappedSocket,
                            fValidateServerCertificate2, fConnectProps);
                }
            });

            try {
                SSLSocket sslSocket = (SSLSocket) retVal;
                sslSocket.setUseClientMode(true);
                boolean enableProtocolList = false;

                // Implement setEnabledProtocols dropping unsupported protocols
                String protocolList = fConnectProps.getProperty("CRYPTOPROTOCOLVERSION");
                // Each requested name is trimmed and matched case-insensitively against the
                // supported protocols, keeping the socket's own spelling in the requested order; "
                // tlsv1.2 ,TLSv1.3" becomes {"TLSv1.2", "TLSv1.3"} when both are supported. If
                // none match, error 1047 carries the raw list.
                if ((protocolList != null) && (protocolList.length() > 0)) {
                    String[] values = protocolList.split(",");
                    // A value made only of commas splits to zero elements, so it falls through to
                    // fEnabledProtocols.
                    if (values.length > 0) {
                        String[] elist = sslSocket.getSupportedProtocols();
                        // add protocols that are supported
                        ArrayList<String> prots = new ArrayList<String>();
                        for (int i = 0; i < values.length; i++) {
                            String val = values[i].trim();
                            for (int j = 0; j < elist.length; j++) {
                                String prot = elist[j];
                                if (val.equalsIgnoreCase(prot)) {
                                    prots.add(prot);
                                    break;
                                }
                            }
                        }
                        if (prots.size() <= 0) {
                            throw new UtilException(1047, protocolList);
                        }
                        // if at least one protocol is specified use it
                        String[] elistArray = prots.toArray(new String[prots.size()]);
                        sslSocket.setEnabledProtocols(elistArray);
                        enableProtocolList = true;
                    }
                }
                if (!enableProtocolList) {
                    if (fEnabledProtocols != null) {
                        sslSocket.setEnabledProtocols(fEnabledProtocols);
                    }
                }

                String[] enabledCipherSuites = null;
                String ciphersuites = fConnectProps.getProperty("CIPHERSUITES");
                // "all" in any case enables every supported suite; any other value is split on
                // commas without trimming.
                if (ciphersuites != null && ciphersuites.length() > 0)
                    if (ciphersuites.equalsIgnoreCase("all"))
                        enabledCipherSuites = sslSocket.getSupportedCipherSuites();
                    else
                        enabledCipherSuites = ciphersuites.split(",");

                if (enabledCipherSuites != null && enabledCipherSuites.length > 0) {
                    try {
                        // If the socket rejects the whole list, the names are probed one at a time
                        // instead.
                        sslSocket.setEnabledCipherSuites(enabledCipherSuites);
                    } catch (Exception e) {
                        SetCiphersuites(sslSocket, ciphersuites);
                    }

                }
                // The handshake must finish before getSession can return peer certificates, so the
                // name check always follows it.
                sslSocket.startHandshake();
                // do certificate validation
                if (fValidateServerCertificate) {
                    String verifyName = null;
                    // extract server name used for verification
                    String hostname = fConnectProps.getProperty("HOSTNAMEINCERTIFICATE", "#SERVERNAME#");
                    if (hostname != null) {
                        if (hostname.length() == 0)
                            hostname = null;
                        else if (hostname.equalsIgnoreCase("#SERVERNAME#"))
                            hostname = fServerName;
                    }
                    if (hostname != null) {

                        SSLSession session = sslSocket.getSession();
                        // Index 0 of the peer chain is the server's own certificate.
                        X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];

                        // if it can't find a dnsNameEntry that matches subject alt names, it will find the name in the CN
                        try {
                            // Walks the subject alternative names and looks only at dNSName
                            // entries (type 2). verifyName ends as the first matching entry, or
                            // else the last dNSName seen, so a certificate with dNSNames {a, b}
                            // checked against host c fails with b rather than falling back to the
                            // CN. The common name is read only when no dNSName entry exists or
                            // reading the names throws.
                            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
                            if (subjectAltNames != null) {
                                for (List<?> subjectAltName : subjectAltNames) {
                                    int altNameType = ((Integer) subjectAltName.get(0)).intValue();
                                    // type 2 is a dNSName entry
                                    if (altNameType == 2) {
                                        verifyName = (String) subjectAltName.get(1);
                                        if (hostname.equalsIgnoreCase(verifyName))
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // if parsing the alt names fails, we will search the Subject for the CN
                        }

                        if (verifyName == null) {
                            // The subject comes in RFC 2253 form; the CN value runs from after
                            // "CN=" to the next comma or the end, so "CN=db.local,O=Org" gives
                            // "db.local". A subject with no CN is error 1044.
                            String dName = cert.getSubjectX500Principal().getName();

                            // extract from CN= or cn=
                            int startLoc = dName.indexOf("CN=");
                            if (startLoc == -1)
                                startLoc = dName.indexOf("cn=");
                            if (startLoc == -1) {
                                throw new UtilException(1044);
                            } else {
                                int endLoc = dName.indexOf(',', startLoc);
                                verifyName = dName.substring(startLoc + 3, endLoc != -1 ? endLoc : dName.length());
                            }
                        }

                        if (verifyName == null)
                            throw new UtilException(1044);
                        // The comparison is a case-insensitive exact string match; a mismatch
                        // reports the certificate name and the expected host as error 1045.
                        if (!verifyName.equalsIgnoreCase(hostname)) {
                            String[] exTxt = { verifyName, hostname };
                            throw new UtilException(1045, exTxt);
                        }
                    }
                }
            } catch (UtilException e) {
                try {
                    retVal.close();
                } catch (IOException ce) {
                }
                throw e;
            } catch (IOException e) {
                try {
                    retVal.close();
                } catch (IOException ce) {
                }
                throw new UtilException(1039, e.getMessage());
            }

            // get, not getProperty, is used, so only a value stored directly in this Properties
            // table counts, not one from its defaults. Tracing wraps the socket only after the
            // handshake and name check have succeeded.
            String protocolTraceEnable = (String) fConnectProps.get("DDTDBG.PROTOCOLTRACEENABLE");
            if ((protocolTraceEnable != null) && (protocolTraceEnable.equalsIgnoreCase("true")))
                retVal = UtilSnoopIndirection.createSocket(retVal, fConnectProps);
        }

        catch (PrivilegedActionException e) {
            // run declares only UtilException, so the wrapped checked exception is always one.
            throw (UtilException) e.getException();
        }

        try {
            // Applied to the final socket, wrapped or not; a failure here does not stop the
            // connection.
            retVal.setTcpNoDelay(true);
        } catch (Exception ex) {
            // We will continue regardless
        }

        return retVal;
    }

    /**
     * Builds the SSL socket without handshaking. Key managers come from KEYSTORE or the
     * javax.net.ssl.keyStore system property; with neither, no client certificate is offered.
     * Trust managers are trustAllCerts when validation is off, otherwise they come from TRUSTSTORE
     * or its system property. UnknownHostException becomes error 1021 with the host; any other
     * failure, including a missing store file, becomes 1020 with host, port and message.
     */
    protected final static Socket createSocket(String host, int port, Socket socket, boolean autoClose,
            boolean validateCertificate, Properties props) throws UtilException {
        KeyManager[] keyManagers = null;
        Socket retVal;
        try {
            String keyStorePath = props.getProperty("KEYSTORE");
            if ((keyStorePath == null) || (keyStorePath.length() == 0))
                keyStorePath = System.getProperty("javax.net.ssl.keyStore");

            if (keyStorePath != null) {
                String keyStorePassword = props.getProperty("KEYSTOREPASSWORD");
                if ((keyStorePassword == null) || (keyStorePassword.length() == 0))
                    keyStorePassword = System.getProperty("javax.net.ssl.keyStorePassword");
                char[] keyStorePwdChars = (keyStorePassword != null) ? keyStorePassword.toCharArray() : null;
                String kstore_type = System.getProperty("javax.net.ssl.keyStoreType");
                // The keyStoreType system property wins; without it the platform default type is
                // used, except that a path ending in .pfx or .p12 in any case selects PKCS12.
                if (kstore_type == null) {
                    kstore_type = KeyStore.getDefaultType();
                    String keyStore_lc = keyStorePath.toLowerCase();
                    if (keyStore_lc.endsWith(".pfx") || keyStore_lc.endsWith(".p12"))
                        kstore_type = "PKCS12";
                }
                KeyStore ks = KeyStore.getInstance(kstore_type);
                File kfile = new File(keyStorePath);
                // The stream is closed in finally whether load succeeds or throws.
                FileInputStream is = new FileInputStream(kfile);
                try {
                    ks.load(is, keyStorePwdChars);
                } finally {
                    is.close();
                }

                // JDK default keymanager
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                String keyPassword = props.getProperty("KEYPASSWORD");
                // KEYPASSWORD unlocks the keys inside the store; if it is absent or empty the
                // store password is reused.
                char[] keyPwdChars2 = (keyPassword != null) && (keyPassword.length() != 0) ? keyPassword.toCharArray()
                        : keyStorePwdChars;
                kmf.init(ks, keyPwdChars2);
                keyManagers = kmf.getKeyManagers();
            }

            String trustStorePath = props.getProperty("TRUSTSTORE");
            if ((trustStorePath == null) || (trustStorePath.length() == 0))
                trustStorePath = System.getProperty("javax.net.ssl.trustStore");

            // Initialize a TrustManager
            TrustManagerFactory tmf = null;
            TrustManager[] trustManagers = null;
            // With validation off the trust store settings are ignored. With validation on but no
            // store path, trustManagers stays null and SSLContext.init falls back to the
            // platform's default trust.
            if (!validateCertificate) {
                trustManagers = trustAllCerts;
            } else if (trustStorePath != null) {
                String trustStorePassword = props.getProperty("TRUSTSTOREPASSWORD");
                if ((trustStorePassword == null) || (trustStorePassword.length() == 0))
                    trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");
                char[] trustStorePwdChars = (trustStorePassword != null) ? trustStorePassword.toCharArray() : null;
                String tstore_type = System.getProperty("javax.net.ssl.trustStoreType");
                if (tstore_type == null)
                    tstore_type = KeyStore.getDefaultType();
                KeyStore tks = KeyStore.getInstance(tstore_type);
                File tfile = new File(trustStorePath);
                FileInputStream tis = new FileInputStream(tfile);
                try {
                    tks.load(tis, trustStorePwdChars);
                } finally {
                    tis.close();
                }

                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                tmf.init(tks);
                trustManagers = tmf.getTrustManagers();
            }

            // Create and initialize the SSLContext

            SSLContext sslc = SSLContext.getInstance("TLS");

            sslc.init(keyManagers, trustManagers, null);

            // Create SSLSocketFactory
            SSLSocketFactory sslsf = sslc.getSocketFactory();
            SSLSocket sslSocket;
            if (socket == null) {
                sslSocket = (SSLSocket) sslsf.createSocket(host, port);
            } else {
                sslSocket = (SSLSocket) sslsf.createSocket(socket, host, port, autoClose);
            }
            retVal = sslSocket;
        } catch (UnknownHostException e) {
            throw new UtilException(1021, new String[] { host });
        } catch (Exception e) {
            throw new UtilException(1020, new String[] { host, String.valueOf(port),
                    e.getMessage() });
        }
        return retVal;
    }
}
