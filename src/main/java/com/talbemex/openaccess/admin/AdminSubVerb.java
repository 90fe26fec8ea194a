package com.talbemex.openaccess.admin;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * One sub-verb of an ADMIN request: writes its request and reads its own reply.
 */
public abstract class AdminSubVerb {

	public abstract void encode(SspOutputStream sos) throws IOException, UtilException;

	public abstract void decode(SspInputStream sis) throws IOException, SQLException, UtilException;
}
