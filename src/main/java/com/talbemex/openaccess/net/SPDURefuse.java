/*
 * A REFUSE SPDU holding the reason code that Session_Java.refuse passes in; SPDUEncoder writes it
 * as a tagged 4-byte integer parameter.
 */
package com.talbemex.openaccess.net;

  /**
   * SPDU Refuse
   */
  public class SPDURefuse extends SPDU
  {
    private int refuseReason;

    //
    // SPDURefuse
    //
    SPDURefuse(int refuseReason) throws NetworkException
    {
      // Refuse SPDU type
      super(kREFUSE);
      this.refuseReason = refuseReason;
    }

    //
    // getRefuseReason
    //
    public int getRefuseReason()
    {
      return this.refuseReason;
    }
  }
