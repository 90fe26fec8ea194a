/*
 * Base for packets that carry parameters. writeInputParameters sends each input Variable's value
 * and indicator in vector order, and readOutputParameters reads values back into the output
 * Variables. The server version is taken once at construction and decides whether output values
 * are present.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.Variable;

import java.io.IOException;

public class CodecParams extends CodecChainedPacket {
  int outputAvailable;  // 1=output parameters follow
  UnSyncVector inputParameters;
  UnSyncVector outputParameters;
  int serverVersion;

  public CodecParams(
    int packetId,
    SspContext context,
    UnSyncVector iParams,
    UnSyncVector oParams) {
    super(packetId, context);
    inputParameters = iParams;
    outputParameters = oParams;
    serverVersion = context.getSsp().getServerVersion();
  }

  protected void writeInputParameters()
    throws IOException, UtilException {
    if (inputParameters == null)
      return;
    int len = inputParameters.size();
    for (int i = 0; i < len; i++) {
      Variable v = (Variable) inputParameters.elementAt(i);
      v.writeObjectAndIndicatorOn(sos);
    }
  }

  protected void readOutputParameters() throws IOException, UtilException {
    // The flag is read even when no output vector was given, so the following fields are read from
    // the right position.
    outputAvailable = sis.readSSPFullInt32();
    if (outputParameters == null)
      return;
    // older servers always send the output values
    if (outputAvailable == 1
      || serverVersion <
        84213760) {
      int len = outputParameters.size();
      for (int i = 0; i < len; i++) {
        Variable v = (Variable) outputParameters.elementAt(i);
        v.readObjectAndIndicatorFrom(sis);
      }
    }
  }
}
