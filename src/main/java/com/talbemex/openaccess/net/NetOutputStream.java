package com.talbemex.openaccess.net;

import com.talbemex.openaccess.util.BufferManager;
import com.talbemex.openaccess.util.OutputStreamOnByteArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NetOutputStream extends NetOutput {
/**
 * NetOutputStream is the stream implementation for network
 * messages that uses the BufferManager class.
 * 
 * <p>NetOutputStream reserves a preamble area at the beginning of
 * its buffer for protocol headers and grows the buffer through
 * the BufferManager when more space is needed.
 * 
 * @see BufferManager
 */

	private int preambleSize;
	protected byte[]	buf;
	protected int 		begin, end;
	protected int		position;


	/**
	 * Construct a new NetOutputStream with a reserved 
	 * <i>protoHdrOffset</i>, an offset into an empty buffer reserved
	 * for protocol headers.
	**/
	NetOutputStream(int protoHdrOffset) {
		// The payload starts after the preamble, and bytes 0..protoHdrOffset-1 stay free for
		// headers. E.g. with 16, the first payload byte lands at index 16.
		preambleSize = protoHdrOffset;
		begin = protoHdrOffset;
		buf		= BufferManager.GetBuffer();
		end		= buf.length;
		position = begin;
	}

	public final void write(int b) throws IOException {
		// The buffer grows only when it is full, so position == end is a valid resting state.
		if (position >= end) {
			buf		= BufferManager.GetBiggerBuffer(buf);
			end		= buf.length;
		}
		buf[position++] = (byte) b;
	}

	public final void write(byte b[], int off, int len) throws IOException {
	    if (len <= 0)
			return;
	    // This loops instead of growing once because one growth step may add fewer bytes than len.
	    for ( ; position + len > buf.length; ) {
			buf	= BufferManager.GetBiggerBuffer(buf);
			end	= buf.length;
		}
		System.arraycopy(b, off, buf, position, len);
		position += len;
	}

	public final int write(InputStream in, int count) throws IOException {
	    if (count <= 0)
			return 0;
		if (position == end) {
			buf		= BufferManager.GetBiggerBuffer(buf);
			end		= buf.length;
		}
		// At most the room left in the current buffer is read, so fewer than count bytes may be
		// taken; callers must loop on the return value.
		int canWrite = Math.min(end - position, count);
		final int written = in.read(buf, position, canWrite);
		// read() returns -1 at end of stream; keep the position unchanged then
		if (written > 0)
			position += written;
		return written;
	}
 
 	 /**
 	  * Returns the current position of the output stream.
 	  */
	public final int getPosition() {
		return position;
	}
 
 	/**
 	 * Re-position current output stream to locaton <i>position</i>.
 	 */
	public final void setPosition(int position) throws IOException {
		// The allowed range is begin..end inclusive. The preamble cannot be reached this way, and
		// end is allowed because the next write grows the buffer.
		if (position < begin) throw new IOException();
		if (position > end) throw new IOException();
		this.position = position;
	}
 
	/**
	 * Returns the amount of space left in the streams current internal
	 * buffer.  This is the difference between the current position and
	 * the end of the current buffer (its length).
	 */
	public final int getFreeSpace() {
		return end - position;
	}

 	/**
 	 * Returns the size that this stream would grow if it needed to.
 	 */
	public int getIncrement() {
		return BufferManager.getIncrement();
	}

	/**
	 * Returns a pointer into the protocol header offset area
	 * of the current buffer based up on the given <i>size</i> of the
	 * header to be placed there.
	 * 
	 * @param size 	indicates the size of the protocol header that needs 
	 * 				to be placed in the prefix area at the beginning of 
	 * 				present stream's buffer.
	 * 	
	 * @return byte offset at which the protocol header starts.
	 */
	public final int getProtoHdrOffset(int size) {
		// The header sits flush against the payload start. E.g. a 16-byte preamble and a 10-byte
		// header give offset 6, so the header fills bytes 6..15. A size larger than the preamble
		// gives a negative offset.
		return preambleSize - size;
	}

	/**
	 * Returns an output stream pointed right at the 
	 * protocol header offset area of the current buffer.
	 * @return stream pointed at a level to be used as a writang space
	 * 	for protocol specific usage, such as an origin network header.
	 */
	final OutputStream getCurrentHeader(int size) {
		return new OutputStreamOnByteArray(buf, getProtoHdrOffset(size), preambleSize);
	}

	/**
	 * Returns an output stream pointed at the beginning of the
	 * preamble area of the current buffer.
	 * @return stream written at a level.
	 */
	final OutputStream getCurrentHeader() {
		return new OutputStreamOnByteArray(buf, 0, preambleSize);
	}

	/**
	 * Returns a pointer to the current buffer.  This is not
	 * a copy.
	 */
	final byte [] getCurrentBuffer() {
		// The field is reassigned whenever a write grows the buffer, so a reference kept across
		// writes may point at the old array.
		return buf;
	}

	final void reset() {
		// Any content is discarded. The old buffer goes back to the pool before a fresh one is
		// taken, and begin keeps the same preamble size.
		BufferManager.ReturnBuffer(buf);
		buf		= BufferManager.GetBuffer();
		end		= buf.length;
		position = begin;
	}

 	/**
 	 * Gets the current size of the stream, this is the 
 	 * difference between the current position oin the stream and
 	 * its initial positon.
 	 * <p>Attention: For nested levels with reserved header areas
 	 * the user needs to subtract the header size himself.
 	 */
	final int getSize() {
		// Example: begin 16 and position 116 give 100.
		return position - begin;
	}

	/**
	 * Closing NetOutputStream returns the buffer
	 * to the buffer pool.
	 */
	public void close() {
		if (buf != null)
			BufferManager.ReturnBuffer(buf);
		// Clearing buf makes a repeated close skip returning the same buffer to the pool a second
		// time.
		buf = null;
	}
} // end of NetOutputStream.
