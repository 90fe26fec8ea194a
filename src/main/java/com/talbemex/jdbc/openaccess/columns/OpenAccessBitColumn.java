/*
 * Column that stores each row as Boolean.TRUE, Boolean.FALSE or null, and returns it by row index
 * as a boolean or a BaseData null.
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

public class OpenAccessBitColumn extends OpenAccessColumn
{
  private ObjectArray array = new ObjectArray();

  public
  OpenAccessBitColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    int maxFieldSize
  ) throws SQLException
  {
    super(stmtCxt, cd, maxFieldSize, 9);
  }

  protected void
  setBindInfo()
  {
    sqlnkType = 1;
    sqlnkSize = 1;
  }

  protected void
  readDataFromStream(SspInputStream sin)
    throws IOException, UtilException
  {
    // Any non-zero byte counts as true, so 2 and -1 both give TRUE.
    array.add(sin.readSSPInt8() == 0?Boolean.FALSE:Boolean.TRUE);
  }

  protected void
  readNull()
  {
    array.add(null);
  }

  public BaseData
  getData(
    int convertToType,
    int dataIndex,
    DiagnosticList diags
  )
    throws SQLException
  {
    //convertToType is not used by this column
    Boolean localData = (Boolean)array.get(dataIndex);

    // A null entry came from readNull and is reported with the column's base data type.
    if (localData == null)
    {
      myBaseData.setNull(baseDataType);
    }
    else
    {
      myBaseData.setBoolean(localData.booleanValue());
    }
    return myBaseData;
  }

  public void
  clearData()
  {
    array.reset();
  }
}
