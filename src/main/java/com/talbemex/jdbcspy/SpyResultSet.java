/*
 * Wraps a JDBC ResultSet so that each call made on it is written to a SpyLogger and then forwarded
 * to the driver's result set. Most methods follow one template: log a header and the arguments,
 * call enter, delegate inside a try, and on any Throwable call leave and throw what
 * spyLogger.sqlException returns; otherwise call leave and log an OK line with the result. Stream,
 * LOB, ref, array and object values pass through the logger's loggedRetrievedObject or
 * loggedInputObject hooks. Each wrapper takes a sequence number from a class-wide counter, and
 * toString prints it in every header.
 */
package com.talbemex.jdbcspy;

import com.talbemex.jdbc.oabase.BaseResultSet;
import com.talbemex.jdbcx.oabase.BaseResultSetWrapper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Holds the driver's result set together with the logger and connection needed to build further
 * wrappers. The final methods follow the logging template, and the statement, metadata and stream
 * wrappers it creates share its logger.
 */
public class SpyResultSet implements ResultSet {
   /**
    * Target of every delegated call. Because the field is public, code holding this wrapper can
    * reach the driver's object directly and call it without any logging.
    */
   public ResultSet realResultSet;

   /**
    * Receives every log line and every enter and leave call, and turns caught throwables into the
    * exceptions this class throws. It is passed on to each SpyInputStream, SpyStatement and
    * SpyResultSetMetaData built here.
    */
   private SpyLogger spyLogger;
   /**
    * Read only by getStatement, when it has to build a SpyStatement around a statement it got from
    * the driver.
    */
   private SpyConnection spyConnection;

   /**
    * Wrapper that getStatement returns. It stays null if the driver reports no statement, or if
    * the statement-taking constructor was given null.
    */
   private SpyStatement spyStatement;
   /**
    * Becomes true once spyStatement holds its final answer, so getStatement asks the driver at
    * most once after a successful lookup. The statement-taking constructor sets it at once.
    */
   private boolean spyStatementSet;

   /**
    * Sequence number of this wrapper. toString prints it, so it ties each log header to one result
    * set.
    */
   private int id;

   /**
    * Class-wide counter behind id, read and bumped only while holding the SpyResultSet.class lock.
    * It starts at 0, so the first wrapper gets 1. Past Integer.MAX_VALUE the int increment wraps
    * to negative numbers.
    */
   private static int Id = 0;

   /**
    * Builds a wrapper whose statement is not known yet. spyStatementSet is left false, so
    * getStatement will ask the driver lazily on first use.
    */
   SpyResultSet(ResultSet paramResultSet, SpyLogger paramSpyLogger, SpyConnection paramSpyConnection)
           throws SQLException {
      realResultSet = paramResultSet;
      spyConnection = paramSpyConnection;
      spyLogger = paramSpyLogger;
      // Locks the class rather than this instance because Id is static and shared by every
      // wrapper. Two threads constructing at once therefore still get distinct numbers, for
      // example 4 and 5.
      synchronized (SpyResultSet.class) {
         id = ++Id;
      }
   }

   /**
    * Builds a wrapper whose owning statement is already known, so getStatement never has to call
    * the driver's getStatement.
    */
   SpyResultSet(SpyStatement paramSpyStatement, ResultSet paramResultSet, SpyLogger paramSpyLogger, SpyConnection paramSpyConnection)
           throws SQLException {
      // Runs the other constructor first, so the fields and the id are assigned exactly as they
      // are there.
      this(paramResultSet, paramSpyLogger, paramSpyConnection);

      spyStatement = paramSpyStatement;

      // Marks the statement as resolved even when paramSpyStatement is null. In that case
      // getStatement returns null rather than asking the driver.
      spyStatementSet = true;
   }

