package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Codec GET_DIAGNOSTIC packet.
 *
 * Note that this Codec skips the usual encode process, it can only decode data.
 * In addition, it does not have a constructor with context or call reference.
 */

class CodecGetDiagnostic extends CodecChainedPacket {

	int nrDiagnostics;
	Diagnostic[] diagnostics;
	/**
	 * This holds the last entry decoded, which is also stored in diagnostics.
	 */
	Diagnostic diagnostic;
	int contextType;

	Diagnostic[] getDiagnostics() { return diagnostics; }

    /**
     * CodecGetDiagnostic Constructor.
     */
    CodecGetDiagnostic() {
		// The context is null, so no reference number is available to write.
		super(11, null);
    }

    /**
     * Encode the body of the packet we're generating. -- disabled: throw if called.
     */
    @Override
    void encodeBody() throws IOException {
		// This codec is decode-only.
		throw new IOException();
    }

    @Override
    void decodeBodyPlus() throws IOException, SQLException, UtilException {

		nrDiagnostics = sis.readSSPInt32();

		diagnostics = new Diagnostic[nrDiagnostics];

		for (int i = 0; i < nrDiagnostics; i++) {
			diagnostic = new Diagnostic();
			diagnostics[i] = diagnostic;

			diagnostic.message = sis.readSSPString();
			diagnostic.errorCode = sis.readSSPInt32();
			diagnostic.type = sis.readSSPEnum();
			// Only types 1 and 2 and components 3 to 6 are accepted. Any other value throws and
			// stops decoding, leaving later array entries null.
			if (diagnostic.type != 2  && diagnostic.type != 1)
				throw Diagnostic.ClientCoreError(7366);

			diagnostic.component = sis.readSSPEnum();
			if (diagnostic.component != 3 && diagnostic.component != 4 &&
				diagnostic.component != 5 && diagnostic.component != 6)
				throw Diagnostic.ClientCoreError(7366);

			// The function field is read unsigned. Field order is fixed: message, code, type,
			// component, function, column, row.
			diagnostic.function = sis.readSSPUInt32();
			diagnostic.columnNumber = sis.readSSPInt32();
			diagnostic.rowNumber = sis.readSSPInt32();
		}
    }

} // End of the CodecGetDiagnostic class.
