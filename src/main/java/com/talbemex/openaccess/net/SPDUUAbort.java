/*
 * Holds a U-Abort SPDU. It passes type 12 to the SPDU constructor and keeps the abort reason
 * exactly as given, with no range check.
 */
package com.talbemex.openaccess.net;

  /**
   * SPDU Abort
   */
  public class SPDUUAbort extends SPDU
  {
    private int abortReason;

    //
    // SPDUUAbort
    //
    SPDUUAbort(int abortReason) throws NetworkException
    {
      // U-Abort SPDU type
      super(12);
      this.abortReason = abortReason;
    }

    //
    // getAbortReason
    //
    public int getAbortReason()
    {
      return this.abortReason;
    }
  }
