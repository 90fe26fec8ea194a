/*
 * Column that keeps one BigDecimal per row, read as a BCD value, and hands it out converted on
 * request. NULL rows are kept as null entries so row indexes stay aligned with the order of reads.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;

public class OpenAccessBigintColumn extends OpenAccessColumn
{
  private ObjectArray array = new ObjectArray();

  public
  OpenAccessBigintColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    int maxFieldSize
  ) throws SQLException
  {
    super(stmtCxt, cd, maxFieldSize, 5);
  }

  protected void
  setBindInfo()
  {
    sqlnkType = 11;
    sqlnkSize = precision;
  }

  protected void
  readDataFromStream(SspInputStream sin)
    throws IOException, UtilException
  {
    array.add(sin.readSSPBcdType(0));
  }

  protected void
  readNull()
  {
    array.add(null);
  }

  public BaseData
  getData(int convertToType, int dataIndex, DiagnosticList diags)
    throws SQLException
  {
    BigDecimal localData = (BigDecimal)array.get(dataIndex);

    if (localData == null)
    {
      myBaseData.setNull(baseDataType);
    }
    else
    {
      // Code 8 returns the BigDecimal, 10 its toString text, and 5 or any other code a long.
      // longValue drops the fraction, so 1.9 gives 1, and keeps only the low 64 bits of a value
      // outside the long range.
      switch (convertToType)
      {
	case 8:
	  myBaseData.setBigDecimal(localData);
	  break;
	case 5:
	  myBaseData.setLong(localData.longValue());
	  break;
	case 10:
	  myBaseData.setString(localData.toString());
	  break;
	default:
	  myBaseData.setLong(localData.longValue());
	  break;
      }
    }
    return myBaseData;
  }

  public void
  clearData()
  {
    array.reset();
  }
}
