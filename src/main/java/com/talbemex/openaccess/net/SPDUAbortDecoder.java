package com.talbemex.openaccess.net;

import java.io.InputStream;

  /**
   * Common part of the abort SPDU decoders; the subclass decodes the reason.
   */
  public class SPDUAbortDecoder extends SPDUDecoder
  {
    protected int abortReason;

    //
    // SPDUAbortDecoder
    //
    SPDUAbortDecoder(SPDU spdu, InputStream is) throws NetworkException
    {
      super(spdu, is);
    }
  }
