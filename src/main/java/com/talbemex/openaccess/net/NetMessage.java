/*
 * Turns numeric error codes into NetworkException objects. Each factory method gets the message
 * text from the inherited getException, gets the SQLState from a separate entry keyed by the same
 * code, and stores the text, the state and the code in a new exception. The int constants form
 * groups, each built as a base value plus an offset. The shared Message instance lets other
 * classes, such as SPDU, build exceptions without making their own lookup object. The server and
 * SSL variants put a fixed tag in front of the message text, and one SSL variant also chains a
 * second exception behind the first.
 */
package com.talbemex.openaccess.net;

import com.talbemex.openaccess.SqlMessage;

/**
 * Inherits getException, getMessage and the defaultMessage field from SqlMessage. This subclass
 * adds the code table, the SQLState lookup and the exception factories.
 */
public class NetMessage extends SqlMessage {

	/**
	 * Handed to the superclass constructor as the resource name for this message set; every
	 * instance, including the shared Message, uses the same name.
	 */
	private static final String RESOURCE_NAME = "com.talbemex.openaccess.net.net";
	
	/**
	 * String keys, unlike the int codes further down; none of the factory methods in this class
	 * reads them.
	 */
	public static final String DIALOG_TITLE 	= "dialog.title";
	public static final String DIALOG_MESSAGE 	= "dialog.message";
	
    /**
     * More string keys in the same dotted style, kept apart from the numeric code groups.
     */
    public static final String COML_ENTER_PPH		= "comline.epph";
    public static final String COML_REENTER_PPH		= "comline.reepph";
    public static final String COML_ENTER_PPH_ID	= "comline.epphid";

	/**
	 * String keys, separate from the SSL_ERRBASE int codes below; a key and a code with similar
	 * names are not linked by anything in this class.
	 */
	public static final String SSL_NO_CERT			= "ssl.nocert";
	public static final String SSL_CERT_REJECTED	= "ssl.certrejected";
	public static final String SSL_ERR_PARSE_CERT	= "ssl.err.parsecert";	
	public static final String SSL_CERT_ACCEPTED	= "ssl.certaccepted";

// SESSION MANAGER
	// session errors
	public static final int SESMGR_ERRBASE 				= 2200;
     /**
      * Session codes are SESMGR_ERRBASE (2200) plus an offset. Offsets 0 to 23 are listed here and
      * offset 50 is the last, so this group spans 2200 to 2250; for example
      * SESMGR_SESSION_NOCANCEL is 2200 + 6 = 2206.
      */
     public static final int SESMGR_SESSION_LCONTIMEOUT   = (SESMGR_ERRBASE + 0);
     public static final int SESMGR_SESSION_RCONTIMEOUT   = (SESMGR_ERRBASE + 1);
     public static final int SESMGR_SESSION_LBUFMGR       = (SESMGR_ERRBASE + 2);
     public static final int SESMGR_SESSION_RBUFMGR       = (SESMGR_ERRBASE + 3);
     public static final int SESMGR_SESSION_LPROTOCOL     = (SESMGR_ERRBASE + 4);
     public static final int SESMGR_SESSION_RPROTOCOL     = (SESMGR_ERRBASE + 5);
     public static final int SESMGR_SESSION_NOCANCEL      = (SESMGR_ERRBASE + 6);
     public static final int SESMGR_SESSION_SPDU          = (SESMGR_ERRBASE + 7);
     public static final int SESMGR_SESSION_INTERNAL      = (SESMGR_ERRBASE + 8);
     public static final int SESMGR_SESSION_NOREQUEST     = (SESMGR_ERRBASE + 9);
     public static final int SESMGR_SESSION_LKILLCAN      = (SESMGR_ERRBASE + 10);
     public static final int SESMGR_SESSION_RKILLCAN      = (SESMGR_ERRBASE + 11);
     public static final int SESMGR_SESSION_LKEY          = (SESMGR_ERRBASE + 12);
     public static final int SESMGR_SESSION_RKEY          = (SESMGR_ERRBASE + 13);
     public static final int SESMGR_SESSION_LNOTC         = (SESMGR_ERRBASE + 14);
     public static final int SESMGR_SESSION_RNOTC         = (SESMGR_ERRBASE + 15);
     public static final int SESMGR_SESSION_LRPCCRASH     = (SESMGR_ERRBASE + 16);
     public static final int SESMGR_SESSION_RRPCCRASH     = (SESMGR_ERRBASE + 17);
     public static final int SESMGR_SESSION_LOBJECTKEY    = (SESMGR_ERRBASE + 18);
     public static final int SESMGR_SESSION_ROBJECTKEY    = (SESMGR_ERRBASE + 19);
     public static final int SESMGR_SESSION_LOPERATION    = (SESMGR_ERRBASE + 20);
     public static final int SESMGR_SESSION_ROPERATION    = (SESMGR_ERRBASE + 21);
	 public static final int SESMGR_SESSION_LPC			  = (SESMGR_ERRBASE + 22);
	 public static final int SESMGR_SESSION_RPC			  = (SESMGR_ERRBASE + 23);
     /**
      * Offset 50 closes the session group; the user group starts right after it at offset 51.
      */
     public static final int SESMGR_SESSION_UNKNOWN       = (SESMGR_ERRBASE + 50);