   /**
    * Moves the cursor forward and logs the driver's answer, for example OK (false) once the rows
    * are used up. It is the model for the methods below: header, enter, guarded delegate, leave,
    * then the OK line.
    */
   public final boolean next() throws SQLException {
      // The leading newline separates calls in the log. The string concatenation renders this
      // through toString as ResultSet[n].
      spyLogger.println("\n" + this + ".next()");
      spyLogger.enter();
      boolean result;
      try {
         result = realResultSet.next();
      } catch (Throwable e) {
         // leave runs before the throw, so every enter is matched by a leave on the failure path
         // as well as on success.
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      // Printed only after a successful call. A failed call never produces an OK line.
      spyLogger.println("OK (" + result + ")");
      return result;
   }

   /**
    * Forwards close to the driver. The logger, the statement wrapper and the id are left
    * untouched, so toString still works after the result set is closed.
    */
   public final void close() throws SQLException {
      spyLogger.println("\n" + this + ".close()");
      spyLogger.enter();
      try {
         realResultSet.close();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Reports whether the last column read was SQL NULL. Each getter here touches realResultSet
    * only through its single delegated call, so wasNull still refers to the driver's most recent
    * read.
    */
   public final boolean wasNull() throws SQLException {
      spyLogger.println("\n" + this + ".wasNull()");
      spyLogger.enter();
      boolean isNull;
      try {
         isNull = realResultSet.wasNull();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + isNull + ")");
      return isNull;
   }

   /**
    * Passes the column index through unchanged. JDBC numbers columns from 1, and a bad index fails
    * in the driver and comes back through sqlException. A null value logs as OK (null).
    */
   public final String getString(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getString(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      String out;
      try {
         out = realResultSet.getString(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Under JDBC the driver returns 0 for SQL NULL, so the log shows OK (0). Only a later wasNull
    * call tells that apart from a stored zero.
    */
   public final int getInt(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getInt(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      int out;
      try {
         out = realResultSet.getInt(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logged with Java's double formatting, so values such as 2.5, 1.0E10 or NaN appear in that
    * form rather than as the database's text.
    */
   public final double getDouble(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getDouble(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      double out;
      try {
         out = realResultSet.getDouble(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the result through bytesToString, because concatenating a byte array directly would
    * print only its type and identity hash.
    */
   public final byte[] getBytes(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getBytes(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      byte[] out;
      try {
         out = realResultSet.getBytes(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + spyLogger.bytesToString(out) + ")");
      return out;
   }

   /**
    * JDBC also yields false for SQL NULL, so the logged value alone cannot show which case
    * occurred.
    */
   public final boolean getBoolean(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getBoolean(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.getBoolean(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Any narrowing or range failure happens inside the driver and is rethrown through sqlException
    * like any other driver error.
    */
   public final byte getByte(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getByte(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      byte out;
      try {
         out = realResultSet.getByte(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Same flow as getInt. A SQL NULL is logged as OK (0).
    */
   public final short getShort(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getShort(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      short out;
      try {
         out = realResultSet.getShort(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Same flow as getInt, with the long printed in decimal.
    */
   public final long getLong(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getLong(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      long out;
      try {
         out = realResultSet.getLong(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Printed with Java float formatting, so a stored decimal may appear with float rounding, for
    * example 0.1 as 0.1 while 1/3 shows as 0.33333334.
    */
   public final float getFloat(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getFloat(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      float out;
      try {
         out = realResultSet.getFloat(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs both the index and the requested scale before the call, so the scale is recorded even
    * when the driver rejects it.
    */
   public final BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
      spyLogger.println("\n" + this + ".getBigDecimal(int columnIndex, int scale)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("scale = " + scale);
      spyLogger.enter();
      BigDecimal out;
      try {
         out = realResultSet.getBigDecimal(columnIndex, scale);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Printed through java.sql.Date.toString in yyyy-mm-dd form.
    */
   public final java.sql.Date getDate(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getDate(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.sql.Date out;
      try {
         out = realResultSet.getDate(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Printed through java.sql.Time.toString in hh:mm:ss form.
    */
   public final java.sql.Time getTime(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getTime(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.sql.Time out;
      try {
         out = realResultSet.getTime(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Printed through Timestamp.toString, which includes fractional seconds, for example .0 when
    * there are none.
    */
   public final java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getTimestamp(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.sql.Timestamp out;
      try {
         out = realResultSet.getTimestamp(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The driver's stream is handed to loggedRetrievedObject after leave, and whatever it returns
    * replaces out. The cast back to InputStream happens outside the try, so a ClassCastException
    * there is not converted by sqlException.
    */
   public final java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getAsciiStream(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getAsciiStream(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.InputStream) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Unlike the other stream getters, this one wraps the stream in a SpyInputStream itself. It
    * does so only when the logger's logIS flag is set; otherwise the driver's stream is returned
    * as it is.
    */
   public final java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getUnicodeStream(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getUnicodeStream(columnIndex);
         // The null check leaves a SQL NULL stream as null. The wrap sits inside the try, so a
         // failure while building SpyInputStream is converted just like a driver failure.
         if (spyLogger.logIS && out != null) {
            out = new SpyInputStream(out, spyLogger);
         }
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Same flow as getAsciiStream: the stream passes through loggedRetrievedObject after leave, and
    * the result is cast back to InputStream.
    */
   public final java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getBinaryStream(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getBinaryStream(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.InputStream) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The value passes through loggedRetrievedObject with no cast, so whatever the logger returns
    * is exactly what the caller receives.
    */
   public final Object getObject(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getObject(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      Object out;
      try {
         out = realResultSet.getObject(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }


   //----------------------------------------------------------------------
   // Getters with column names

   public final String getString(String columnName) throws SQLException {
      // The name-keyed overloads mirror the index ones but log columnName. Resolving the name,
      // including how case is treated, is left entirely to the driver.
      spyLogger.println("\n" + this + ".getString(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      String out;
      try {
         out = realResultSet.getString(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Same as the index version. A false result may also stand for SQL NULL.
    */
   public final boolean getBoolean(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getBoolean(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.getBoolean(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed byte read. Conversion failures surface through sqlException.
    */
   public final byte getByte(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getByte(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      byte out;
      try {
         out = realResultSet.getByte(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed short read. SQL NULL is logged as 0.
    */
   public final short getShort(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getShort(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      short out;
      try {
         out = realResultSet.getShort(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed int read. An unknown name fails inside the driver, is logged through sqlException,
    * and no OK line follows.
    */
   public final int getInt(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getInt(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      int out;
      try {
         out = realResultSet.getInt(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed long read, following the same template.
    */
   public final long getLong(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getLong(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      long out;
      try {
         out = realResultSet.getLong(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed float read, logged with Java float formatting.
    */
   public final float getFloat(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getFloat(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      float out;
      try {
         out = realResultSet.getFloat(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed double read, logged with Java double formatting.
    */
   public final double getDouble(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getDouble(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      double out;
      try {
         out = realResultSet.getDouble(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * @deprecated
    */
   public final BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
      // Deprecated scale overload, forwarded as is. Both the name and the scale are logged before
      // the call.
      spyLogger.println("\n" + this + ".getBigDecimal(String columnName, int scale)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("scale = " + scale);
      spyLogger.enter();
      BigDecimal out;
      try {
         out = realResultSet.getBigDecimal(columnName, scale);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed byte read, logged through bytesToString rather than the array's default string
    * form.
    */
   public final byte[] getBytes(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getBytes(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      byte[] out;
      try {
         out = realResultSet.getBytes(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + spyLogger.bytesToString(out) + ")");
      return out;
   }

   /**
    * Name-keyed date read, printed in yyyy-mm-dd form.
    */
   public final java.sql.Date getDate(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getDate(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.sql.Date out;
      try {
         out = realResultSet.getDate(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed time read, printed in hh:mm:ss form.
    */
   public final java.sql.Time getTime(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getTime(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.sql.Time out;
      try {
         out = realResultSet.getTime(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed timestamp read, with fractional seconds in the log.
    */
   public final java.sql.Timestamp getTimestamp(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getTimestamp(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.sql.Timestamp out;
      try {
         out = realResultSet.getTimestamp(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final java.io.InputStream getAsciiStream(String columnName) throws SQLException {
      // Same flow as the index overload. loggedRetrievedObject is applied after leave, and its
      // result is cast back to InputStream.
      spyLogger.println("\n" + this + ".getAsciiStream(int columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getAsciiStream(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.InputStream) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * @deprecated
    */
   public final java.io.InputStream getUnicodeStream(String columnName) throws SQLException {
      // Wraps the stream in a SpyInputStream only when logIS is set and the driver returned a
      // stream. That wrap happens inside the try.
      spyLogger.println("\n" + this + ".getUnicodeStream(int columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getUnicodeStream(columnName);
         if (spyLogger.logIS && out != null) {
            out = new SpyInputStream(out, spyLogger);
         }
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final java.io.InputStream getBinaryStream(String columnName) throws SQLException {
      // The stream goes through loggedRetrievedObject before it is logged and returned.
      spyLogger.println("\n" + this + ".getBinaryStream(int columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.io.InputStream out;
      try {
         out = realResultSet.getBinaryStream(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.InputStream) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * After leave, the warning chain is printed through printSqlWarning and then a bare OK is
    * logged. The chain object is returned unchanged.
    */
   public final SQLWarning getWarnings() throws SQLException {
      spyLogger.println("\n" + this + ".getWarnings()");
      spyLogger.enter();
      SQLWarning warningChain;
      try {
         warningChain = realResultSet.getWarnings();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.printSqlWarning(warningChain);
      spyLogger.println("OK");
      return warningChain;
   }

   /**
    * Forwards the request to clear warnings. A later getWarnings call reflects the driver's state
    * after the clear.
    */
   public final void clearWarnings() throws SQLException {
      spyLogger.println("\n" + this + ".clearWarnings()");
      spyLogger.enter();
      try {
         realResultSet.clearWarnings();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the cursor name exactly as the driver reports it, including null.
    */
   public final String getCursorName() throws SQLException {
      spyLogger.println("\n" + this + ".getCursorName()");
      spyLogger.enter();
      String out;
      try {
         out = realResultSet.getCursorName();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Builds a new SpyResultSetMetaData on every call, so repeated calls return distinct wrappers
    * around the driver's metadata. The wrapping sits outside the try, so a failure there is not
    * passed through sqlException.
    */
   public final ResultSetMetaData getMetaData() throws SQLException {
      spyLogger.println("\n" + this + ".getMetaData()");
      spyLogger.enter();
      ResultSetMetaData rsmd;
      try {
         rsmd = realResultSet.getMetaData();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      SpyResultSetMetaData out = new SpyResultSetMetaData(rsmd, spyLogger);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed object read. The result is passed through loggedRetrievedObject uncast.
    */
   public final Object getObject(String columnName)
           throws SQLException {
      spyLogger.println("\n" + this + ".getObject(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      Object out;
      try {
         out = realResultSet.getObject(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the 1-based index that the driver resolved, for example OK (3) for the third column. The
    * local variable id hides the instance field only inside this method, so toString is
    * unaffected.
    */
   public final int findColumn(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".findColumn(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      int id;
      try {
         id = realResultSet.findColumn(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + id + ")");
      return id;
   }

   /**
    * The Reader goes through loggedRetrievedObject after leave and is cast back to Reader outside
    * the try.
    */
   public final java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getCharacterStream(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      java.io.Reader out;
      try {
         out = realResultSet.getCharacterStream(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.Reader) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed Reader read, following the same substitution and cast as the index version.
    */
   public final java.io.Reader getCharacterStream(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getCharacterStream(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      java.io.Reader out;
      try {
         out = realResultSet.getCharacterStream(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (java.io.Reader) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }


   //----------------------------------------------------------------------
   // Methods returning BigDecimal

   public final BigDecimal getBigDecimal(int columnIndex) throws SQLException {
      // Scale-free BigDecimal read. Its toString keeps the driver's scale, so 2.50 stays 2.50 in
      // the log.
      spyLogger.println("\n" + this + ".getBigDecimal(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      BigDecimal out;
      try {
         out = realResultSet.getBigDecimal(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Name-keyed BigDecimal read, logged through BigDecimal.toString.
    */
   public final BigDecimal getBigDecimal(String columnName) throws SQLException {
      spyLogger.println("\n" + this + ".getBigDecimal(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      BigDecimal out;
      try {
         out = realResultSet.getBigDecimal(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Cursor-state queries forward directly. This wrapper keeps no position of its own, so the
    * answers come entirely from the driver.
    */
   public final boolean isBeforeFirst() throws SQLException {
      spyLogger.println("\n" + this + ".isBeforeFirst()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.isBeforeFirst();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs whether the driver's cursor is past the last row.
    */
   public final boolean isAfterLast() throws SQLException {
      spyLogger.println("\n" + this + ".isAfterLast()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.isAfterLast();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs whether the driver's cursor is on the first row.
    */
   public final boolean isFirst() throws SQLException {
      spyLogger.println("\n" + this + ".isFirst()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.isFirst();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs whether the driver's cursor is on the last row.
    */
   public final boolean isLast() throws SQLException {
      spyLogger.println("\n" + this + ".isLast()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.isLast();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Moves the driver's cursor before the first row. A forward-only result set fails in the driver
    * and comes back through sqlException.
    */
   public final void beforeFirst() throws SQLException {
      spyLogger.println("\n" + this + ".beforeFirst()");
      spyLogger.enter();
      try {
         realResultSet.beforeFirst();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Moves the driver's cursor after the last row, under the same failure handling.
    */
   public final void afterLast() throws SQLException {
      spyLogger.println("\n" + this + ".afterLast()");
      spyLogger.enter();
      try {
         realResultSet.afterLast();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs true if the driver landed on a row. false means the result set is empty.
    */
   public final boolean first() throws SQLException {
      spyLogger.println("\n" + this + ".first()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.first();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Moves to the last row and logs whether one exists.
    */
   public final boolean last() throws SQLException {
      spyLogger.println("\n" + this + ".last()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.last();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Under JDBC a result of 0 means there is no current row, for example before the first or after
    * the last row.
    */
   public final int getRow() throws SQLException {
      spyLogger.println("\n" + this + ".getRow()");
      spyLogger.enter();
      int out;
      try {
         out = realResultSet.getRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The row argument is logged before the move. JDBC counts negative values from the end, so
    * absolute(-1) targets the last row and absolute(0) goes before the first.
    */
   public final boolean absolute(int row) throws SQLException {
      spyLogger.println("\n" + this + ".absolute(int row)");
      spyLogger.println("row = " + row);
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.absolute(row);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Offsets from the current row, so relative(-2) moves two rows back. The logged boolean shows
    * whether the cursor is on a row afterwards.
    */
   public final boolean relative(int rows) throws SQLException {
      spyLogger.println("\n" + this + ".relative(int rows)");
      spyLogger.println("rows = " + rows);
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.relative(rows);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Steps back one row and logs whether the cursor is still on a row.
    */
   public final boolean previous() throws SQLException {
      spyLogger.println("\n" + this + ".previous()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.previous();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The direction is logged as its raw int value, not as a constant name.
    */
   public final void setFetchDirection(int direction) throws SQLException {
      spyLogger.println("\n" + this + ".setFetchDirection(int direction)");
      spyLogger.println("direction = " + direction);
      spyLogger.enter();
      try {
         realResultSet.setFetchDirection(direction);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the driver's current direction hint as an int.
    */
   public final int getFetchDirection() throws SQLException {
      spyLogger.println("\n" + this + ".getFetchDirection()");
      spyLogger.enter();
      int direction;
      try {
         direction = realResultSet.getFetchDirection();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + direction + ")");
      return direction;
   }

   /**
    * Forwards the row-count hint. The driver decides whether to honour it, for example for a size
    * of 0.
    */
   public final void setFetchSize(int rows) throws SQLException {
      spyLogger.println("\n" + this + ".setFetchSize(int rows)");
      spyLogger.println("rows = " + rows);
      spyLogger.enter();
      try {
         realResultSet.setFetchSize(rows);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the fetch size that the driver reports, which may differ from the one last set.
    */
   public final int getFetchSize() throws SQLException {
      spyLogger.println("\n" + this + ".getFetchSize()");
      spyLogger.enter();
      int size;
      try {
         size = realResultSet.getFetchSize();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + size + ")");
      return size;
   }

   /**
    * Logs the scroll type as a raw int code from the driver.
    */
   public final int getType() throws SQLException {
      spyLogger.println("\n" + this + ".getType()");
      spyLogger.enter();
      int out;
      try {
         out = realResultSet.getType();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the concurrency mode as a raw int code.
    */
   public final int getConcurrency() throws SQLException {
      spyLogger.println("\n" + this + ".getConcurrency()");
      spyLogger.enter();
      int out;
      try {
         out = realResultSet.getConcurrency();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Row-status queries only forward the call. Whether a change is detectable at all depends on
    * the driver.
    */
   public final boolean rowUpdated() throws SQLException {
      spyLogger.println("\n" + this + ".rowUpdated()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.rowUpdated();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the driver's answer on whether the current row was inserted.
    */
   public final boolean rowInserted() throws SQLException {
      spyLogger.println("\n" + this + ".rowInserted()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.rowInserted();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the driver's answer on whether the current row was deleted.
    */
   public final boolean rowDeleted() throws SQLException {
      spyLogger.println("\n" + this + ".rowDeleted()");
      spyLogger.enter();
      boolean out;
      try {
         out = realResultSet.rowDeleted();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   // Update - columnIndex methods

   public final void updateNull(int columnIndex) throws SQLException {
      // Update methods log the column and the value and then forward them. The driver holds the
      // change as pending until updateRow or insertRow, which are logged separately.
      spyLogger.println("\n" + this + ".updateNull(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      try {
         realResultSet.updateNull(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the boolean before forwarding it unchanged.
    */
   public final void updateBoolean(int columnIndex, boolean x) throws SQLException {
      spyLogger.println("\n" + this + ".updateBoolean(int columnIndex, boolean x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBoolean(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the byte in decimal form before forwarding.
    */
   public final void updateByte(int columnIndex, byte x) throws SQLException {
      spyLogger.println("\n" + this + ".updateByte(int columnIndex, byte x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateByte(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Forwards the short unchanged after logging it.
    */
   public final void updateShort(int columnIndex, short x) throws SQLException {
      spyLogger.println("\n" + this + ".updateShort(int columnIndex, short x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateShort(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Forwards the int unchanged after logging it.
    */
   public final void updateInt(int columnIndex, int x) throws SQLException {
      spyLogger.println("\n" + this + ".updateInt(int columnIndex, int x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateInt(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Forwards the long unchanged after logging it.
    */
   public final void updateLong(int columnIndex, long x) throws SQLException {
      spyLogger.println("\n" + this + ".updateLong(int columnIndex, long x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateLong(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logged with Java float formatting before forwarding.
    */
   public final void updateFloat(int columnIndex, float x) throws SQLException {
      spyLogger.println("\n" + this + ".updateFloat(int columnIndex, float x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateFloat(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logged with Java double formatting before forwarding.
    */
   public final void updateDouble(int columnIndex, double x) throws SQLException {
      spyLogger.println("\n" + this + ".updateDouble(int columnIndex, double x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateDouble(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the BigDecimal through its toString, so a null value is shown as null.
    */
   public final void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
      spyLogger.println("\n" + this + ".updateBigDecimal(int columnIndex, BigDecimal x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBigDecimal(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the string value as it is, including null.
    */
   public final void updateString(int columnIndex, String x) throws SQLException {
      spyLogger.println("\n" + this + ".updateString(int columnIndex, String x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateString(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Input bytes are logged through bytesToString and then forwarded unchanged.
    */
   public final void updateBytes(int columnIndex, byte[] x) throws SQLException {
      spyLogger.println("\n" + this + ".updateBytes(int columnIndex, byte[] x");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + spyLogger.bytesToString(x));
      spyLogger.enter();
      try {
         realResultSet.updateBytes(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the date in yyyy-mm-dd form before forwarding.
    */
   public final void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
      spyLogger.println("\n" + this + ".updateDate(int columnIndex, java.sql.Date x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateDate(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the time in hh:mm:ss form before forwarding.
    */
   public final void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
      spyLogger.println("\n" + this + ".updateTime(int columnIndex, java.sql.Time x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateTime(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Logs the timestamp, including fractional seconds, before forwarding.
    */
   public final void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
      spyLogger.println("\n" + this + ".updateTimestamp(int columnIndex, java.sql.Timestamp x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateTimestamp(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The caller's stream is replaced by loggedInputObject before anything is logged, so both the x
    * = line and the driver see the substituted object. That replacement and its cast sit outside
    * the try.
    */
   public final void updateAsciiStream(int columnIndex,
                                       java.io.InputStream x, int length) throws SQLException {
      x = (InputStream) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateAsciiStream(int columnIndex, java.io.InputStream x, int length)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateAsciiStream(columnIndex, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Same substitution as updateAsciiStream. The length is logged and forwarded unchanged.
    */
   public final void updateBinaryStream(int columnIndex,
                                        java.io.InputStream x,
                                        int length)
           throws SQLException {
      x = (InputStream) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateBinaryStream(int columnIndex, java.io.InputStream x, int length)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateBinaryStream(columnIndex, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The Reader is substituted through loggedInputObject and cast back to Reader before it is
    * logged and forwarded.
    */
   public final void updateCharacterStream(int columnIndex,
                                           java.io.Reader x,
                                           int length) throws SQLException {
      x = (java.io.Reader) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateCharacterStream(int columnIndex, java.io.Reader x, int length)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateCharacterStream(columnIndex, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The value is substituted through loggedInputObject first. Under JDBC, scale matters for
    * decimal and numeric targets and is forwarded as given.
    */
   public final void updateObject(int columnIndex, Object x, int scale) throws SQLException {
      x = spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateObject(int columnIndex, Object x, int scale)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.println("scale = " + scale);
      spyLogger.enter();
      try {
         realResultSet.updateObject(columnIndex, x, scale);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The value is substituted through loggedInputObject, then logged and forwarded with no cast.
    */
   public final void updateObject(int columnIndex, Object x) throws SQLException {
      x = spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateObject(int columnIndex, Object x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateObject(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateNull(String columnName) throws SQLException {
      // Name-keyed null update, logged and then forwarded.
      spyLogger.println("\n" + this + ".updateNull(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      try {
         realResultSet.updateNull(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateBoolean(String columnName, boolean x) throws SQLException {
      // Name-keyed boolean update.
      spyLogger.println("\n" + this + ".updateBoolean(String columnName, boolean x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBoolean(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateByte(String columnName, byte x) throws SQLException {
      // Name-keyed byte update.
      spyLogger.println("\n" + this + ".updateByte(String columnName, byte x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateByte(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateShort(String columnName, short x) throws SQLException {
      // Name-keyed short update.
      spyLogger.println("\n" + this + ".updateShort(String columnName, short x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateShort(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateInt(String columnName, int x) throws SQLException {
      // Name-keyed int update. An unknown name fails in the driver, and no OK line is logged.
      spyLogger.println("\n" + this + ".updateInt(String columnName, int x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateInt(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateLong(String columnName, long x) throws SQLException {
      // Name-keyed long update.
      spyLogger.println("\n" + this + ".updateLong(String columnName, long x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateLong(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateFloat(String columnName, float x) throws SQLException {
      // Name-keyed float update.
      spyLogger.println("\n" + this + ".updateFloat(String columnName, float x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateFloat(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateDouble(String columnName, double x) throws SQLException {
      // Name-keyed double update.
      spyLogger.println("\n" + this + ".updateDouble(String columnName, double x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateDouble(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
      // Name-keyed BigDecimal update.
      spyLogger.println("\n" + this + ".updateBigDecimal(String columnName, BigDecimal x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBigDecimal(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateString(String columnName, String x) throws SQLException {
      // Name-keyed string update.
      spyLogger.println("\n" + this + ".updateString(String columnName, String x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateString(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateBytes(String columnName, byte[] x) throws SQLException {
      // Name-keyed byte-array update, logged through bytesToString.
      spyLogger.println("\n" + this + ".updateBytes(String columnName, byte[] x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + spyLogger.bytesToString(x));
      spyLogger.enter();
      try {
         realResultSet.updateBytes(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateDate(String columnName, java.sql.Date x) throws SQLException {
      // Name-keyed date update.
      spyLogger.println("\n" + this + ".updateDate(String columnName, java.sql.Date x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateDate(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateTime(String columnName, java.sql.Time x) throws SQLException {
      // Name-keyed time update.
      spyLogger.println("\n" + this + ".updateTime(String columnName, java.sql.Time x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateTime(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException {
      // Name-keyed timestamp update.
      spyLogger.println("\n" + this + ".updateTimestamp(String columnName, java.sql.Timestamp x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateTimestamp(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateAsciiStream(String columnName, java.io.InputStream x, int length) throws SQLException {
      // The stream is substituted through loggedInputObject before logging, the same as in the
      // index overload.
      x = (InputStream) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateAsciiStream(String columnName, java.io.InputStream x, int length)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateAsciiStream(columnName, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateBinaryStream(String columnName, java.io.InputStream x, int length) throws SQLException {
      // The stream is substituted through loggedInputObject, and the length is forwarded
      // unchanged.
      x = (InputStream) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateBinaryStream(String columnName, java.io.InputStream x, int length)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateBinaryStream(columnName, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateCharacterStream(String columnName, java.io.Reader x, int length) throws SQLException {
      // The Reader is substituted and cast back to Reader before logging and forwarding.
      x = (java.io.Reader) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateCharacterStream(String columnName, java.io.Reader x, int length)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.println("length = " + length);
      spyLogger.enter();
      try {
         realResultSet.updateCharacterStream(columnName, x, length);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateObject(String columnName, Object x, int scale) throws SQLException {
      // The value is substituted first, then logged with its scale and forwarded.
      x = spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateObject(String columnName, Object x, int scale)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.println("scale = " + scale);
      spyLogger.enter();
      try {
         realResultSet.updateObject(columnName, x, scale);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateObject(String columnName, Object x) throws SQLException {
      // The value is substituted through loggedInputObject, then logged and forwarded.
      x = spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateObject(String columnName, Object x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateObject(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   //----------------------------------------------------------------------
   // Finally : insert/update/refresh/cancel/move methods

   public final void insertRow() throws SQLException {
      // Commits the row built after moveToInsertRow. Only the earlier update calls recorded the
      // column values; this line logs just the insert itself.
      spyLogger.println("\n" + this + ".insertRow()");
      spyLogger.enter();
      try {
         realResultSet.insertRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateRow() throws SQLException {
      // Writes the pending column updates of the current row through the driver.
      spyLogger.println("\n" + this + ".updateRow()");
      spyLogger.enter();
      try {
         realResultSet.updateRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void deleteRow() throws SQLException {
      // Deletes the current row in the driver. rowDeleted may report it afterwards, depending on
      // the driver.
      spyLogger.println("\n" + this + ".deleteRow()");
      spyLogger.enter();
      try {
         realResultSet.deleteRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void refreshRow() throws SQLException {
      // Reloads the current row from the driver and discards any pending updates there.
      spyLogger.println("\n" + this + ".refreshRow()");
      spyLogger.enter();
      try {
         realResultSet.refreshRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void cancelRowUpdates() throws SQLException {
      // Drops the pending updates that the driver holds for the current row.
      spyLogger.println("\n" + this + ".cancelRowUpdates()");
      spyLogger.enter();
      try {
         realResultSet.cancelRowUpdates();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void moveToInsertRow() throws SQLException {
      // Moves the driver's cursor to the insert row. The update calls that follow fill it in until
      // insertRow runs.
      spyLogger.println("\n" + this + ".moveToInsertRow()");
      spyLogger.enter();
      try {
         realResultSet.moveToInsertRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void moveToCurrentRow() throws SQLException {
      // Returns the driver's cursor from the insert row to the position it had before.
      spyLogger.println("\n" + this + ".moveToCurrentRow()");
      spyLogger.enter();
      try {
         realResultSet.moveToCurrentRow();
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * Resolves the owning statement lazily when the constructor did not supply one. Unlike the
    * other methods, it calls neither enter nor leave and has no try, so a driver exception
    * propagates unconverted and leaves spyStatementSet false, and the next call retries.
    */
   public final Statement getStatement() throws SQLException {
      spyLogger.println("\n" + this + ".getStatement()");
      if (!spyStatementSet) {
         // The driver's statement is fetched only on the first successful call. After that the
         // cached wrapper, or null, is reused.
         Statement stmt = realResultSet.getStatement();
         if (stmt != null) {
            // The wrapper is built with this result set's logger and connection, so calls made
            // through the returned statement are logged the same way.
            spyStatement = new SpyStatement(stmt, spyLogger, spyConnection);
         }
         // Set even when stmt is null, so a missing statement is remembered and not requested
         // again.
         spyStatementSet = true;
      }
      spyLogger.println("OK (" + spyStatement + ")");
      return spyStatement;
   }

   /**
    * The type map is logged through its toString and forwarded unchanged. The returned object then
    * passes through loggedRetrievedObject.
    */
   public final Object getObject(int i,
                                 java.util.Map map)
           throws SQLException {
      spyLogger.println("\n" + this + ".getObject(int columnIndex, java.util.Map map)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.println("map = " + map);
      spyLogger.enter();
      Object out;
      try {
         out = realResultSet.getObject(i, map);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = spyLogger.loggedRetrievedObject(out);

      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The Ref passes through loggedRetrievedObject and is cast back to Ref outside the try.
    */
   public final Ref getRef(int i) throws SQLException {
      spyLogger.println("\n" + this + ".getRef(int columnIndex)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.enter();
      Ref out;
      try {
         out = realResultSet.getRef(i);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Ref) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The Blob passes through loggedRetrievedObject, so the caller may receive a substituted Blob.
    */
   public final Blob getBlob(int i) throws SQLException {
      spyLogger.println("\n" + this + ".getBlob(int columnIndex)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.enter();
      Blob out;
      try {
         out = realResultSet.getBlob(i);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Blob) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The Clob passes through loggedRetrievedObject and is cast back to Clob.
    */
   public final Clob getClob(int i) throws SQLException {
      spyLogger.println("\n" + this + ".getClob(int columnIndex)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.enter();
      Clob out;
      try {
         out = realResultSet.getClob(i);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Clob) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The Array passes through loggedRetrievedObject and is cast back to Array.
    */
   public final Array getArray(int i) throws SQLException {
      spyLogger.println("\n" + this + ".getArray(int columnIndex)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.enter();
      Array out;
      try {
         out = realResultSet.getArray(i);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Array) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Object getObject(String colName, java.util.Map map) throws SQLException {
      // Name-keyed map lookup with the same substitution as the index overload.
      spyLogger.println("\n" + this + ".getObject(String columnName, java.util.Map map)");
      spyLogger.println("columnName = " + colName);
      spyLogger.println("map = " + map);
      spyLogger.enter();
      Object out;
      try {
         out = realResultSet.getObject(colName, map);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Ref getRef(String colName) throws SQLException {
      // Name-keyed Ref read, substituted through loggedRetrievedObject.
      spyLogger.println("\n" + this + ".getRef(String columnName)");
      spyLogger.println("columnName = " + colName);
      spyLogger.enter();
      Ref out;
      try {
         out = realResultSet.getRef(colName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Ref) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Blob getBlob(String colName) throws SQLException {
      // Name-keyed Blob read, substituted through loggedRetrievedObject.
      spyLogger.println("\n" + this + ".getBlob(String columnName)");
      spyLogger.println("columnName = " + colName);
      spyLogger.enter();
      Blob out;
      try {
         out = realResultSet.getBlob(colName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Blob) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Clob getClob(String colName) throws SQLException {
      // Name-keyed Clob read, substituted through loggedRetrievedObject.
      spyLogger.println("\n" + this + ".getClob(String columnName)");
      spyLogger.println("columnName = " + colName);
      spyLogger.enter();
      Clob out;
      try {
         out = realResultSet.getClob(colName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Clob) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Array getArray(String colName) throws SQLException {
      // Name-keyed Array read, substituted through loggedRetrievedObject.
      spyLogger.println("\n" + this + ".getArray(String columnName)");
      spyLogger.println("columnName = " + colName);
      spyLogger.enter();
      Array out;
      try {
         out = realResultSet.getArray(colName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      out = (Array) spyLogger.loggedRetrievedObject(out);
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * The Calendar is logged through its own toString, which is long, and forwarded so the driver
    * can use its time zone when it builds the date.
    */
   public final java.sql.Date getDate(int i,
                                      java.util.Calendar cal)
           throws SQLException {
      spyLogger.println("\n" + this + ".getDate(int columnIndex, java.util.Calendar cal)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      java.sql.Date out;
      try {
         out = realResultSet.getDate(i, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final java.sql.Date getDate(String columnName,
                                      java.util.Calendar cal)
           throws SQLException {
      // Name-keyed date read with a Calendar. The date's own toString gives the logged yyyy-mm-dd
      // value.
      spyLogger.println("\n" + this + ".getDate(String columnName, java.util.Calendar cal)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      java.sql.Date out;
      try {
         out = realResultSet.getDate(columnName, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Index time read with a Calendar, logged in hh:mm:ss form.
    */
   public final java.sql.Time getTime(int i, java.util.Calendar cal)
           throws SQLException {
      spyLogger.println("\n" + this + ".getTime(int columnIndex, java.util.Calendar cal)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      java.sql.Time out;
      try {
         out = realResultSet.getTime(i, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final java.sql.Time getTime(String columnName, java.util.Calendar cal)
           throws SQLException {
      // Name-keyed time read with a Calendar.
      spyLogger.println("\n" + this + ".getTime(String columnName, java.util.Calendar cal)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      java.sql.Time out;
      try {
         out = realResultSet.getTime(columnName, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Index timestamp read with a Calendar. The logged value includes fractional seconds.
    */
   public final Timestamp getTimestamp(int i,
                                       java.util.Calendar cal)
           throws SQLException {
      spyLogger.println("\n" + this + ".getTimestamp(int columnIndex, java.util.Calendar cal)");
      spyLogger.println("columnIndex = " + i);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      Timestamp out;
      try {
         out = realResultSet.getTimestamp(i, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final Timestamp getTimestamp(String columnName, java.util.Calendar cal)
           throws SQLException {
      // Name-keyed timestamp read with a Calendar.
      spyLogger.println("\n" + this + ".getTimestamp(String columnName, java.util.Calendar cal)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("cal = " + cal);
      spyLogger.enter();
      Timestamp out;
      try {
         out = realResultSet.getTimestamp(columnName, cal);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   /**
    * Logs the URL through its toString. A null value is logged as null.
    */
   public final URL getURL(int columnIndex) throws SQLException {
      spyLogger.println("\n" + this + ".getURL(int columnIndex)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.enter();
      URL out;
      try {
         out = realResultSet.getURL(columnIndex);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   public final URL getURL(String columnName) throws SQLException {
      // Name-keyed URL read, following the same template.
      spyLogger.println("\n" + this + ".getURL(String columnName)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.enter();
      URL out;
      try {
         out = realResultSet.getURL(columnName);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK (" + out + ")");
      return out;
   }

   // Update methods

   public final void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
      // The Ref is substituted through loggedInputObject and cast back before it is logged and
      // forwarded.
      x = (Ref) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateRef(int columnIndex, java.sql.Ref x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateRef(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateRef(String columnName, java.sql.Ref x) throws SQLException {
      // Name-keyed Ref update with the same substitution.
      x = (Ref) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateRef(String columnName, java.sql.Ref x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateRef(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The Blob is substituted through loggedInputObject before logging, so the driver receives the
    * substituted object.
    */
   public final void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
      x = (Blob) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateBlob(int columnIndex, java.sql.Blob x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBlob(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateBlob(String columnName, java.sql.Blob x) throws SQLException {
      // Name-keyed Blob update with the same substitution.
      x = (Blob) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateBlob(String columnName, java.sql.Blob x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateBlob(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The Clob is substituted and cast back to Clob before it is forwarded.
    */
   public final void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
      x = (Clob) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateClob(int columnIndex, java.sql.Clob x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateClob(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateClob(String columnName, java.sql.Clob x) throws SQLException {
      // Name-keyed Clob update with the same substitution.
      x = (Clob) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateClob(String columnName, java.sql.Clob x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateClob(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   /**
    * The Array is substituted through loggedInputObject and then forwarded.
    */
   public final void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
      x = (Array) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateArray(int columnIndex, java.sql.Array x)");
      spyLogger.println("columnIndex = " + columnIndex);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateArray(columnIndex, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   public final void updateArray(String columnName, java.sql.Array x) throws SQLException {
      // Name-keyed Array update with the same substitution.
      x = (Array) spyLogger.loggedInputObject(x);
      spyLogger.println("\n" + this + ".updateArray(String columnName, java.sql.Array x)");
      spyLogger.println("columnName = " + columnName);
      spyLogger.println("x = " + x);
      spyLogger.enter();
      try {
         realResultSet.updateArray(columnName, x);
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      spyLogger.println("OK");
   }

   // mandatory methods

   public java.sql.RowId getRowId(int arg0) throws SQLException {
      return null;
   }

   public java.sql.RowId getRowId(String arg0) throws SQLException {
      return null;
   }

   public void updateRowId(int arg0, java.sql.RowId arg1)
      throws SQLException {
   }

   public void updateRowId(String arg0, java.sql.RowId arg1)
      throws SQLException {
   }

   public int getHoldability() throws SQLException {
      return 0;
   }

   /**
    * Asks the driver whether the result set is closed by casting it to BaseResultSetWrapper when
    * it is one, and to BaseResultSet otherwise. A result set of neither type makes the second cast
    * throw ClassCastException inside the try, which then goes through sqlException.
    */
   public boolean isClosed() throws SQLException {
      spyLogger.println("\n" + this + ".isClosed()");
      spyLogger.enter();
      boolean out;
      try {
         // The wrapper type is checked first, so a BaseResultSetWrapper is never cast to
         // BaseResultSet.
         if (realResultSet instanceof BaseResultSetWrapper) {
            out = ((BaseResultSetWrapper) realResultSet).isClosed();
         } else {
            out = ((BaseResultSet) realResultSet).isClosed();
         }
      } catch (Throwable e) {
         spyLogger.leave();
         throw spyLogger.sqlException(e);
      }
      spyLogger.leave();
      // Logs a bare OK without the boolean, unlike the other boolean queries.
      spyLogger.println("OK");
      return out;
   }

   public void updateNString(int arg0, String arg1) throws SQLException {
   }

   public void updateNString(String arg0, String arg1) throws SQLException {
   }

   public void updateNClob(int arg0, NClob arg1) throws SQLException {
   }

   public void updateNClob(String arg0, NClob arg1) throws SQLException {
   }

   public NClob getNClob(int arg0) throws SQLException {
      return null;
   }

   public NClob getNClob(String arg0) throws SQLException {
      return null;
   }

   public SQLXML getSQLXML(int arg0) throws SQLException {
      return null;
   }

   public SQLXML getSQLXML(String arg0) throws SQLException {
      return null;
   }

   public void updateSQLXML(int arg0, SQLXML arg1)
      throws SQLException {
   }

   public void updateSQLXML(String arg0, SQLXML arg1)
      throws SQLException {
   }

   public String getNString(int arg0) throws SQLException {
      return null;
   }

   public String getNString(String arg0) throws SQLException {
      return null;
   }

   public Reader getNCharacterStream(int arg0) throws SQLException {
      return null;
   }

   public Reader getNCharacterStream(String arg0) throws SQLException {
      return null;
   }

   public void updateNCharacterStream(int arg0, Reader arg1) throws SQLException {
   }

   public void updateNCharacterStream(String arg0, Reader arg1) throws SQLException {
   }

   public void updateNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateNCharacterStream(String arg0, Reader arg1, long arg2)
      throws SQLException {
   }

   public void updateAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
   }

   public void updateClob(int arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateClob(String arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateNClob(int arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateNClob(String arg0, Reader arg1, long arg2) throws SQLException {
   }

   public void updateAsciiStream(int arg0, InputStream arg1) throws SQLException {
   }

   public void updateBinaryStream(int arg0, InputStream arg1) throws SQLException {
   }

   public void updateCharacterStream(int arg0, Reader arg1) throws SQLException {
   }

   public void updateAsciiStream(String arg0, InputStream arg1) throws SQLException {
   }

   public void updateBinaryStream(String arg0, InputStream arg1) throws SQLException {
   }

   public void updateCharacterStream(String arg0, Reader arg1) throws SQLException {
   }

   public void updateBlob(int arg0, InputStream arg1) throws SQLException {
   }

   public void updateBlob(String arg0, InputStream arg1) throws SQLException {
   }

   public void updateClob(int arg0, Reader arg1) throws SQLException {
   }

   public void updateClob(String arg0, Reader arg1) throws SQLException {
   }

   public void updateNClob(int arg0, Reader arg1) throws SQLException {
   }

   public void updateNClob(String arg0, Reader arg1) throws SQLException {
   }

   public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
      return null;
   }

   public <T> T getObject(String columnLabel, Class<T> type)
      throws SQLException {
      return null;
   }

   public <T> T unwrap(Class<T> iface) throws SQLException {
      return null;
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException {
      return false;
   }

   /**
    * Builds ResultSet[n] from the id field, for example ResultSet[7] for the seventh wrapper
    * created. Every header line calls it, so changing this format changes all of this class's log
    * output.
    */
   @Override
   public final String toString() {
      return "ResultSet[" + id + "]";
   }
}
