/*
 * Encodes SPDUs to bytes and decodes them back. CONNECT and SINGLE units must leave the user data
 * that follows them unread, REFUSE and UABORT units must keep their reason, and a decoder given a
 * parameter with another tag must fail with SPDU_TAG.
 */
package com.talbemex.openaccess.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class SPDUTest {

	/** Encodes spdu followed by data, reads the token back and returns the stream after it. */
	private static InputStream encoded(SPDU spdu, byte[] data, int type) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size = spdu.encode(out);
		// encode returns the number of bytes it wrote, which must equal what the stream received.
		assertEquals(out.size(), size);
		out.write(data);
		InputStream in = new ByteArrayInputStream(out.toByteArray());
		// The type byte is read here, as a caller does before choosing a decoder, so each decoder
		// starts just after it.
		assertEquals(type, in.read());
		return in;
	}

	@Test
	void connectAndDataCarryTheirUserData() throws Exception {
		for (int type : new int[] { SPDU.kCONNECT, SPDU.kSINGLE }) {
			InputStream in = encoded(new SPDU(type), new byte[] { 1, 2, 3 }, type);
			// The decoder reads only the unit's own bytes, so exactly the three data bytes remain.
			new SPDUDecoder(new SPDU(type), in);
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}
	}

	@Test
	void refuseAndAbortKeepTheirReason() throws Exception {
		InputStream in = encoded(new SPDURefuse(NetMessage.SESMGR_REFUSE_MAXSESSIONS), new byte[0], SPDU.kREFUSE);
		assertEquals(NetMessage.SESMGR_REFUSE_MAXSESSIONS,
				new SPDURefuseDecoder(new SPDU(SPDU.kREFUSE), in).getSPDURefuse().getRefuseReason());
		in = encoded(new SPDUUAbort(7), new byte[0], SPDU.kUABORT);
		assertEquals(7, new SPDUUAbortDecoder(new SPDU(SPDU.kUABORT), in).getSPDUUAbort().getAbortReason());
	}

	@Test
	void parameterWithAnotherTagIsRejected() throws Exception {
		InputStream in = encoded(new SPDURefuse(NetMessage.SESMGR_REFUSE_USER), new byte[0], SPDU.kREFUSE);
		// The stream holds a REFUSE's reason parameter, which the UABORT decoder rejects by its
		// tag.
		NetworkException e = assertThrows(NetworkException.class,
				() -> new SPDUUAbortDecoder(new SPDU(SPDU.kUABORT), in));
		assertEquals(NetMessage.SPDU_TAG, e.getErrorCode());
	}
}
