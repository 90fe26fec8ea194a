/*
 * Passes CLOB statement parameters as locators rather than text. Construction fails with exception
 * 6024 unless the connection supports LOBs natively, the bind size is the statement context's
 * locator size, writeToStream sends the locator of the bound Clob, and readFromStream wraps a
 * returned locator in an OpenAccessImplClob that also carries this parameter's encoding and
 * transliterator.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseClob;
import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.openaccess.OpenAccessImplClob;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;

public class OpenAccessClobParameter extends OpenAccessParameter {
  private OpenAccessImplConnection implCon;

  /**
   * @param context StatementContext
   * @param n the index of parameter
   * @param maxFieldLength maximum field length
   * @exception SQLException if the connection does not support LOBs natively
   */
  public OpenAccessClobParameter(StatementContext context, int n, int maxFieldLength, BaseExceptions exceptions, OpenAccessImplConnection iC) throws SQLException {
    super(context, n, Types.CLOB, 0, maxFieldLength, exceptions);

    baseDataType = 20;
    // implCon is kept for readFromStream, which ties each returned clob to this connection.
    implCon = iC;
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
		// Every call throws the 6024 exception, so an input value is never converted to a Clob
		// here.
		throw exceptions.getException(6024);
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#writeToStream(SspOutputStream)
   */
  protected void writeToStream(SspOutputStream sspOut) throws IOException, UtilException {
    Clob clob = bdIn.getClobNoConvert();

    // A BaseClob wrapper is unwrapped to its native clob before the locator is taken; any other
    // Clob is cast straight to OpenAccessImplClob.
    if (clob instanceof BaseClob) {
      clob = (OpenAccessImplClob)((BaseClob)clob).getNativeImplClob();
    }

    byte[] tmpArray = ((OpenAccessImplClob)clob).getLocator();
    sspOut.writeSSPBinaryType(tmpArray);
  }

  /**
   * @see com.talbemex.jdbc.openaccess.parameters.OpenAccessParameter#readFromStream(SspInputStream)
   */
  protected void readFromStream(SspInputStream sspIn) throws IOException, UtilException {
    byte[] locator = sspIn.readSSPBinaryType();

    bdOut.setClob(new OpenAccessImplClob(implCon, locator, encoding, ut));
  }
}
