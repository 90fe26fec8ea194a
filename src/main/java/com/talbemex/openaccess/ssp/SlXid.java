package com.talbemex.openaccess.ssp;

import javax.transaction.xa.Xid;

/**
 * An XA transaction id as it travels on the wire: format id, global transaction id and branch.
 */
public class SlXid implements Xid {

	private int formatId;
	private byte[] gtrid;
	private byte[] bqual;

	public SlXid(int formatId, byte[] gtrid, byte[] bqual) {
		this.formatId = formatId;
		this.gtrid = gtrid;
		this.bqual = bqual;
	}

	public int getFormatId() { return formatId; }

	public byte[] getGlobalTransactionId() { return gtrid; }

	public byte[] getBranchQualifier() { return bqual; }
}
