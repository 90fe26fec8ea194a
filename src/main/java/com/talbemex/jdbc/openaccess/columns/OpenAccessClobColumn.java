/*
 * Column that wraps each row's bytes from the stream in an OpenAccessImplClob, passing the
 * connection and the column's encoding and transliterator along with the bytes. It returns that
 * object by row index, and NULL rows are kept as null entries.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.oabase.BaseImplClob;
import com.talbemex.jdbc.openaccess.OpenAccessImplClob;
import com.talbemex.jdbc.openaccess.OpenAccessImplConnection;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessClobColumn extends OpenAccessColumn
{
  private ObjectArray array = new ObjectArray();
  private OpenAccessImplConnection implCon;

  public
  OpenAccessClobColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    OpenAccessImplConnection connection
  ) throws SQLException
  {
    // Passes 0 as maxFieldSize, so no field-size cap applies.
    super(stmtCxt, cd, 0, 20);
    this.implCon = connection;
  }

  @Override
  protected void
  setBindInfo() throws SQLException
  {
    // The bind size is the statement's LOB locator size, as for OpenAccessBlobColumn.
    sqlnkType = 5;
    sqlnkSize = stmtCtxt.getLobLocatorSize();
  }

  @Override
  protected void
  readDataFromStream(SspInputStream sin)
    throws IOException, UtilException
  {
    // encoding and ut were set by the superclass constructor before any row can be read.
    array.add(
      new OpenAccessImplClob(implCon, sin.readSSPBinaryType(), encoding, ut)
    );
  }

  @Override
  protected void
  readNull()
  {
    array.add(null);
  }

  @Override
  public BaseData
  getData(int convertToType, int dataIndex, DiagnosticList diags)
    throws SQLException
  {
    //convertToType is not used by this column
    myBaseData.setClob((BaseImplClob) array.get(dataIndex));
    return myBaseData;
  }

  @Override
  public void
  clearData()
  {
    array.reset();
  }
}
