/*
 * Request codec with call number 1 that sends the context reference number followed by a statement
 * string, and records whether its reply decoded with error status 0 or 1.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;
import java.sql.SQLException;

public class CodecAssociate extends CodecChainedPacket {

  String statement;
  boolean successfullyProcessed;

  CodecAssociate(String statement, SspContext context) {

    super(1, context);
    this.statement = statement;
    this.successfullyProcessed = false;
  }

  //==========================================================================
  // encodeBody
  //==========================================================================
  void encodeBody()
           throws IOException, UtilException
  {
    // Same reference number the base encodeBody writes alone; this override appends the statement
    // after it.
    sos.writeSSPRefNum(context.reference);
    sos.writeSSPString(statement);
  }

  //==========================================================================
  // decodeBodyPlus
  //==========================================================================
  void decodeBodyPlus()
           throws IOException, SQLException, UtilException
  {
    // Reached only when CodecChainedPacket.decode sees error status 0 or 1, so the flag stays
    // false for status 2 and on any earlier exception.
    this.successfullyProcessed = true;
  }

  //==========================================================================
  // isSuccessfullyProcessed
  //==========================================================================
  public boolean isSuccessfullyProcessed()
  {
    return(this.successfullyProcessed);
  }
}
