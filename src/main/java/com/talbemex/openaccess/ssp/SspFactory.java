/*
 * Performs the opening handshake for a new connection and returns a protocol object for the
 * version the server picks. The session type is read once from the openaccess.properties resource
 * and cached in a static field. The is* predicates read that field, and so do CreateRequest and
 * ProcessReply, which use it to choose which of two preambles to write and expect. GetSsp runs the
 * steps in order: it opens a Session, writes the request to the session's output stream, attaches
 * to get the reply stream, then validates the reply attributes and builds an Ssp7, Ssp8 or Ssp9
 * around the session.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilResource;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.NetInputStream;
import com.talbemex.openaccess.net.NetOutputStream;
import com.talbemex.openaccess.net.NetworkException;
import com.talbemex.openaccess.net.Session;
import com.talbemex.openaccess.net.Session_CStack;
import com.talbemex.openaccess.net.Session_Java;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class SspFactory 
{
  // Attribute ids
  static final int REQUESTED_MINSSP      = 1;
  /**
   * The REQUESTED_* ids go out in CreateRequest; the SELECTED_* and server INFO_* ids are looked
   * up as Hashtable keys in ProcessReply.
   */
  static final int REQUESTED_MAXSSP      = 2;
  static final int SELECTED_SSP          = 3;

  static final int INFO_CLIENTTYPE       = 4;
  static final int INFO_CLIENTVERSION    = 5;
  static final int INFO_SERVERTYPE       = 6;
  static final int INFO_SERVERVERSION    = 7;

  // Masks of the data types requested by the client and selected by the server.
  static final int REQUESTED_TYPES       = 8;
  static final int SELECTED_TYPES        = 9;

  static final int INFO_CHARSET          = 10;
  static final int INFO_ENCRYPTION       = 11;
  static final int INFO_ENC_INITVECT     = 12;
  static final int kSSP_ATTR_INFO_SERVERDMVERSION = 13;
  static final int kSSP_ATTR_INFO_LOCALE          = 14;

  // Data type support flags, combined into the requested types mask

  private final static int kSSP_SUPPORTS_NONE       =  0x0;
  private final static int kSSP_SUPPORTS_INT8       =  0x1;
  private final static int kSSP_SUPPORTS_INT16      =  0x2;
  private final static int kSSP_SUPPORTS_INT32      =  0x4;
  private final static int kSSP_SUPPORTS_CHAR       =  0x8;
  private final static int kSSP_SUPPORTS_BINARY     =  0x10;
  private final static int kSSP_SUPPORTS_REAL       =  0x20;
  private final static int kSSP_SUPPORTS_FLOAT      =  0x40;
  private final static int kSSP_SUPPORTS_TIME       =  0x80;
  private final static int kSSP_SUPPORTS_DATE       = 0x100;
  private final static int kSSP_SUPPORTS_TIMESTAMP  = 0x200;
  private final static int kSSP_SUPPORTS_BCD        = 0x400;

  /**
   * The OR of all eleven flags, 0x7FF; it is sent as REQUESTED_TYPES, and ProcessReply requires
   * SELECTED_TYPES to equal it exactly.
   */
  static final int kSSP_SUPPORTED_TYPES =
    kSSP_SUPPORTS_INT8 | kSSP_SUPPORTS_INT16 |
    kSSP_SUPPORTS_INT32 | kSSP_SUPPORTS_CHAR |
    kSSP_SUPPORTS_BINARY | kSSP_SUPPORTS_REAL |
    kSSP_SUPPORTS_FLOAT | kSSP_SUPPORTS_TIME |
    kSSP_SUPPORTS_DATE | kSSP_SUPPORTS_TIMESTAMP |
    kSSP_SUPPORTS_BCD;

  private final static int CLIENTTYPE_JDBC         = 2;
  private final static int SERVERTYPE_DATAACCESS   = 1;
  private final static int SERVERTYPE_ADMIN        = 2;

  private final static int ATTR_ENCRYPTION_NONE      = 0;
  private final static int ATTR_ENCRYPTION_DES       = 1;
  private final static int ATTR_ENCRYPTION_3DES      = 2;
  private final static int ATTR_ENCRYPTION_BYTESWAP  = 3;

  // supported and min and max from the supported range
  private final static int SUPPORTED_MINSSP = 7;
  private final static int SUPPORTED_MAXSSP = 9;

  /**
   * Resolves the session type lazily, using 0 as "not yet read". Any failure sets nothing, so the
   * cache stays 0 and the next call reads the resource again. Failures include a missing driver
   * class, a missing resource or an unknown value, and each is rethrown as the same SQLException.
   */
  private static int GetSessionType() throws SQLException
  {
    if (MyNetworkSessionType == 0)
      try
      {
        // the properties resource is located relative to the driver class
        Class                    drvr = Class.forName("com.talbemex.jdbc.openaccess.OpenAccessDriver");
        String                   name = "openaccess.properties";
        UtilResource             userClass = new UtilResource (drvr, name);
        Properties               props = userClass.getAsProperties();
        // The "??" default matches none of the three accepted values, so a missing key ends in the
        // exception path.
        String                   type = props.getProperty("networkSessionType", "??");

        if (type.equals("sequelink"))
          MyNetworkSessionType = SESSIONTYPE_SEQUELINK;

        else if (type.equals("openaccess_clientserver"))
          MyNetworkSessionType = SESSIONTYPE_OPENACCESS_CLIENTSERVER;

        else if (type.equals("openaccess_local"))
          MyNetworkSessionType = SESSIONTYPE_OPENACCESS_LOCAL;

        else
          throw new Exception ();
      }
      catch (Exception e)
      {
        throw new SQLException ("openaccess.properties could not be located, or invalid networkSessionType in openaccess.properties");
      }

    return MyNetworkSessionType;
  }

  /**
   * Only the local type gets a Session_CStack. The trailing return meets the compiler's need for a
   * return value, since GetSessionType yields only 1, 2 or 3, or throws.
   */
  private static Session GetSession () throws SQLException
  {
    switch (GetSessionType ())
    {
      case SESSIONTYPE_SEQUELINK:
        return new Session_Java ();

      case SESSIONTYPE_OPENACCESS_CLIENTSERVER:
        return new Session_Java ();

      case SESSIONTYPE_OPENACCESS_LOCAL:
        return new Session_CStack ();
    }

    return new Session_Java ();
  }

  public static boolean isSequeLink () throws SQLException
  {
    return GetSessionType () == SESSIONTYPE_SEQUELINK;
  }

  public static boolean isOpenAccessLocal () throws SQLException
  {
    return GetSessionType () == SESSIONTYPE_OPENACCESS_LOCAL;
  }

  public static boolean isOpenAccessClientServer () throws SQLException
  {
    return GetSessionType () == SESSIONTYPE_OPENACCESS_CLIENTSERVER;
  }

  /**
   * True for types 2 and 3; both the request writer and the reply reader test it, so the preamble
   * written matches the one expected back.
   */
  public static boolean isOpenAccess () throws SQLException
  {
    return isOpenAccessLocal () || isOpenAccessClientServer ();
  }

  /**
   * Any UtilException reaching here, such as one from building the transliterator, becomes error
   * 7452 with its message appended. The finally block closes the reply stream only if attach
   * returned one.
   */
  public final static Ssp GetSsp(SspAttributes sspAttrs) 
  throws SQLException
  {
    Session          sess = null;
    NetInputStream       is = null;

    try
    {
      final SspOutputStream os;
      final SspInputStream  is_wrapper;

      sess      = GetSession ();

      sess.setNetAttributes(sspAttrs);

      NetOutputStream nos = sess.getNetOutputStream();

      // One ASCII transliterator is shared by the request writer, the reply reader and the
      // returned protocol object.
      UtilTransliterator utf8XaCodec = 
        UtilTransliterator.GetNewTransliterator("ASCII");

      os = SspStreamFactory.GetOutputStream ();
      os.setTransliterator (utf8XaCodec);
      os.setOutputStream (nos);

      // The whole request is written into nos before nos is handed to attach, which returns the
      // stream the reply is read from.
      CreateRequest (os);

      is        = sess.attach (nos);

      is_wrapper = SspStreamFactory.GetInputStream ();
      is_wrapper.setTransliterator(utf8XaCodec);
      is_wrapper.setInputStream(is);
      return ProcessReply(is_wrapper, sess, utf8XaCodec);
    }
    catch (NetworkException ne)
    {
      throw Message.NetworkToSqlException(ne);
    }
    catch (UtilException ue)
    {
      SQLException sqle =Message.Gen.getSqlException(7452);
      Message.Gen.addMessageToSQLException (sqle, ue.getMessage());
      throw sqle;
    }
    finally 
    {
      if (is != null)
        is.close();
    }
  }

  /**
   * Writes the preamble, an attribute count, then the attributes in a fixed order; an IOException
   * from any write becomes error 7398.
   */
  private final static void CreateRequest(SspOutputStream os) 
  throws SQLException
  {
    try
    {
      if (isOpenAccess ())
        os.writeOpenAccess();
      else
        os.writeSequeLink();

      // The count covers the five IntAttributes below plus the locale attribute.
      os.writeSSPFullInt32(6);

      new IntAttribute(REQUESTED_MINSSP     , SUPPORTED_MINSSP   ).encode(os);
      new IntAttribute(REQUESTED_MAXSSP     , SUPPORTED_MAXSSP   ).encode(os);
      new IntAttribute(INFO_CLIENTTYPE      , CLIENTTYPE_JDBC    ).encode(os);
      new IntAttribute(INFO_CLIENTVERSION   , CLIENTTYPE_JDBC    ).encode(os);
      new IntAttribute(REQUESTED_TYPES      , kSSP_SUPPORTED_TYPES  ).encode(os);

      try
      {
        // Locale.toString gives a form such as "en_US". The catch below also takes IOException, so
        // a write failure here never reaches the 7398 handler.
        new AsciiAttribute(kSSP_ATTR_INFO_LOCALE, 
                           Locale.getDefault().toString()).encode(os);
      }
      catch (Exception e)
      {
        /* The locale attribute is optional; failures are ignored */
      }
    }
    catch (IOException ioe)
    {
      throw Message.Gen.getSqlException (7398);
    }
  }

  /**
   * Reads every reply attribute into a table keyed by id, then checks the required ones. A missing
   * required attribute makes the table lookup return null, and the NullPointerException this
   * causes is mapped to 7429, the same error as a bad value.
   */
  private final static Ssp ProcessReply(SspInputStream is, Session inSession,
                                        UtilTransliterator utf8XaCodec) 
  throws SQLException
  {
    // Receives the server version and is passed to the Ssp constructor.
    int   int32;
    int   sspVer        = 0;
    // Kept if the reply carries no INFO_CHARSET attribute.
    String                   attrCharSet = "ASCII";

    try
    {
      if (isOpenAccess ())
        is.readOpenAccess ();
      else
        is.readSequeLink ();

      Hashtable                attrSet = new Hashtable();
      Attribute                a = null;
      // A count of zero or less reads no attributes, and the required-attribute checks then fail
      // with 7429.
      int                      numAttrs = is.readSSPFullInt32();

      for (int idx=0; idx<numAttrs; idx++)
      {
        a  = Attribute.ReadAttribute(is);
        // A null from ReadAttribute is skipped; a later attribute with the same id replaces the
        // earlier one.
        if (a != null)
          attrSet.put(new Integer(a.id), a);
      }

      if (((IntAttribute)
          attrSet.get(new Integer(INFO_SERVERTYPE))).data != SERVERTYPE_DATAACCESS)
        throw Message.Gen.getSqlException (7429);

      IntAttribute     ia;

      // Any server version below 0x05000000 is rejected; the accepted value is kept as int32.
      if ((ia = (IntAttribute) attrSet.get(new Integer(INFO_SERVERVERSION))).data < 0x05000000)
        throw Message.Gen.getSqlException (7429);

      int32 = ia.data;

      // The selected version must lie in 7..9, so for example a reply of 6 or 10 fails here.
      if ((ia = (IntAttribute) attrSet.get(new Integer(SELECTED_SSP))).data <
          SUPPORTED_MINSSP || ia.data > SUPPORTED_MAXSSP)
        throw Message.Gen.getSqlException (7429);

      sspVer = ia.data;
      // This AND test requires every supported bit to be present; for example 0x3FF fails because
      // 0x400 is missing.
      if (((ia = (IntAttribute) attrSet.get(new Integer(SELECTED_TYPES))).data &
          kSSP_SUPPORTED_TYPES) != kSSP_SUPPORTED_TYPES)
        throw Message.Gen.getSqlException (7429);

      // This OR test forbids bits outside 0x7FF; for example 0xFFF fails. Together with the AND
      // test above, SELECTED_TYPES must be exactly 0x7FF.
      if (((ia = (IntAttribute) attrSet.get(new Integer(SELECTED_TYPES))).data | 
          kSSP_SUPPORTED_TYPES) != kSSP_SUPPORTED_TYPES)
        throw Message.Gen.getSqlException (7429);

      AsciiAttribute aa;
      if ((aa = (AsciiAttribute) attrSet.get(new Integer(INFO_CHARSET))) != null)
        attrCharSet = aa.data;

      // The encryption attribute is optional; when present, only ATTR_ENCRYPTION_NONE passes, and
      // DES, 3DES or byte-swap values give 7449.
      if ((ia = (IntAttribute) attrSet.get(new Integer(INFO_ENCRYPTION))) != null)
        switch (ia.data)
        {
          case ATTR_ENCRYPTION_NONE:
            break;

          default:
            throw Message.Gen.getSqlException (7449);
       }
      }
      catch (IOException ioe)
      {
        SQLException sqle = Message.Gen.getSqlException (7428);
        throw Message.Gen.addMessageToSQLException (sqle, ioe.getMessage());
      }
      catch (NullPointerException npe)
      {
        throw Message.Gen.getSqlException (7429);
      }

      // Reached only after the range check, so sspVer is 7, 8 or 9.
      if (sspVer == 7)
        return new Ssp7(inSession, attrCharSet, int32, utf8XaCodec);
      if (sspVer == 8)
        return new Ssp8(inSession, attrCharSet, int32, utf8XaCodec);
      if (sspVer == 9)
        return new Ssp9(inSession, attrCharSet, int32, utf8XaCodec);
      // else an unsupported version for this driver
      else
        throw new InternalError ("SspFactory.ProcessReply - invalid sspVersion");
    }

  /**
   * 0 means the properties resource has not yet been read successfully.
   */
  private static int MyNetworkSessionType = 0;

  /**
   * The three types are nonzero so that 0 can mark the cache as unresolved.
   */
  public final static int SESSIONTYPE_SEQUELINK                   = 1;
  public final static int SESSIONTYPE_OPENACCESS_CLIENTSERVER     = 2;
  public final static int SESSIONTYPE_OPENACCESS_LOCAL            = 3;
}
