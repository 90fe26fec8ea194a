/*
 * Base for result columns that are described to the server and then filled row by row from an SSP
 * stream. The constructor copies the column description into the inherited metadata fields, looks
 * up a transliterator for the column's encoding, and asks the subclass for its bind type and size.
 * writeDefinitionOn sends that binding. Each readObjectAndIndicatorFrom call then has the subclass
 * store one row's value or null, getData reads a value back by row index, and clearData empties
 * the stored rows.
 */
package com.talbemex.jdbc.openaccess.columns;

import com.talbemex.jdbc.oabase.BaseColumn;
import com.talbemex.jdbc.oabase.BaseData;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;
import com.talbemex.openaccess.variables.Variable;

import java.io.IOException;
import java.sql.SQLException;

public abstract class OpenAccessColumn extends BaseColumn implements Variable
{
  protected int position;
  protected int sqlnkType;
  protected int sqlnkSize;
  protected UtilTransliterator ut;
  protected int maxFieldSize;
  protected StatementContext stmtCtxt;
  protected String encoding;
  private OpenAccessColumnDescribe columnDescribe;
  /**
   * One BaseData per column, reused: each getData call overwrites it and returns the same object,
   * so a caller must use a value before asking for the next one.
   */
  protected BaseData myBaseData ;

  OpenAccessColumn(
    StatementContext stmtCxt,
    OpenAccessColumnDescribe cd,
    int maxFieldSize,
    int baseDataType   // EBASEDATA_xxx
  ) throws SQLException
  {
    this.stmtCtxt = stmtCxt;
    this.columnDescribe   = cd;
    this.position         = cd.getPosition();
    this.maxFieldSize     = maxFieldSize;

    this.type             = cd.getType();
    this.baseDataType     = baseDataType;
    this.catalogName      = cd.getCatalogName();
    this.displaySize      = cd.getDisplaySize();
    this.label            = cd.getLabel();
    this.name             = cd.getName();
    this.typeName         = cd.getTypeName();
    this.precision        = cd.getPrecision();
    this.scale            = cd.getScale();
    this.schemaName       = cd.getSchemaName();
    this.tableName        = cd.getTableName();

    /* Additional column attributes. */
    this.isAutoIncrement  = cd.isAutoIncrement();
    this.isCaseSensitive  = cd.isCaseSensitive();
    this.isCurrency       = cd.isCurrency();
    this.isDefinitelyWritable = cd.isDefinitelyWritable();

    this.isNullable = cd.isNullable();
    this.isReadOnly = cd.isReadOnly();
    this.isWritable = cd.isWritable();
    this.isSearchable = cd.isSearchable();
    this.isSigned = cd.isSigned();

    this.encoding      = cd.getEncoding();
    this.ut            = _getTransliterator ();
    // Called before any subclass constructor body or field initializer has run, so overrides may
    // use only fields set above, such as precision, maxFieldSize and stmtCtxt.
    setBindInfo();
    this.myBaseData    = new BaseData(baseDataType,null, cd.implCon.getConnection()) ;

  }

  public void
  setType (int type)
  {
    this.type = type;
  }

  public boolean
  isLong()
  {
    return false;
  }

  public boolean
  isPseudo()
  {
    return false;
  }

  private UtilTransliterator
  _getTransliterator ()
    throws SQLException
  {
    return stmtCtxt.getSsp().getTransliterator(encoding);
  }

  public UtilTransliterator
  getTransliterator()
  {
    return null;
  }

  protected abstract void
  setBindInfo() throws SQLException;

  public void
  writeDefinitionOn(SspOutputStream sout) throws IOException, UtilException
  {
    // Fields go out in a fixed order: position, bind type, two fixed enums, bind size, an empty
    // string, precision and scale.
    sout.writeSSPInt32(position);
    sout.writeSSPEnum(sqlnkType);
    sout.writeSSPEnum(0);
    sout.writeSSPEnum(1);
    sout.writeSSPInt32(sqlnkSize);
    sout.writeSSPString("");
    sout.writeSSPInt32(precision);
    sout.writeSSPInt32(scale);
  }

  public void
  writeObjectAndIndicatorOn(SspOutputStream sout) throws IOException
  {
    // Columns are only read from the stream; writing a value always throws InternalError.
    throw new InternalError(getClass().getName() + " writeObjectAndIndicatorOn");
  }

  public void
  readObjectAndIndicatorFrom(SspInputStream sin)
    throws IOException, UtilException
  {
    int indicator = sin.readSSPIndicator();

    // An indicator of 0 or more, or -2, means data follows. Any other value, such as -1, is a NULL
    // row and goes to readNull.
    if (indicator > -1 || indicator == -2 /*NTS*/)
    {
      readDataFromStream(sin);
    }
    else
    {
      readNull();
    }
  }

  protected abstract
  void readDataFromStream(SspInputStream sin)
    throws IOException, UtilException;

  protected abstract
  void readNull();

  public abstract BaseData
  getData(int convertToType, int dataIndex, DiagnosticList diags)
    throws SQLException;

  // ///////////
  // ROW GROUP //
  // ///////////
  public void
  cacheData(int group, DiagnosticList diags)
    throws SQLException
  {
  }

  public void
  clearCache()
  {
  }

  public void
  cleanUp()
  {
  }

  /**
   * Clean up the data inside the column
   */
  public abstract void
  clearData();

}
