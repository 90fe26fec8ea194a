/*
 * Keeps an ordered list of keyed, typed attribute values and converts it to and from the SSP wire
 * form. The add methods append entries in call order, encode writes the entry count and then each
 * entry, and decode discards current entries before reading a new list. Lookups scan from the
 * start, so single-value getters return the first entry with a key, while getValues and
 * getStringValues gather every entry with it. Keys may repeat, and nothing removes single entries.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.io.IOException;
import java.util.Enumeration;

public class AttribList {

  /**
   * Type codes sent on the wire; the encrypted-string code is never written, since encoding sends
   * it under the plain string code, so decoded lists hold only the other three.
   */
  static final int kSWAN_ATTRIB_STRINGENCR = 0;
  static final int kSWAN_ATTRIB_INTEGER = 3;
  static final int kSWAN_ATTRIB_STRING = 4;
  static final int kSWAN_ATTRIB_BOOLEAN = 12;

  /**
   * Entries of the inner Attribute type in insertion order; duplicates of a key are kept.
   */
  UnSyncVector attributes = new UnSyncVector();

  //==========================================================================
  // Encoding - add attributes
  //==========================================================================

  // add an integer
  public void addInteger(int key, int value)
  {
    AttribList.Attribute ac = new AttribList.Attribute(key, kSWAN_ATTRIB_INTEGER, new Integer(value));
    attributes.addElement(ac);
  }

  // add a boolean
  public void addBoolean(int key, boolean value)
  {
    AttribList.Attribute ac = new AttribList.Attribute(key, kSWAN_ATTRIB_BOOLEAN, new Boolean(value));
    attributes.addElement(ac);
  }

  // add a string
  public void addString(int key, String value)
  {
    AttribList.Attribute ac = new AttribList.Attribute(key, kSWAN_ATTRIB_STRING, value);
    attributes.addElement(ac);
  }

  // add an encrypted string
  public void addStringEncrypted(int key, String value)
  {
    AttribList.Attribute ac = new AttribList.Attribute(key, kSWAN_ATTRIB_STRINGENCR, value);
    attributes.addElement(ac);
  }

  // write the attribute list to the stream
  public void encode(SspOutputStream sos)
                throws IOException, UtilException
  {
    // The count goes first so decode knows how many entries follow; an empty list encodes as just
    // a zero count.
    int count = this.attributes.size();
    sos.writeSSPFullInt32(count);
    for (int i = 0; i < count; ++i) {
      ((AttribList.Attribute)this.attributes.elementAt(i)).encode(sos);
    }
  }

  //==========================================================================
  // Decoding - get attributes
  //==========================================================================

  // read the attribute list from the stream
  public void decode(SspInputStream sis)
              throws IOException, UtilException
    {
        int count = sis.readSSPFullInt32();
        // Clearing happens only after the count is read, so a failed count read leaves the old
        // entries, and a failure midway keeps the entries decoded so far.
        this.attributes.removeAllElements();
        for (int i = 0; i < count; ++i) {
            Attribute ac = new Attribute();
            ac.decode(sis);
            this.attributes.addElement(ac);
        }
    }

  // check for a specific (key,value) pair
  public boolean checkPair(int key, Object value)
  {
    Enumeration enumeration = this.attributes.elements();
    while (enumeration.hasMoreElements()) {
      Attribute ac = (Attribute)enumeration.nextElement();
      // Matching uses equals, so the value must have the stored boxed type: Integer 1 does not
      // match Boolean true even though a true boolean is sent as byte 1.
      if (ac.key == key && ac.value.equals(value)) {
        return(true);
      }
    }
    return(false);
  }

  // Get a String value; return null if not found
  public String getStringValue(int key)
    {
      Enumeration enumeration = this.attributes.elements();
      while (enumeration.hasMoreElements())
         {
         Attribute ac = (Attribute)enumeration.nextElement();
         // The first entry with the key wins even if later ones share it; the cast assumes it
         // holds a String.
         if (ac.key == key)
            return((String)ac.value);
         }
      return(null);
    }

  // Get an Integer value; return null if not found
  public Integer getIntegerValue(int key)
    {
      Enumeration enumeration = this.attributes.elements();
      while (enumeration.hasMoreElements())
         {
         Attribute ac = (Attribute)enumeration.nextElement();
         if (ac.key == key)
            return((Integer)ac.value);
         }
      return(null);
    }

    // Get a Boolean value; return null if not found
    // Convert an Integer value to a Boolean if that
    // is what exists in the protocol
    public Boolean getBooleanValue(int key)
    {
      Enumeration enumeration = this.attributes.elements();
      while (enumeration.hasMoreElements())
        {
        Attribute ac = (Attribute)enumeration.nextElement();
        if (ac.key == key)
          {
          if (ac.value instanceof Boolean)
             return((Boolean)ac.value);

          // assume it is an Integer that needs conversion to a Boolean
          Integer num = (Integer)ac.value;
          if (num.intValue() == 0)
             return(Boolean.FALSE);
          return(Boolean.TRUE);
          }
        }
      return(null);
    }

  // Get all matching values (could be none)
  public Object[] getValues(int key)
  {
    UnSyncVector vec = new UnSyncVector();
    Enumeration enumeration = this.attributes.elements();
    while (enumeration.hasMoreElements()) {
      Attribute ac = (Attribute)enumeration.nextElement();
      if (ac.key == key)
        vec.addElement(ac.value);
    }

    // if some values were found, return the array
    // of Object; otherwise return null
    int count = vec.size();
    if (count > 0) {
      Object[] array = new Object[count];
      vec.copyInto(array);
      return(array);
    }
    else
      return(null);
  }

  // Get all matching values for String types
  public String[] getStringValues(int key)
  {
    UnSyncVector vec = new UnSyncVector();
    Enumeration enumeration = this.attributes.elements();
    while (enumeration.hasMoreElements()) {
      Attribute ac = (Attribute)enumeration.nextElement();
      if (ac.key == key)
        vec.addElement(ac.value);
    }

    // if some values were found, return the array
    // of String; otherwise return null
    int count = vec.size();
    if (count > 0) {
      String[] array = new String[count];
      vec.copyInto(array);
      return(array);
    }
    else
      return(null);
  }

  //==========================================================================
  // Attribute inner class
  //==========================================================================

  class Attribute {
    int key;
    /**
     * Wire type code from the constants above; for decoded entries it is the code read, so an
     * entry added encrypted and then decoded reads back as a plain string.
     */
    int type;
    Object value;

    Attribute()
    {
    }

    Attribute(int key, int type, Object value)
    {
      this.key = key;
      this.type = type;
      this.value = value;
    }

    void encode(SspOutputStream sos) throws IOException, UtilException
    {
      // Each entry goes out as key, type code, then a value whose writer depends on the type.
      sos.writeSSPInt32(key);
      switch (type)
        {
        // Encrypted strings are sent with the plain string code but written through the cipher
        // writer, so the receiving side decodes them as type 4.
        case kSWAN_ATTRIB_STRINGENCR:
          sos.writeSSPInt32(kSWAN_ATTRIB_STRING);
          sos.writeSSPCipherString((String)value);
          break;

        case kSWAN_ATTRIB_STRING:
          sos.writeSSPInt32(type);
          sos.writeSSPString((String)value);
          break;

        case kSWAN_ATTRIB_INTEGER:
          sos.writeSSPInt32(type);
          sos.writeSSPFullInt32(((Integer)value).intValue());
          break;

        // Booleans take one byte, 1 for true and 0 for false; decode treats any non-zero byte as
        // true.
        case kSWAN_ATTRIB_BOOLEAN:
          sos.writeSSPInt32(type);
          if (((Boolean)value).booleanValue())
             sos.writeSSPInt8(1);
          else
             sos.writeSSPInt8(0);
          break;

        default:
          throw new IOException(Message.Gen.getPrefixedMessage("msg.attrib.invalid"));
        }
    }


    /**
     * Reads key and type code with the same readers encode used for them, then the value chosen by
     * the type.
     */
    void decode(SspInputStream sis) throws IOException, UtilException
      {
        this.key = sis.readSSPInt32();
        this.type = sis.readSSPInt32();
        switch (type)
          {
          case kSWAN_ATTRIB_STRING:
              this.value = sis.readSSPString();
              break;

          case kSWAN_ATTRIB_INTEGER:
              this.value = new Integer(sis.readSSPFullInt32());
              break;

          case kSWAN_ATTRIB_BOOLEAN:
            if (sis.readSSPInt8() != 0)
               this.value = new Boolean(true);
            else
               this.value = new Boolean(false);
            break;

          // Any code other than 3, 4 or 12 aborts the whole list decode with an IOException.
          default:
            throw new IOException(Message.Gen.getPrefixedMessage("msg.attrib.invalid"));
          }
      }
  }

}