	// session user
     public static final int SESMGR_USER_KILL             = (SESMGR_ERRBASE + 51);
     /**
      * The user group runs from offset 51 (SESMGR_USER_KILL, 2251) through SESMGR_USER_UNKNOWN at
      * offset 99 (2299).
      */
     public static final int SESMGR_USER_SHUTDOWN         = (SESMGR_ERRBASE + 52);
     public static final int SESMGR_USER_USEREXC          = (SESMGR_ERRBASE + 53);
     public static final int SESMGR_USER_SYSTEMEXC        = (SESMGR_ERRBASE + 54);
     public static final int SESMGR_USER_MSGERROR         = (SESMGR_ERRBASE + 55);
     public static final int SESMGR_USER_UNKNOWN          = (SESMGR_ERRBASE + 99);

	// transport
     public static final int SESMGR_TRANSPORT_TDIS        = (SESMGR_ERRBASE + 100);
     /**
      * The transport group starts at offset 100 (SESMGR_TRANSPORT_TDIS, 2300) and ends at
      * SESMGR_TRANSPORT_TIMEOUT, offset 120, which is 2320.
      */
     public static final int SESMGR_TRANSPORT_ADDRNOTAVAIL= (SESMGR_ERRBASE + 101);
     public static final int SESMGR_TRANSPORT_HOSTUNREACH = (SESMGR_ERRBASE + 102);
     public static final int SESMGR_TRANSPORT_NETUNREACH  = (SESMGR_ERRBASE + 103);
     public static final int SESMGR_TRANSPORT_NETDOWN     = (SESMGR_ERRBASE + 104);
     public static final int SESMGR_TRANSPORT_NOBUFS      = (SESMGR_ERRBASE + 105);
     public static final int SESMGR_TRANSPORT_CONNREFUSED = (SESMGR_ERRBASE + 106);
     public static final int SESMGR_TRANSPORT_ADDRINUSE   = (SESMGR_ERRBASE + 107);
     public static final int SESMGR_TRANSPORT_TIMEDOUT    = (SESMGR_ERRBASE + 108);
     public static final int SESMGR_TRANSPORT_TRMGRLOAD   = (SESMGR_ERRBASE + 109);
     public static final int SESMGR_TRANSPORT_CONNRESET   = (SESMGR_ERRBASE + 110);
     public static final int SESMGR_TRANSPORT_NETWORK     = (SESMGR_ERRBASE + 111);
     public static final int SESMGR_TRANSPORT_IDLE        = (SESMGR_ERRBASE + 112);
     public static final int SESMGR_TRANSPORT_BUFMGR      = (SESMGR_ERRBASE + 113);
     public static final int SESMGR_TRANSPORT_INTERNAL    = (SESMGR_ERRBASE + 114);
     public static final int SESMGR_TRANSPORT_CONVERSATION= (SESMGR_ERRBASE + 115);
     public static final int SESMGR_TRANSPORT_ENCRYPT     = (SESMGR_ERRBASE + 116);
     public static final int SESMGR_TRANSPORT_DECRYPT     = (SESMGR_ERRBASE + 117);
	 public static final int SESMGR_TRANSPORT_SSLHANDSHAKE= (SESMGR_ERRBASE + 118);
	 public static final int SESMGR_TRANSPORT_CIPHERSUITE = (SESMGR_ERRBASE + 119);
	 public static final int SESMGR_TRANSPORT_TIMEOUT     = (SESMGR_ERRBASE + 120);

