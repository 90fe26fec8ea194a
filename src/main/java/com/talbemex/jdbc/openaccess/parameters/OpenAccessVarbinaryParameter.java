package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.jdbc.oabase.BaseExceptions;
import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ctxt.stmt.StatementContext;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

// Handles VARBINARY parameters
public class OpenAccessVarbinaryParameter extends OpenAccessParameter {
	
	public OpenAccessVarbinaryParameter(StatementContext context, int paramNumber, int length, BaseExceptions exceptions)
		throws SQLException {
	
		super(context, paramNumber, Types.VARBINARY, 0, length, exceptions);
		baseDataType = 2;
	}

	//****************************************************************************************
	// Return binary "default" value information for this data type
	//****************************************************************************************
	@Override
	protected void setBindInfo() {	
	
		sqlnkType = 5;	
		sqlnkSize = 0;
	}

	//****************************************************************************************
	// Convert incoming binary data as needed before it is sent to server.
	//****************************************************************************************
	@Override
	protected void convertDataIn() throws SQLException {
		// The bytes are fetched and stored back unchanged so that writeToStream can send them with
		// getBytesNoConvert and skip a second conversion.
		byte temp[] = bdIn.getBytes(4096, exceptions);		// Fetch incoming data
		bdIn.setBytes(temp); 											//  and save (no conversion now)
	}

	//****************************************************************************************
	//  Write out dataIn as binary format
	//****************************************************************************************
	@Override
	protected void writeToStream(SspOutputStream outputStream) throws IOException, UtilException {
		// The bytes go out exactly as convertDataIn left them in bdIn.
		outputStream.writeSSPBinaryType(bdIn.getBytesNoConvert());
	}

	//****************************************************************************************
	// Read dataOut as binary format
	//****************************************************************************************
	@Override
	protected void readFromStream(SspInputStream inputStream) throws IOException, UtilException {
		// Reply bytes are stored in bdOut, and bdIn is not changed.
		bdOut.setBytes(inputStream.readSSPBinaryType());
	}

}
