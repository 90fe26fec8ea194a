/*
 * Decodes a Refuse SPDU from a stream: once the superclass constructor has run, it checks the SPDU
 * type, reads the refuse reason and wraps it in the SPDURefuse that getSPDURefuse returns.
 */
package com.talbemex.openaccess.net;

import java.io.InputStream;

  /**
   * SPDU Refuse
   */
  public class SPDURefuseDecoder extends SPDUDecoder
  {
    private int refuseReason;
    private SPDURefuse spdu;

    //
    // SPDURefuseDecoder
    //
    SPDURefuseDecoder(SPDU spdu, InputStream is) throws NetworkException
    {
      super(spdu, is);
      // Any type other than 3 stops construction, so no SPDURefuse is built for an unexpected
      // SPDU.
      if (spdu.getSpduType() != 3)
      {
        //  invalid or unexpected SPDU received
        throw SPDU.getException(7571);
      }

      //
      //  Refuse PGI
      //

      // Refuse reason
      this.refuseReason = this.decodeTag(6);
      this.spdu = new SPDURefuse(this.refuseReason);
    }

    //
    // getSPDURefuse
    //
    public SPDURefuse getSPDURefuse()
    {
      return this.spdu;
    }
  }
