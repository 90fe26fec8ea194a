/*
 * Column that stores each row's bytes in order of arrival, with null for a NULL row, and returns
 * them by row index through the shared BaseData.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessBinaryColumn extends OpenAccessColumn
{
  private ObjectArray array = new ObjectArray();

  public
  OpenAccessBinaryColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    int maxFieldSize
  ) throws SQLException
  {
    super(stmtCxt, cd, maxFieldSize, 2);
  }

  protected void
  setBindInfo()
  {
    sqlnkType = 5;
    sqlnkSize = precision;
    // A zero maxFieldSize means no cap. Otherwise precision 8000 with maxFieldSize 255 binds 255.
    if (maxFieldSize != 0)
    {
      sqlnkSize = Math.min(sqlnkSize, maxFieldSize);
    }
  }

  protected void
  readDataFromStream(SspInputStream sin)
    throws IOException, UtilException
  {
    // The capped bind size from setBindInfo is the read length.
    array.add(sin.readSSPBinaryType(sqlnkSize));
  }

  protected void
  readNull()
  {
    array.add(null);
  }

  public BaseData
  getData(int convertToType, int dataIndex, DiagnosticList diagList)
    throws SQLException
  {
    //convertToType is not used by this column
    myBaseData.setBytes((byte[]) array.get(dataIndex));
    return myBaseData;
  }

  public void
  clearData()
  {
    array.reset();
  }
}
