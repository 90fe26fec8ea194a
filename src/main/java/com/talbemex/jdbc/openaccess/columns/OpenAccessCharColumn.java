/*
 * Column that reads each row as a String through the column's own transliterator. It keeps the
 * strings by row index, with null for NULL rows, and returns them as strings.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.jdbc.openaccess.utilities.ObjectArray;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;
import java.sql.SQLException;

public class OpenAccessCharColumn extends OpenAccessColumn
{
  private ObjectArray array = new ObjectArray();
  /**
   * Taken from the constructor's fixChar flag. It is still false while setBindInfo runs from the
   * superclass constructor, but that method does not read it.
   */
  private boolean fixCharTrim;

  public
  OpenAccessCharColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    int maxFieldSize,
    boolean fixChar
  ) throws SQLException
  {
    super(stmtCxt, cd, maxFieldSize, 10);
    fixCharTrim = fixChar;
  }

  protected void
  setBindInfo()
  {
    sqlnkType = 4;
    sqlnkSize = precision;
    // A zero maxFieldSize leaves the bind size at the precision.
    if (maxFieldSize != 0)
    {
      sqlnkSize = Math.min(sqlnkSize, maxFieldSize);
    }
  }

  /**
   * Reads with the column's transliterator. If the stream already holds that same object, it reads
   * directly; otherwise it swaps it in, and the finally block restores the previous one even when
   * the read throws. fixCharTrim selects the unsized read; otherwise the bind size is passed.
   */
  private String
  readString(SspInputStream sin)
    throws IOException, UtilException
  {
    UtilTransliterator saveTr = sin.getTransliterator();

    if (saveTr == ut)
    {
      if (fixCharTrim)
      {
	return sin.readSSPString();
      }
      else
      {
	return sin.readSSPString(sqlnkSize);
      }
    }
    else
    {
      try
      {
	sin.setTransliterator(ut);
	if (fixCharTrim)
	{
	  return sin.readSSPString();
	}
	else
	{
	  return sin.readSSPString(sqlnkSize);
	}
      }
      finally
      {
	sin.setTransliterator(saveTr);
      }
    }
  }

  @Override
  protected void
  readDataFromStream(SspInputStream sin)
    throws IOException, UtilException
  {
    array.add(readString(sin));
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
    myBaseData.setString((String) array.get(dataIndex));
    return myBaseData;
  }

  @Override
  public void
  clearData()
  {
    array.reset();
  }
}