	// refuse
     public static final int SESMGR_REFUSE_LOADLIMIT      = (SESMGR_ERRBASE + 200);
     /**
      * The refuse group starts at offset 200 (SESMGR_REFUSE_LOADLIMIT, 2400) and ends with
      * SESMGR_REFUSE_UNKNOWN at offset 249 (2449).
      */
     public static final int SESMGR_REFUSE_MAXSESSIONS    = (SESMGR_ERRBASE + 201);
     public static final int SESMGR_REFUSE_SHUTDOWN       = (SESMGR_ERRBASE + 202);
     public static final int SESMGR_REFUSE_MEM            = (SESMGR_ERRBASE + 203);
     public static final int SESMGR_REFUSE_USER           = (SESMGR_ERRBASE + 204);
     public static final int SESMGR_REFUSE_BUFMGR         = (SESMGR_ERRBASE + 205);
     public static final int SESMGR_REFUSE_SPAWN     	  = (SESMGR_ERRBASE + 206);
     public static final int SESMGR_REFUSE_UNKNOWN        = (SESMGR_ERRBASE + 249);

	// services
    public static final int SESMGR_SERVICE_LBLANKS    	 = (SESMGR_ERRBASE + 250);
    /**
     * The service group starts at offset 250 (2450) and runs through SESMGR_SERVICE_SERVICELKUP at
     * offset 270 (2470), still relative to the same 2200 base.
     */
    public static final int SESMGR_SERVICE_TBLANKS    	 = (SESMGR_ERRBASE + 251);
    public static final int SESMGR_SERVICE_BLANKS    	 = (SESMGR_ERRBASE + 252);
    public static final int SESMGR_SERVICE_RANGE    	 = (SESMGR_ERRBASE + 253);
    public static final int SESMGR_SERVICE_FORMAT    	 = (SESMGR_ERRBASE + 254);
    public static final int SESMGR_SERVICE_NOSEP    	 = (SESMGR_ERRBASE + 255);
    public static final int SESMGR_SERVICE_NUMSEP    	 = (SESMGR_ERRBASE + 256);
    public static final int SESMGR_SERVICE_FSEP    		 = (SESMGR_ERRBASE + 257);
    public static final int SESMGR_SERVICE_LSEP    		 = (SESMGR_ERRBASE + 258);
    public static final int SESMGR_SERVICE_MAXVAL    	 = (SESMGR_ERRBASE + 259);
    public static final int SESMGR_SERVICE_NUM    		 = (SESMGR_ERRBASE + 260);
    public static final int SESMGR_SERVICE_NEG    		 = (SESMGR_ERRBASE + 261);
    public static final int SESMGR_SERVICE_ZERO    		 = (SESMGR_ERRBASE + 262);
    public static final int SESMGR_SERVICE_MAXLEN    	 = (SESMGR_ERRBASE + 263);
    public static final int SESMGR_SERVICE_ZEROLEN    	 = (SESMGR_ERRBASE + 264);
    public static final int SESMGR_SERVICE_MINLEN    	 = (SESMGR_ERRBASE + 265);
    public static final int SESMGR_SERVICE_MEM    		 = (SESMGR_ERRBASE + 266);
    public static final int SESMGR_SERVICE_INTERNAL      = (SESMGR_ERRBASE + 267);
    public static final int SESMGR_SERVICE_NOTSET        = (SESMGR_ERRBASE + 268);
    public static final int SESMGR_SERVICE_HOSTLKUP      = (SESMGR_ERRBASE + 269);
    public static final int SESMGR_SERVICE_SERVICELKUP   = (SESMGR_ERRBASE + 270);
	
// NETWORK
	public static final int NETWORK_ERRBASE		= 7520;
	
