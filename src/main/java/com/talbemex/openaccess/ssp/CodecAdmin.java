package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.admin.AdminSubVerb;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.sql.SQLException;

public class CodecAdmin extends CodecChainedPacket {

  UnSyncVector subVerbs;

  CodecAdmin(SspContext context, UnSyncVector subVerbs) {
    super(31, context);
    this.subVerbs = subVerbs;
  }

  //==========================================================================
  // writeSubVerbs
  //==========================================================================
  private void writeSubVerbs()
               throws IOException, UtilException
    {
    AdminSubVerb subVerb;

    // write array of sub-verb objects
    int count = this.subVerbs.size();
    for (int i = 0; i < count; ++i)
       {
       subVerb = (AdminSubVerb)subVerbs.elementAt(i);
       subVerb.encode(sos);
       }
    }

  //==========================================================================
  // encodeBody
  //==========================================================================
  void encodeBody()
           throws IOException, UtilException
  {
    // number of sub-verbs
    sos.writeSSPUInt32(this.subVerbs.size());
    // The count written first must match the number of sub-verbs encoded here.
    writeSubVerbs();
  }

  //==========================================================================
  // decodeBodyMinus
  //==========================================================================
  void decodeBodyMinus()
           throws IOException,SQLException,UtilException
  {
    // get sspCall (should always be the same)
    sis.readSSPUInt32();

    // verify array has all members
    int count = sis.readSSPUInt32();
    // The reply must carry one entry per sub-verb sent; any other count is a protocol error.
    if (count != this.subVerbs.size()) {
      throw Diagnostic.ClientCoreError(7366);
    }

    // place return data into the request set objects
    AdminSubVerb sv;
    for (int i = 0; i < count; ++i) {
      // Each sub-verb is taken from the front and removed, so replies apply in send order and the
      // list is empty after decoding.
      sv = (AdminSubVerb)subVerbs.elementAt(0);       // get request set in order
      subVerbs.removeElementAt(0);                    // rotate order of request set objects
      sv.decode(sis);
    }
  }
}
