package com.talbemex.openaccess.util;

/**
 * Keeps a small pool of buffers of exactly MinBufferSize; larger buffers are always newly
 * allocated and never pooled.
 */
public class BufferManager {
	/**
	 * The minimum size of any buffer
	 */
	private final static int MinBufferSize = 32000;

	/**
	 * The amount of size to increment if a bigger buffer needs to be allocated.
	 */
	private final static int SizeIncrement = 32000;

	/**
	 * The number of buffers to initially have in the pool.
	 */
	private final static int InitialPoolSize = 1;

	/**
	 * The maximum number of buffers to be left in pool.
	 */
	private final static int MaxPoolSize = 4;

	/**
	 * The buffers available to this process.
	 */
	private final static UnSyncVector Pool = new UnSyncVector();

	static {
		for (int i = 0; i < InitialPoolSize; ++i) {
			Pool.addElement(new byte[MinBufferSize]);
		}
	}

	public final static byte[] GetBuffer() {
		return (GetBuffer(MinBufferSize));
	}

	public final static byte[] GetBuffer(int minBufferSize) {
		byte[] buffer = null;

		if (minBufferSize >= (Integer.MAX_VALUE - SizeIncrement)) {
			// Requests within one size increment of the largest int are
			// rejected, so rounding up to the next increment cannot overflow.
			throw (new ArrayIndexOutOfBoundsException(
					UtilMessage.Gen.getPrefixedMessage("err.bm.toobig")));
		} else if (minBufferSize <= MinBufferSize) {
			// UnSyncVector has no locking of its own, so every pool access holds the Pool lock.
			synchronized (Pool) {
				if (Pool.size() > 0) {
					buffer = (byte[]) Pool.elementAt(0);
					Pool.removeElementAt(0);
				}
			}

			if (buffer == null) {
				buffer = new byte[MinBufferSize];
			}
		} else {
			// Rounds up to MinBufferSize plus whole increments: 32001 gives 64000, 64000 gives
			// 64000, 64001 gives 96000.
			buffer = new byte[MinBufferSize
					+ ((minBufferSize - MinBufferSize - 1) / SizeIncrement + 1)
					* SizeIncrement];
		}

		return (buffer);
	}

	/**
	 * This method will give you a new bigger buffer with the data that was in
	 * the smaller buffer copied to the new bigger buffer. The original buffer
	 * that was sent in is offered to the buffer pool for reuse. Note, only
	 * the data in the original buffer is copied to the new bigger buffer.
	 * 
	 * @param originalBuffer
	 *            the buffer to copy data from
	 * @return bigger buffer with data from original copied to the new buffer.
	 */
	public final static byte[] GetBiggerBuffer(byte[] originalBuffer) {
		// Grows by exactly one increment: 32000 becomes 64000. The original goes back to the pool,
		// so the caller must stop using it.
		if ((originalBuffer.length + SizeIncrement) >= (Integer.MAX_VALUE - SizeIncrement)) {
			// Requests within one size increment of the largest int are
			// rejected.
			throw (new ArrayIndexOutOfBoundsException(
					UtilMessage.Gen.getPrefixedMessage("err.bm.toobig")));
		}

		byte[] buffer = new byte[originalBuffer.length + SizeIncrement];

		System.arraycopy(originalBuffer, 0, buffer, 0, originalBuffer.length);

		ReturnBuffer(originalBuffer);

		return (buffer);
	}

	/**
	 * This method will give you a new bigger buffer with the data that was in
	 * the smaller buffer copied to the new bigger buffer. The original buffer
	 * that was sent in is offered to the buffer pool for reuse. Note, only
	 * the data in the original buffer is copied to the new bigger buffer.
	 * If the original buffer is already large enough it is returned as is.
	 * 
	 * @param originalBuffer
	 *            the buffer to copy data from
	 * @param desiredSize
	 *            the minimum size of the returned buffer
	 * @return bigger buffer with data from original copied to the new buffer.
	 */
	public final static byte[] GetBiggerBuffer(byte[] originalBuffer, int desiredSize) {
		byte[] buffer = null;

		// The same array comes back unchanged and is not given to the pool.
		if (desiredSize <= originalBuffer.length) {
			buffer = originalBuffer;
		} else if (desiredSize >= (Integer.MAX_VALUE - SizeIncrement)) {
			// Requests within one size increment of the largest int are
			// rejected, so rounding up to the next increment cannot overflow.
			throw (new ArrayIndexOutOfBoundsException(
					UtilMessage.Gen.getPrefixedMessage("err.bm.toobig")));
		} else {
			// Same rounding as GetBuffer: 40000 gives 64000. The caller must drop its reference to
			// the original, which may now be pooled.
			buffer = new byte[MinBufferSize
					+ ((desiredSize - MinBufferSize - 1) / SizeIncrement + 1)
					* SizeIncrement];

			System.arraycopy(originalBuffer, 0, buffer, 0, originalBuffer.length);

			ReturnBuffer(originalBuffer);
		}

		return (buffer);
	}

	public final static void ReturnBuffer(byte[] buffer) {
		// Only return the buffer to the pool if it has the min buffer size.
		// This will keep us from excessively growing the buffers for extreme
		// cases.
		synchronized (Pool) {
			// The add is allowed only while the size is below MaxPoolSize, so the pool holds
			// at most MaxPoolSize buffers.
			if (Pool.size() < MaxPoolSize && buffer.length == MinBufferSize) {
				Pool.addElement(buffer);
			}
		}
	}

	/**
	 * Get the size which this buffer manager uses when increasing buffer sizes
	 * 
	 * @return the size increment
	 */
	public final static int getIncrement() {
		return (SizeIncrement);
	}
}