	/**
	 * Equal to NETWORK_ERRBASE (7520), so the first IIOP code is 7521; no constant here uses 7520
	 * itself as a code.
	 */
	public static final int IIOP_ERRBASE		= 7520;
	 /**
	  * IIOP codes are 7521 through 7538; IIOP_ENCODING is 7520 + 18.
	  */
	 public static final int IIOP_REPLYSTATUS   	= (IIOP_ERRBASE + 1);
	 public static final int IIOP_FRAGMENT   		= (IIOP_ERRBASE + 2);
	 public static final int IIOP_FRAGNOTALL   		= (IIOP_ERRBASE + 3);
	 public static final int IIOP_MSGTYPE   		= (IIOP_ERRBASE + 4);
	 public static final int IIOP_REQUESTID   		= (IIOP_ERRBASE + 5);
	 public static final int IIOP_MSGLEN   			= (IIOP_ERRBASE + 6);
	 public static final int IIOP_DATALEN   		= (IIOP_ERRBASE + 7);
	 public static final int IIOP_VERSION   		= (IIOP_ERRBASE + 8);
	 public static final int IIOP_PROTOID   		= (IIOP_ERRBASE + 9);
	 public static final int IIOP_SERVICECNTXT		= (IIOP_ERRBASE + 10);
	 public static final int IIOP_IOEXCEPTION		= (IIOP_ERRBASE + 11);
	 public static final int IIOP_BYTEORDER			= (IIOP_ERRBASE + 12);
	 public static final int IIOP_OBJECTKEY			= (IIOP_ERRBASE + 13);
	 public static final int IIOP_OPERATION			= (IIOP_ERRBASE + 14);
	 public static final int IIOP_SYSTEMEXCEPTION	= (IIOP_ERRBASE + 15);
	 public static final int IIOP_PRINCIPAL			= (IIOP_ERRBASE + 16);
	 public static final int IIOP_REPLY				= (IIOP_ERRBASE + 17);
	 public static final int IIOP_ENCODING			= (IIOP_ERRBASE + 18);
	
	/**
	 * The SPDU base lies 50 above the IIOP base, so its codes 7571 to 7578 stay clear of the IIOP
	 * range; SPDU_TYPE (7571) is the code SPDU throws for an unknown token.
	 */
	public static final int SPDU_ERRBASE		= 7570;
	 public static final int SPDU_TYPE    			= (SPDU_ERRBASE + 1);
	 public static final int SPDU_SELECTORLEN 		= (SPDU_ERRBASE + 2);
	 public static final int SPDU_TOKEN				= (SPDU_ERRBASE + 3);
	 public static final int SPDU_TAG				= (SPDU_ERRBASE + 4);
	 public static final int SPDU_TAGLEN			= (SPDU_ERRBASE + 5);
	 public static final int SPDU_USERDATALEN 		= (SPDU_ERRBASE + 6);
	 public static final int SPDU_VERSION			= (SPDU_ERRBASE + 7);
	 public static final int SPDU_IOEXCEPTION 		= (SPDU_ERRBASE + 8);

	/**
	 * Socket codes run from 7621 to 7635. The socket, TREP, session, crypto and SSL bases are
	 * 7620, 7720, 7770, 7870 and 7920, so each group stays below the next base.
	 */
	public static final int SOCKET_ERRBASE  				= 7620;
	 public static final int SOCKET_INTERNAL_ERR  			= (SOCKET_ERRBASE + 1);
	 public static final int SOCKET_UNKNOWN_HOST_ERR		= (SOCKET_ERRBASE + 2);
	 public static final int SOCKET_UNKNOWN_ADDRESS_ERR		= (SOCKET_ERRBASE + 3);
	 public static final int SOCKET_STREAM_ERR				= (SOCKET_ERRBASE + 4);
	 public static final int SOCKET_CREATE_ERR				= (SOCKET_ERRBASE + 5);
	 public static final int SOCKET_CLOSE_ERR				= (SOCKET_ERRBASE + 6);
	 public static final int SOCKET_CONNREFUSED				= (SOCKET_ERRBASE + 7);
	 public static final int SOCKET_HOSTUNREACH				= (SOCKET_ERRBASE + 8);
	 public static final int SOCKET_ACCEPT_ERR				= (SOCKET_ERRBASE + 9);
	 public static final int SOCKET_ACCEPT_THROWABLE		= (SOCKET_ERRBASE + 10);
	 public static final int SOCKET_SETTCPNODELAY			= (SOCKET_ERRBASE + 11);
	 public static final int SOCKET_SETSOTIMEOUT			= (SOCKET_ERRBASE + 12);
	 /**
	  * These three drop the SOCKET_ prefix but still sit in the socket range, at 7633, 7634 and
	  * 7635.
	  */
	 public static final int UNSUP_PROTOCOL					= (SOCKET_ERRBASE + 13);
	 public static final int NOT_INSTALLED_PROTOCOL			= (SOCKET_ERRBASE + 14);
	 public static final int WRONG_SOCKET_PROPERTY			= (SOCKET_ERRBASE + 15);

