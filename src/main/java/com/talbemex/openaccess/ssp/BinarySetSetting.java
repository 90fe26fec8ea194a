package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;

import java.io.IOException;

public class BinarySetSetting extends SetSetting {

  // constructor
  public BinarySetSetting(int id, byte[] info)
        {
          this.type = 5;   // binary setting
          this.id = id;
          this.info = info;
        }

  /**
   * The superclass kind is written first, then the raw bytes; info must hold a byte array or the
   * cast fails.
   */
  void writeObjectOn(SspOutputStream sos)
          throws IOException, UtilException
          {
          // write the kind of information
          super.writeObjectOn(sos);

          // write out the actual binary information
          sos.writeSSPBinaryType((byte[])this.info);

          return;
          }

}
