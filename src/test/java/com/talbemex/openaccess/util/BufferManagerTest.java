/*
 * Checks the buffer pool of BufferManager: a 40000-byte request gets a 64000-byte buffer, a
 * returned 32000-byte buffer is the next one handed out and only once, and a request that is too
 * large raises ArrayIndexOutOfBoundsException with a message.
 */
package com.talbemex.openaccess.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BufferManagerTest {

	@Test
	void onlyMinimumSizeBuffersArePooled() {
		for (int i = 0; i < 6; i++)
			BufferManager.GetBuffer();	// drain the pool
		// The request is rounded up to a 64000-byte buffer.
		byte[] big = BufferManager.GetBuffer(40000);
		assertEquals(64000, big.length);
		BufferManager.ReturnBuffer(big);
		byte[] small = new byte[32000];
		BufferManager.ReturnBuffer(small);
		assertSame(small, BufferManager.GetBuffer());
		// The pool holds no second copy of small, so this call gets a different buffer.
		assertNotSame(small, BufferManager.GetBuffer());
	}

	@Test
	void tooBigRequestIsRefusedWithItsText() {
		ArrayIndexOutOfBoundsException e = assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> BufferManager.GetBuffer(Integer.MAX_VALUE));
		assertTrue(e.getMessage().endsWith("Requested buffer size is too large."), e.getMessage());
	}
}