	/**
	 * TREP codes run from 7721 to 7728.
	 */
	public static final int TREP_ERRBASE  				= 7720;
	 public static final int TREP_STATE  				= (TREP_ERRBASE + 1);
	 public static final int TREP_PORT  				= (TREP_ERRBASE + 2);	 
	 public static final int TREP_OFFSET  				= (TREP_ERRBASE + 3);
	 public static final int TREP_LENGTH  				= (TREP_ERRBASE + 4);
	 public static final int TREP_BUFFER  				= (TREP_ERRBASE + 5);
	 public static final int TREP_RECV  				= (TREP_ERRBASE + 6);
	 public static final int TREP_SEND  				= (TREP_ERRBASE + 7);
	 public static final int TREP_AVAILABLE  			= (TREP_ERRBASE + 8);

	/**
	 * This base (7770) belongs to a different group from the SESMGR_SESSION codes in the 2200s;
	 * these codes run from 7771 to 7783.
	 */
	public static final int SESSION_ERRBASE  			= 7770;
	 public static final int SESSION_NETWORK 			= (SESSION_ERRBASE + 1);
	 public static final int SESSION_IIOP  				= (SESSION_ERRBASE + 2);
	 public static final int SESSION_SPDU  				= (SESSION_ERRBASE + 3);
	 public static final int SESSION_BUFFER 			= (SESSION_ERRBASE + 4);
	 public static final int SESSION_IO  				= (SESSION_ERRBASE + 5);
	 public static final int SESSION_REFUSE  			= (SESSION_ERRBASE + 6);
	 public static final int SESSION_UABORT  			= (SESSION_ERRBASE + 7);
	 public static final int SESSION_PABORT  			= (SESSION_ERRBASE + 8);
	 public static final int SESSION_EXCRPT  			= (SESSION_ERRBASE + 9);
	 public static final int SESSION_PROTO  			= (SESSION_ERRBASE + 10);
	 public static final int SESSION_UEXCPT				= (SESSION_ERRBASE + 11);
	 public static final int SESSION_SEXCPT  			= (SESSION_ERRBASE + 12);
	 public static final int SESSION_MSGERR  			= (SESSION_ERRBASE + 13);

	/**
	 * Crypto codes run from 7871 to 7880.
	 */
	public static final int CRYPTO_ERRBASE  		= 7870;
	 public static final int CRYPTO_UNKNOWN_ALG   	= (CRYPTO_ERRBASE + 1);
	 public static final int CRYPTO_ENC_ERR  		= (CRYPTO_ERRBASE + 2);
	 public static final int CRYPTO_DEC_ERR  		= (CRYPTO_ERRBASE + 3);
	 public static final int CRYPTO_DES_KEY  		= (CRYPTO_ERRBASE + 4);
	 public static final int CRYPTO_3DES_KEY 		= (CRYPTO_ERRBASE + 5);
	 public static final int CRYPTO_PROVIDER 		= (CRYPTO_ERRBASE + 6);
	 public static final int CRYPTO_ALG  			= (CRYPTO_ERRBASE + 7);
	 public static final int CRYPTO_PADDING  		= (CRYPTO_ERRBASE + 8);
	 public static final int CRYPTO_IV				= (CRYPTO_ERRBASE + 9);
	 public static final int CRYPTO_BYTESWAP_KEY	= (CRYPTO_ERRBASE + 10);

