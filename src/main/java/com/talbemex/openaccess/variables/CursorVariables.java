/*
 * Declares one contract: reading normal variables from an SspInputStream, which can fail with
 * IOException, SQLException or UtilException.
 */
package com.talbemex.openaccess.variables;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public interface CursorVariables {

	public void readNormalVariablesFromStream( SspInputStream inputStream )
				throws IOException, SQLException, UtilException;
}
