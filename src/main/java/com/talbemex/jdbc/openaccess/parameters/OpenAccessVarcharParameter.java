/*
 * Sends and receives VARCHAR parameter values as strings on the SSP streams. The constructor fixes
 * the parameter's JDBC type and baseDataType, and setBindInfo sets the bind type to 4 with size 0.
 * convertDataIn stores the incoming value back into bdIn as a String. Both stream methods switch
 * the stream's transliterator to ut for the one string and then restore the previous one.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

// Handles VARCHAR parameters
public class OpenAccessVarcharParameter extends OpenAccessParameter {
	
	public OpenAccessVarcharParameter(StatementContext context, int paramNumber, int length, BaseExceptions exceptions)
		throws SQLException {
	
		super(context, paramNumber, Types.VARCHAR, 0, length, exceptions);
		baseDataType = 10;
	}

	//****************************************************************************************
	// Return char "default" value information for this data type
	//****************************************************************************************
	@Override
	protected void setBindInfo() {	
	
		sqlnkType = 4;	
		sqlnkSize = 0;
	}

	//****************************************************************************************
	// Convert incoming character data as needed before it is sent to server.
	//****************************************************************************************
	@Override
	protected void convertDataIn() throws SQLException {
		// Reads the incoming value as a String, with 4096 passed as the first argument, and stores
		// it back so writeToStream can take it with getStringNoConvert.
		String temp = bdIn.getString(4096, exceptions);	// Fetch incoming data
		bdIn.setString(temp); 				//  and save (no conversion now)
	}

	//****************************************************************************************
	//  Write out dataIn as char format
	//****************************************************************************************
	@Override
	protected void writeToStream(SspOutputStream outputStream) throws IOException, UtilException {
		UtilTransliterator saveTransliterator = outputStream.getTransliterator();
		// The check is by identity: when the stream already uses ut, the string is written
		// directly and no swap is needed.
		if ( saveTransliterator == ut) {
			outputStream.writeSSPString(bdIn.getStringNoConvert());
		} else {
			try {
				outputStream.setTransliterator(ut);
				outputStream.writeSSPString(bdIn.getStringNoConvert());
			} finally {
				// The finally block restores the stream's transliterator even if the write throws,
				// so later writes on the shared stream keep its original setting.
				outputStream.setTransliterator(saveTransliterator);
			}
		}
	}

	//****************************************************************************************
	// Read dataOut as char format
	//****************************************************************************************
	@Override
	protected void readFromStream(SspInputStream inputStream) throws IOException, UtilException {
		UtilTransliterator saveTransliterator = inputStream.getTransliterator();
		if ( saveTransliterator == ut) {
			bdOut.setString(inputStream.readSSPString());
		} else {
			try {
				inputStream.setTransliterator(ut);
				bdOut.setString(inputStream.readSSPString());
			} finally {
				// The finally block puts back the stream's own transliterator after the read,
				// including when the read throws.
				inputStream.setTransliterator(saveTransliterator);
			}
		}
	}

}