	/**
	 * SSL codes add offsets to 7920 without parentheses, which gives the same values. The offsets
	 * are not contiguous (1, then 5, and so on), so a new code needs an offset not already listed.
	 * For example, SSL_HANDSHAKE_FAILURE is 7920 + 35 = 7955.
	 */
	public static final int SSL_ERRBASE  			= 7920;
	 public static final int SSL_INTERNAL_ERR 			= SSL_ERRBASE + 1;
	 public static final int SSL_CREATE_ERR  			= SSL_ERRBASE + 5;
	 public static final int SSL_CLOSE_ERR  			= SSL_ERRBASE + 6;
	 public static final int SSL_ACCEPT_ERR  			= SSL_ERRBASE + 7;
	 public static final int SSL_UNSUPPORTED_SUITE 		= SSL_ERRBASE + 9;
	 public static final int SSL_UNKNOWN_SUITE 			= SSL_ERRBASE + 10;
	 public static final int SSL_NO_SUITE  				= SSL_ERRBASE + 11;
	 public static final int SSL_CERTIFICATE_ERR   		= SSL_ERRBASE + 12;
	 public static final int SSL_NOCERTCHECK_ERR   		= SSL_ERRBASE + 14;
	 public static final int SSL_IO_PRIVATEKEY_ERR 		= SSL_ERRBASE + 17;
	 public static final int SSL_SL_PRIVATEKEY_ERR 		= SSL_ERRBASE + 18;
	 public static final int SSL_READ_PRIVATEKEY_ERR 	= SSL_ERRBASE + 19;
	 public static final int SSL_DSS_RSA_CLASH_ERR 		= SSL_ERRBASE + 20;
	 public static final int SSL_NO_DSS_CERT  			= SSL_ERRBASE + 22;
	 public static final int SSL_NO_DSS_PRIVATE_KEY   	= SSL_ERRBASE + 23;
	 public static final int SSL_NO_RSA_CERT  			= SSL_ERRBASE + 24;
	 public static final int SSL_NO_RSA_PRIVATE_KEY   	= SSL_ERRBASE + 25;
	 public static final int SSL_RSA_CERT_NOT  			= SSL_ERRBASE + 26;
	 public static final int SSL_RSA_PRIVATE_KEY_NOT   	= SSL_ERRBASE + 27;
	 public static final int SSL_DSS_CERT_NOT  			= SSL_ERRBASE + 28;
	 public static final int SSL_DSS_PRIVATE_KEY_NOT   	= SSL_ERRBASE + 29;
	 public static final int SSL_USE_PASSPHR_DIALOG_NOT   = SSL_ERRBASE + 30;
	 public static final int SSL_PASSPHRASE_NOT   		= SSL_ERRBASE + 31;
	 public static final int SSL_PASSPHRASE_DIALOG_CLASH  = SSL_ERRBASE + 32;
	 public static final int SSL_INT_PASSPHRASE   		= SSL_ERRBASE + 34;
	 public static final int SSL_HANDSHAKE_FAILURE 		= SSL_ERRBASE + 35;	
	 public static final int SSL_PASSPHRASE_ABORT 		= SSL_ERRBASE + 36;
	 public static final int SSL_ERR_CERT_CHAIN         = SSL_ERRBASE + 37;

//----------------------------------------------------------------------
    private static final String DEFAULT_STATE = "HY000";
    /**
     * Prefix joined to the numeric code to form the state key in getSqlState; code 7955 gives the
     * key err.sqlstate.7955.
     */
    private static final String STATE_PREFIX = "err.sqlstate.";
    /**
     * Tag put in front of the text by getServerNetworkException; it changes only the message, not
     * the state or the code.
     */
    private static final String SERVER_PREFIX = "[OpenAccess Service]";
    /**
     * Tag put in front of the text by every getSSLNetworkException variant, and in front of the
     * caller's prefix in the exception chained by the two-argument form.
     */
    private static final String SSL_PREFIX = "[SSL]";
    
    /**
     * Shared instance built during class initialization; SPDU.getException reaches the factories
     * through it instead of creating a NetMessage per error.
     */
    public static final NetMessage Message = new NetMessage();

	/**
     * Instantiates a new NetMessage object.
     */
    public NetMessage() {
        // The resource name is fixed, so every NetMessage looks up text and states from the same
        // set.
        super(RESOURCE_NAME);
    }

