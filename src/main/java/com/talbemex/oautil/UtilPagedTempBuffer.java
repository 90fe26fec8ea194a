package com.talbemex.oautil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * A growable byte store addressed by offset, kept in fixed-size pages in memory; past its
 * in-memory pages it continues in a temporary file, deleted on truncate(true).
 */
public class UtilPagedTempBuffer {

	private int pageSize;
	private long memoryBytes;
	private final ArrayList<byte[]> pages = new ArrayList<byte[]>();
	private File file;
	private RandomAccessFile spill;
	private long size;

	/**
	 * @param pageSize page size in bytes; every page stays in memory
	 */
	public UtilPagedTempBuffer(int pageSize) {
		this.pageSize = pageSize;
		this.memoryBytes = Long.MAX_VALUE;
	}

	/**
	 * @param pageSizeKB page size in kilobytes
	 * @param memoryPages pages kept in memory before the data continues in a temporary file
	 */
	public UtilPagedTempBuffer(int pageSizeKB, int memoryPages) {
		this.pageSize = pageSizeKB * 1024;
		this.memoryBytes = (long) memoryPages * pageSize;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Writes len bytes at pos, growing the buffer as needed; returns len.
	 */
	public int write(long pos, byte[] b, int off, int len) throws UtilException {
		for (int done = 0; done < len;) {
			long p = pos + done;
			int n;
			if (p < memoryBytes) {
				int page = (int) (p / pageSize);
				while (pages.size() <= page) {
					pages.add(new byte[pageSize]);
				}
				n = (int) Math.min(len - done, Math.min(pageSize - p % pageSize, memoryBytes - p));
				System.arraycopy(b, off + done, pages.get(page), (int) (p % pageSize), n);
			} else {
				n = len - done;
				try {
					if (spill == null) {
						file = File.createTempFile("oautil", ".tmp");
						spill = new RandomAccessFile(file, "rw");
					}
					spill.seek(p - memoryBytes);
					spill.write(b, off + done, n);
				} catch (IOException e) {
					throw new UtilException(1004, e.getMessage());
				}
			}
			done += n;
		}
		size = Math.max(size, pos + len);
		return len;
	}

	/**
	 * Reads up to len bytes from pos; returns the count read, 0 at or past the end.
	 */
	public int read(long pos, byte[] b, int off, int len) throws UtilException {
		len = (int) Math.max(0, Math.min(len, size - pos));
		for (int done = 0; done < len;) {
			long p = pos + done;
			int n;
			if (p < memoryBytes) {
				n = (int) Math.min(len - done, Math.min(pageSize - p % pageSize, memoryBytes - p));
				System.arraycopy(pages.get((int) (p / pageSize)), (int) (p % pageSize), b, off + done, n);
			} else {
				n = len - done;
				try {
					spill.seek(p - memoryBytes);
					spill.readFully(b, off + done, n);
				} catch (IOException e) {
					throw new UtilException(1004, e.getMessage());
				}
			}
			done += n;
		}
		return len;
	}

	public void truncate(long newSize) throws UtilException {
		size = Math.min(size, newSize);
	}

	public void truncate() throws UtilException {
		truncate(0);
	}

	/**
	 * Empties the buffer; with close, also frees its pages and removes its temporary file.
	 */
	public void truncate(boolean close) throws UtilException {
		truncate(0);
		if (close) {
			pages.clear();
			if (spill != null) {
				try {
					spill.close();
				} catch (IOException e) {
					throw new UtilException(1004, e.getMessage());
				} finally {
					file.delete();
					spill = null;
				}
			}
		}
	}

	/**
	 * The contents from the start, as they stand while the stream is read.
	 */
	public InputStream getInputStream() {
		return new InputStream() {
			private long pos;

			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
			}

			public int read(byte[] b, int off, int len) throws IOException {
				if (len == 0) {
					return 0;
				}
				try {
					int n = UtilPagedTempBuffer.this.read(pos, b, off, len);
					pos += n;
					return n == 0 ? -1 : n;
				} catch (UtilException e) {
					throw new IOException(e.getMessage());
				}
			}
		};
	}
}
