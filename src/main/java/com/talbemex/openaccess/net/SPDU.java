/*
 * Represents one session protocol data unit by its token type and a session key, which defaults to
 * an empty array. The type is checked against the token table in both constructors, so an unknown
 * value throws SPDU_TYPE before any field is set. encode passes the unit to SPDUEncoder and
 * returns that encoder's size. The static helpers build their exceptions through the shared
 * NetMessage.Message.
 */
package com.talbemex.openaccess.net;

import java.io.OutputStream;

public class SPDU {

// SPDU Tokens
// ------------------------------------------------------------------------

	public static final int kCONNECT = 1;		// connect
	/**
	 * Tokens run contiguously from 1 to 22. getTokenString and validateSpduType each list all 22,
	 * so a new token has to be added to both switches.
	 */
	public static final int kACCEPT = 2;		// accept the connect
	public static final int kREFUSE = 3;		// refuse the connect
	public static final int kSINGLE = 4;		// single big chunk
	public static final int kBEGIN = 5;			// start of fragmented chunk
	public static final int kMIDDLE = 6;		// in between frgmented chunk
	public static final int kEND = 7;			// end of fragmented chunk
	public static final int kGT = 8;			// grant token
	public static final int kND = 9;			// grant data
	public static final int kSINGLE_GDT = 10;	// grant token and data
	public static final int kEND_GDT = 11;		// end of fragmented grant t&d
	public static final int kUABORT = 12;		// user abort
	public static final int kPABORT = 13;		// prov abort
	public static final int kABORTACC = 14;		// abort accept
	public static final int kFINISH = 15;		// finish
	public static final int kDISC = 16;			// disconnect
	public static final int kNOTFIN = 17;		// not finished
	public static final int kPT = 18;			// new token package(no data)
	public static final int kEXPDATA = 19;		// expedited data.
	public static final int kTYPEDATA = 20;		// typed data.
	public static final int kEXCDATA = 21;		// exception data.
	public static final int kEXCRPT = 22;		// prepare exception report.

	private int	spduType;
	private byte[] sessionKey;
	private int sessionKeyLen;

// Facility Requirements
// ------------------------------------------------------------------------

	public static final int kFUREQ_HALFDUPLEX = 1;
	/**
	 * Facility values are single bits (1, 2, 4, 8, 16, 32), so they can be ORed together.
	 */
	public static final int kFUREQ_FULLDUPLEX = 2;
	public static final int kFUREQ_EXPEDITED = 4;
	public static final int kFUREQ_NEGOTIATED = 8;
	public static final int kFUREQ_EXCEPTION = 16;
	public static final int kFUREQ_TYPEDATA = 32;
	/**
	 * 1 | 4 | 16 | 32 = 53.
	 */
	public static final int kFUREQ_DEFAULT =
		kFUREQ_HALFDUPLEX | kFUREQ_EXPEDITED | kFUREQ_EXCEPTION | kFUREQ_TYPEDATA;

// protocol options
// ------------------------------------------------------------------------

	public static final int kPROTO_NOOPT = 0;		// no options
	/**
	 * Option values are single bits 2, 4 and 8, with 0 meaning none.
	 */
	public static final int kPROTO_TRANSPORT = 2;	// use transport filters
	public static final int kPROTO_INTERRUPT = 4;	// use interrupts
	public static final int kPROTO_DEAD = 8;		// use dead peer detection

	/**
	 * 2 | 4 | 8 = 14.
	 */
	public static final int kPROTO_DEFAULT = kPROTO_TRANSPORT | kPROTO_INTERRUPT | kPROTO_DEAD;

// selector limits
// ------------------------------------------------------------------------
	public static final int kSELECTOR_MAXLEN = 20;

// constructors
// ------------------------------------------------------------------------
	SPDU(int type) throws NetworkException{
		// Validation comes before any assignment, so an invalid type throws and no object is
		// returned.
		validateSpduType(type);
		this.spduType = type;
		// An empty array, not null, so getSessionKey always returns an array for SPDUs made with
		// this constructor.
		sessionKey = new byte[0];
		sessionKeyLen = 0;
	}

	SPDU(int type, byte [] sessionKey) throws NetworkException {
		validateSpduType(type);
		this.spduType = type;
		this.sessionKey = sessionKey;
		// The array is stored as passed, not copied. A null key throws NullPointerException on
		// .length, but only after a valid type; an invalid type throws NetworkException first.
		sessionKeyLen = sessionKey.length;
	}

	public int getSpduType(){
		return spduType;
	}
	public byte []getSessionKey(){
		return sessionKey;
	}

	public int encode(OutputStream out) throws NetworkException {
		// Builds the encoder over out and this SPDU and returns the count that its size() reports.
		return (new SPDUEncoder(out, this)).size();
	}

	public String getTokenString() {
		switch (spduType) {
			case kCONNECT: return "CONNECT";
			case kACCEPT: return "ACCEPT";
			case kREFUSE: return "REFUSE";
			case kSINGLE: return "SINGLE";
			case kBEGIN: return "BEGIN";
			case kMIDDLE: return "MIDDLE";
			case kEND: return "END";
			case kGT: return "GT";
			case kND: return "ND";
			case kSINGLE_GDT: return "SINGLE_GDT";
			case kEND_GDT: return "END_GDT";
			case kUABORT: return "UABORT";
			case kPABORT: return "PABORT";
			case kABORTACC: return "ABORTACC";
			case kFINISH: return "FINISH";
			case kDISC: return "DISC";
			case kNOTFIN: return "NOTFIN";
			case kPT: return "PT";
			case kEXPDATA: return "EXPDATA";
			case kTYPEDATA: return "TYPEDATA";
			case kEXCDATA: return "EXCDATA";
			case kEXCRPT: return "EXCRPT";
		}
		// Unreachable for SPDUs made through these constructors, since spduType is private and
		// only set after validateSpduType accepts it.
		return "UNKNOWN TOKEN";
	}

	private void validateSpduType(int type) throws NetworkException {
		switch (type) {
			case kCONNECT:	 case kACCEPT:		case kREFUSE:
			case kSINGLE:	 case kBEGIN:		case kMIDDLE:
			case kEND:		 case kGT:			case kND:
			case kSINGLE_GDT:case kEND_GDT:		case kUABORT:
			case kPABORT:	 case kABORTACC:	case kFINISH:
			case kDISC:		 case kNOTFIN:		case kPT:
			case kEXPDATA:	 case kTYPEDATA:	case kEXCDATA:
			case kEXCRPT:
				break;

			default:
				// Throws code 7571 (SPDU_ERRBASE + 1), built through the shared NetMessage
				// instance.
				throw getException(NetMessage.SPDU_TYPE);
		}
	}

	protected void validateSelector(byte [] selector) throws NetworkException{
		// A 20-byte selector passes and a 21-byte one throws SPDU_SELECTORLEN (7572); a null
		// selector fails on .length instead.
		if (selector.length > kSELECTOR_MAXLEN)
			throw getException(NetMessage.SPDU_SELECTORLEN);
	}

	public static NetworkException getException(int errno) {
		// Static, so it can build exceptions without an SPDU instance; both helpers delegate to
		// NetMessage.Message.
		return NetMessage.Message.getNetworkException(errno);
	}

	public static NetworkException getException(int errno, String arg) {
		// Passes the single argument to the message text; the state still depends only on errno.
		return NetMessage.Message.getNetworkException(errno, arg);
	}
}