	/**
     * Returns a NetworkException object with the given error code and a default message.
     *
     * @param errorCode   the error code
     * 
     * @return	a NetworkException object
     */
    public NetworkException getNetworkException(int errorCode) {
        // Text and state are looked up separately by the same code. The code is also stored as the
        // vendor code, so getErrorCode returns the value passed in.
        final String msg = getException(errorCode);
        final String state = getSqlState(errorCode);
        return new NetworkException(msg, state, errorCode);
    }

	/**
     * Returns a NetworkException object with the given error code and the given argument.
     *
     * @param errorCode   the error code
     * @param arg 	msg argument
     * 
     * @return	a NetworkException object
     */
    public NetworkException getNetworkException(int errorCode, String arg) {
        // Wraps the one argument in a single-element array and delegates to the array overload; a
        // null arg becomes an array holding null, not a null array.
        return getNetworkException(errorCode, new Object[] { arg });
    }

	/**
     * Returns a NetworkException object with the given error code and the given argument(s).
     *
     * @param errorCode   the error code
     * @param args 	msg argument(s)
     * 
     * @return	a NetworkException object
     */
    public NetworkException getNetworkException(int errorCode, Object args[]) {
        // The args only shape the message text; the SQLState lookup uses the code alone.
        final String msg = getException(errorCode, args);
        final String state = getSqlState(errorCode);
        return new NetworkException(msg, state, errorCode);
    }

    /**
     * Same steps as getNetworkException(int), except SERVER_PREFIX comes before the text, giving
     * "[OpenAccess Service]" followed by the looked-up message; the state and the code are
     * unchanged.
     */
    public NetworkException getServerNetworkException(int errorCode) {
        final String msg = SERVER_PREFIX + getException(errorCode);
        final String state = getSqlState(errorCode);
        return new NetworkException(msg, state, errorCode);
    }

    /**
     * Extracts the SQLState value, if any, for the given error code.
     * If there is no SQLState value, the default is returned.
     */
    private final String getSqlState(int errorCode) {
        // Example: errorCode 2206 gives the key err.sqlstate.2206, which is read through the
        // inherited getMessage.
        final String key = STATE_PREFIX + errorCode;
        final String val = getMessage(key);
        // If the looked-up value begins with the whole defaultMessage text, HY000 is used. A value
        // shorter than defaultMessage, or any other text, makes regionMatches return false, so
        // that value itself becomes the state.
        if (defaultMessage.regionMatches(0, val, 0, defaultMessage.length())) {
            return DEFAULT_STATE;
        } else {
            return val;
        }
    }

    /**
     * Builds the coded exception first and then a second one whose text is SSL_PREFIX plus prefix.
     * The second one uses the one-argument NetworkException constructor, so its state is HY000 and
     * its code is 0.
     */
    public NetworkException getSSLNetworkException(String prefix, int errorCode) {
    	NetworkException netex = getSSLNetworkException(errorCode);
    	NetworkException sslex = new NetworkException(SSL_PREFIX + prefix);
    	// setNextException appends at the end of netex's chain, so the prefix exception follows
    	// the coded one; toSqlException later turns this pair into chained SQLExceptions.
    	netex.setNextException(sslex);
        return netex;
    }
    	
    /**
     * Same as getNetworkException(int), with SSL_PREFIX before the looked-up text.
     */
    public NetworkException getSSLNetworkException(int errorCode) {
        final String msg = SSL_PREFIX + getException(errorCode);
        final String state = getSqlState(errorCode);
        return new NetworkException(msg, state, errorCode);
    }

    /**
     * The args go into the message text only; the state still comes from the code alone.
     */
    public NetworkException getSSLNetworkException(int errorCode, Object args[]) {
        final String msg = SSL_PREFIX + getException(errorCode, args);
        final String state = getSqlState(errorCode);
        return new NetworkException(msg, state, errorCode);
    }

 	/**
 	 * Wraps arg in a one-element array and uses the array overload, as getNetworkException(int,
 	 * String) does.
 	 */
 	public NetworkException getSSLNetworkException(int errorCode, String arg) {
        return getSSLNetworkException(errorCode, new Object[] {arg});
    }
	
}
