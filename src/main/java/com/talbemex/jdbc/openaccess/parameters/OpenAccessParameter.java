/*
 * Base for bound statement parameters. It holds the wire description of one parameter and moves
 * its value through the stream, while subclasses supply the bind info, the type conversion and the
 * value encoding. A caller binds input with setDataIn or an output holder with setDataOut. It then
 * calls writeDefinitionOn and writeObjectAndIndicatorOn, and reads results with
 * readObjectAndIndicatorFrom. In batch mode each setDataIn queues a value and each write takes the
 * oldest queued one.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.jdbc.oabase.BaseParameter;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.Variable;

import java.io.IOException;
import java.sql.SQLException;

/**
 * OpenAccessParameter class.
 */
public abstract class OpenAccessParameter implements Variable {
	protected int position;
	protected int precision;
	protected int scale;
	protected String encoding;
	protected int sqlnkType;
	protected int rsrvcType;
	private int kind;
	protected int sqlnkSize;
	protected BaseParameter bdIn;
	protected BaseParameter bdOut;
    protected int baseDataType;
	private boolean isBatch;
	protected StatementContext stmtCtxt;
	protected BaseExceptions exceptions;
    protected UtilTransliterator ut;
	private UnSyncVector bdInBatch;

	/**
	 * encoding is set to an empty string before getTransliterator runs, because that lookup reads
	 * it. setBindInfo is called here, before the subclass constructor body, so overrides may only
	 * set fields.
	 */
	OpenAccessParameter(StatementContext stmtCtxt, int pos, int rsrvcType,
                        int scale, int kind, BaseExceptions ex) throws SQLException {

		this.stmtCtxt = stmtCtxt;
		this.position = pos;
		this.rsrvcType = rsrvcType;
		this.kind = kind;
		this.exceptions = ex;
		this.scale = scale;
		precision = 0;
		encoding = "";

        ut = getTransliterator();
		setBindInfo();

	}

	public void setType(int rsrvcType) {
		this.rsrvcType = rsrvcType;
	}

	public void overrideEncoding(String encode) throws SQLException {
		encoding = encode;
        ut = getTransliterator();
	}

	public void overridePrecisionAndScale(int prec, int scale) {
		this.precision = prec;
		this.scale = scale;
	}

    private UtilTransliterator getTransliterator() throws SQLException {
        return this.stmtCtxt.getSsp().getTransliterator(encoding);
    }

	protected abstract void setBindInfo() throws SQLException;

	public boolean isLong() {
		return false;
	}

	/**
	 * Kind 2 counts as input only, 5 as output only, and 6 as both. Any other kind is neither.
	 */
	public boolean isInput() {
		return ((kind == 2) || (kind == 6));
	}

	public boolean isOutput() {
		return ((kind == 5) || (kind == 6));
	}

	/**
	 * Must be called before setDataIn; only values bound afterwards are queued for writing.
	 */
	public void setBatch() throws SQLException {

		isBatch = true;
		bdInBatch = new UnSyncVector();
	}

	/**
	 * Internal method to convert data to the requested types.
	 */
	protected abstract void convertDataIn() throws SQLException;

	public void setDataIn(BaseParameter bdIn) throws SQLException {

		this.bdIn = bdIn;

        // Converts only when the incoming type differs from the subclass's baseDataType. The
        // converted value stays in the same holder.
        if (this.bdIn.getType() != baseDataType) {
            convertDataIn();
        }

		if (isBatch) {
			bdInBatch.addElement(this.bdIn);
		}
	}

	public void setDataOut(BaseParameter bdOut) throws SQLException {

		// A batch cannot return values, so an output holder is refused once setBatch has been
		// called.
		if (isBatch) {
			throw Message.Gen.getSqlException(7417);
		}

		this.bdOut = bdOut;
	}

	public boolean isNull() {

		return bdIn.isNull();
	}

	public void writeDefinitionOn(SspOutputStream out) throws IOException,
			UtilException {

		// Writes eight fields in a fixed order: position, bind type, server type, kind, bind size,
		// an empty string, precision and scale. Overrides of precision and scale take effect here.
		out.writeSSPInt32(this.position);
		out.writeSSPEnum(this.sqlnkType);
		out.writeSSPEnum(this.rsrvcType);
		out.writeSSPEnum(this.kind);
		out.writeSSPInt32(this.sqlnkSize);
		out.writeSSPString("");
		out.writeSSPInt32(this.precision);
		out.writeSSPInt32(this.scale);
	}

	protected abstract void writeToStream(SspOutputStream out)
			throws IOException, UtilException;

	public void writeObjectAndIndicatorOn(SspOutputStream out)
			throws IOException, UtilException {

		// Takes values in the order setDataIn queued them. Three bound rows need three calls, and
		// each call removes one row.
		if (isBatch) {
			this.bdIn = (BaseParameter) this.bdInBatch.elementAt(0);
			this.bdInBatch.removeElementAt(0);
		}

		// A null value sends indicator -1 and no payload. Otherwise it sends 0 followed by the
		// subclass's encoding.
		int ind = (isNull() ? -1 : 0);
		out.writeSSPIndicator(ind);

		if (ind != -1) {
			this.writeToStream(out);
		}
	}

	protected abstract void readFromStream(SspInputStream in)
			throws IOException, UtilException;

	public void readObjectAndIndicatorFrom(SspInputStream in)
			throws IOException, UtilException {

		int ind = in.readSSPIndicator();

		// Indicators of 0 or more, and -2, carry a payload. Any other negative, such as -1, marks
		// the holder null with baseDataType. bdOut must have been set through setDataOut first.
		if (ind > -1 || ind == -2) {
			this.readFromStream(in);
		} else {
			bdOut.setNull(this.baseDataType);
		}
	}
}
