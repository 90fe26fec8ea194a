/*
 * Decodes a U-Abort SPDU from a stream: it rejects any type but 12, reads the abort reason and
 * wraps it in the SPDUUAbort that getSPDUUAbort returns.
 */
package com.talbemex.openaccess.net;

import java.io.InputStream;

  /**
   * SPDU Abort
   */
  public class SPDUUAbortDecoder extends SPDUAbortDecoder
  {
    private SPDUUAbort spdu;

    //
    // SPDUUAbortDecoder
    //
    SPDUUAbortDecoder(SPDU spdu, InputStream is) throws NetworkException
    {
      super(spdu, is);
      // The check comes after super(...), so the base decoder has already run when a wrong type
      // throws.
      if (spdu.getSpduType() != 12)
      {
        // invalid or unexpected SPDU received
        throw SPDU.getException(7571);
      }

      //
      //  Abort PGI
      //

      // Abort reason
      this.abortReason = this.decodeTag(9);
      this.spdu = new SPDUUAbort(this.abortReason);
    }

    //
    // getSPDUUAbort
    //
    public SPDUUAbort getSPDUUAbort()
    {
      return this.spdu;
    }
  }
