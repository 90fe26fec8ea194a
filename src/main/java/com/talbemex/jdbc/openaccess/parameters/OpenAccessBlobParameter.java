/*
 * Passes BLOB statement parameters as locators rather than contents. The constructor refuses
 * connections that lack native LOB support, the bind size comes from the statement context's
 * locator size, writeToStream sends the locator bytes of the bound Blob, and readFromStream wraps
 * a returned locator in a new OpenAccessImplBlob tied to the same connection.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseBlob;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.openaccess.OpenAccessImplBlob;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessBlobParameter extends OpenAccessParameter {

  private OpenAccessImplConnection implCon;

  /**
   * @param context StatementContext
   * @param n the index of parameter
   * @param maxFieldLength maximum field length
   * @exception SQLException if the connection does not support LOBs natively
   */
  public OpenAccessBlobParameter(StatementContext context, int n, int maxFieldLength, BaseExceptions exceptions, OpenAccessImplConnection iC) throws SQLException {
    super(context, n, Types.BLOB, 0, maxFieldLength, exceptions);

    baseDataType = 19;
    implCon = iC;
		// The check follows the superclass constructor, so on such a connection construction fails
		// with exception 6024.
		if (!implCon.supportsLobsNatively()) {
			throw exceptions.getException(6024);
		}
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#setBindInfo()
   */
  protected void setBindInfo() throws SQLException {
    sqlnkType = 5;
    sqlnkSize = stmtCtxt.getLobLocatorSize();
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#convertDataIn()
   */
  protected void convertDataIn() throws SQLException {
		// An input value is never converted here: every call throws the same 6024 exception that
		// the constructor uses.
		throw exceptions.getException(6024);
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
   */
  protected void writeToStream(SspOutputStream sspOut) throws IOException, UtilException {
    Blob blob = bdIn.getBlobNoConvert();

    // A BaseBlob wrapper is unwrapped to its native blob, whose locator is what gets written; any
    // other Blob is cast to OpenAccessImplBlob directly.
    if (blob instanceof BaseBlob) {
      blob = (OpenAccessImplBlob)((BaseBlob)blob).getNativeImplBlob();
    }

    byte[] tmpArray = ((OpenAccessImplBlob)blob).getLocator();
    sspOut.writeSSPBinaryType(tmpArray);
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
   */
  protected void readFromStream(SspInputStream sspIn) throws IOException, UtilException {
    byte[] locator = sspIn.readSSPBinaryType();
    
    bdOut.setBlob(new OpenAccessImplBlob(implCon, locator));
  }
}
