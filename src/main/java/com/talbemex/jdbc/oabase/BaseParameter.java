/*
 * Holds one statement parameter on top of BaseData, adding the declared SQL type, scale, calendar,
 * name and text-conversion settings. It overrides the date, time and timestamp getters. Each
 * getter checks that the value is non-null and switches on the stored type code. For a Time, Date
 * or BaseTimestamp whose sqlType fits, it builds a new value holding only the parts that type
 * keeps; otherwise it hands off to the BaseData conversion. getTimestamp also reads the
 * connection's date-time behavior to choose the date given to a bare time.
 */
package com.talbemex.jdbc.oabase;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Calendar;

/**
 * General parameter implementation
 */
public class BaseParameter extends BaseData
{

    // constants to use for parameter direction information
    public static final int DIR_IN = 1;
    /**
     * The direction flags are 1, 2 and 4, each a single distinct bit.
     */
    public static final int DIR_OUT = 2;
    public static final int DIR_INOUT = 4;

    // constant to use when type is unspecified
    public static final int TYPE_UNSPECIFIED = Integer.MAX_VALUE;

  // the original SQL type and scale of the parameter
  public int sqlType = Integer.MAX_VALUE;
  /**
   * scale starts at -1, and copy carries that over when the source was built without a scale.
   * sqlType just above starts at Integer.MAX_VALUE, equal to TYPE_UNSPECIFIED, which matches none
   * of Types.TIMESTAMP, TIME or DATE. Until a constructor or copy sets it, the date and time
   * getters below hand off to BaseData for Time, Date and timestamp values.
   */
  public int scale = -1;
  public int nativeType;
  public String name;

  // storage used for date and timestamp conversion
  public Calendar cal;

  // custom transliterator used instead of the connection transliterator
  public UtilTransliterator transliterator;  // current transliterator
  // character set to use for transliterator char datatypes
  public String transliteratorCharSet;  // current transliterator character set name 

    public BaseParameter(BaseConnection conn) {
        super(conn);
    }

    /**
     * Builds the parameter on conn, then takes the other parameter's data and settings through
     * copy.
     */
    public BaseParameter(BaseParameter other, BaseConnection conn) {
        super(conn);
        copy(other, conn);
    }

    public BaseParameter(
      int sqlType,
      int nativeType,
      Object value,
      BaseConnection conn)
    {
        super(nativeType, value,conn);
        this.sqlType = sqlType;
    }


    public BaseParameter(
      int sqlType,
      int nativeType,
      Object value,
      int scale,
      BaseConnection conn)
    {
        super(nativeType, value,conn);
        this.sqlType = sqlType;
        this.scale = scale;
    }

    public BaseParameter(
      int sqlType,
      int nativeType,
      Object value,
      Calendar cal,
      BaseConnection conn)
    {
        super(nativeType, value,conn);
        this.sqlType = sqlType;
        this.cal = cal;
    }

    /**
     * Copy another parameter into this one
     */

    public void copy(BaseParameter other, BaseConnection conn){
        // Takes the BaseData state through populate, then sqlType, scale, cal and name.
        // nativeType, transliterator and transliteratorCharSet are not assigned here, so they keep
        // this object's values. cal is assigned by reference, so both parameters share one
        // Calendar.
        super.populate((BaseData) other);
        sqlType = other.sqlType;
        scale = other.scale;
        cal = other.cal;
        name = other.name;
    }

    /**
     * Return the value as an Time
     *
     * @return required time value
     * @exception SQLException
     */
    @Override
    public Time getTime(BaseExceptions exceptions) throws SQLException
    {
        if (isNull() == false)
        {
            switch (getType())
            {
                // Type code 12 is a java.sql.Time. The deprecated Time(int,int,int) constructor
                // rebuilds it on 1 January 1970 from hours, minutes and seconds only. For example,
                // 10:15:30.250 comes back as 10:15:30, with the milliseconds dropped.
                case 12: // Time
                {
                    // With any other sqlType, including the TYPE_UNSPECIFIED default, break leaves
                    // the switch and super.getTime does the conversion.
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    Time existingDate = (Time) data;
                    Time newDate = new Time(existingDate.getHours(),
                                            existingDate.getMinutes(),
                                            existingDate.getSeconds());
                    return newDate;
                }
                case 13: // BaseTimestamp
                {
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    // A BaseTimestamp gives its hours, minutes and seconds to the same Time
                    // constructor, so its date and nanoseconds are not kept.
                    BaseTimestamp existingDate = (BaseTimestamp) data;
                    Time newDate = new Time(existingDate.getHours(),
                                            existingDate.getMinutes(),
                                            existingDate.getSeconds());
                    return newDate;
                }
                default:
                    break;
            }
        }

        // A null value, any other type code, or a sqlType that does not match all end here.
        return super.getTime(exceptions);
    }

   /**
     * Return the value as an Date
     *
     * @return required value
     * @exception SQLException
     */
    @Override
    public Date getDate(BaseExceptions exceptions) throws SQLException
    {

        if (isNull() == false)
        {
            switch (getType())
            {
                case 11: // Date
                {
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    // Date's deprecated getYear returns the year minus 1900, and its constructor
                    // expects the same. Passing the values straight through keeps the day and sets
                    // the time of day to midnight.
                    Date existingDate = (Date) data;
                    Date newDate = new Date(existingDate.getYear(),
                                            existingDate.getMonth(),
                                            existingDate.getDate());
                    return newDate;
                }
                case 13: // BaseTimestamp
                {
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    BaseTimestamp existingDate = (BaseTimestamp) data;
                    // java.sql.Date's constructor takes the year minus 1900, so here the year
                    // comes from getDateClassCompatiableYear rather than getYear.
                    Date newDate = new Date(existingDate.getDateClassCompatiableYear(),
                                            existingDate.getMonth(),
                                            existingDate.getDate());
                    return newDate;
                }
                default:
                    break;
            }
        }
        return super.getDate(exceptions);
    }

    /**
     * Return the value as a TimeStamp - returns the correct timestamp
     *
     * @return required timestamp value
     * @exception SQLException
     */
    @Override
    public BaseTimestamp getTimestamp(BaseExceptions exceptions) throws SQLException
    {
        if (isNull() == false)
        {
            switch (getType())
            {
                case 10: // String
                    // A string is parsed by BaseTimestamp.valueOf with the connection whatever the
                    // sqlType, since this case has no sqlType check.
                    return BaseTimestamp.valueOf((String)data, connection);
                case 11: // Date
                {
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    // The date goes into a default-zone Calendar and its time fields are set to
                    // zero, so the result is midnight of that day with nanos 0.
                    Calendar calDate = Calendar.getInstance();
                    calDate.setTime((Date)data);
                    calDate.set( Calendar.HOUR_OF_DAY, 0 );
                    calDate.set( Calendar.MINUTE, 0 );
                    calDate.set( Calendar.SECOND, 0 );
                    calDate.set( Calendar.MILLISECOND, 0 ); 
                    return new BaseTimestamp(calDate, 0);
                }
                case 12: // Time
                {
                    if ((Types.TIMESTAMP != this.sqlType) &&
                        (Types.TIME != this.sqlType) &&
                          (Types.DATE != this.sqlType) )
                    {
                        break;
                    }
                    Calendar calTime = Calendar.getInstance();
                    // setTime takes the Time's full millisecond value. Only the year, month and
                    // day are replaced below, so hours, minutes, seconds and milliseconds stay.
                    calTime.setTime((Time)data);

                    // date-time behavior 2 places a time on the current date
                    if (connection.getDateTimeBehavior() == 2)
                    {
                        // Deprecated Date.getYear returns the year minus 1900, hence the + 1900
                        // before it goes into Calendar.YEAR. getMonth is zero-based, like
                        // Calendar.MONTH.
                        Date nowDate = new Date(System.currentTimeMillis());
                        calTime.set(Calendar.YEAR, nowDate.getYear() + 1900);
                        calTime.set(Calendar.MONTH, nowDate.getMonth());
                        calTime.set(Calendar.DAY_OF_MONTH, nowDate.getDate());
                    }
                    else
                    {  
                        calTime.set(Calendar.YEAR,1970);
                        calTime.set(Calendar.MONTH, Calendar.JANUARY);
                        calTime.set(Calendar.DAY_OF_MONTH, 1);
                    }

                    return new BaseTimestamp(calTime, 0);
                }
                case 13: // BaseTimestamp
                    // For a stored BaseTimestamp, only the DATE and TIME sqlTypes change the
                    // value. DATE keeps the year, month and day and zeroes the time and nanos.
                    // TIMESTAMP or any other type breaks to super.getTimestamp.
                    if (Types.DATE == this.sqlType)
                    {
                        BaseTimestamp existingTimestamp = (BaseTimestamp) data;
                        BaseTimestamp newTimestamp = new BaseTimestamp(
                                                              existingTimestamp.getYear(),
                                                              existingTimestamp.getMonth(),
                                                              existingTimestamp.getDate(),
                                                              0, 0, 0, 0, null);
                        return newTimestamp;
                    }
                    if (Types.TIME == this.sqlType)
                    {
                        BaseTimestamp existingTimestamp = (BaseTimestamp) data;
                        if (connection.getDateTimeBehavior() == 2)
                        {
                            Date nowDate = new Date(System.currentTimeMillis());
                            BaseTimestamp newTimestamp = new BaseTimestamp(
                                                                  nowDate.getYear() + 1900 ,
                                                                  nowDate.getMonth(),
                                                                  nowDate.getDate(),
                                                                  existingTimestamp.getHours(),
                                                                  existingTimestamp.getMinutes(),
                                                                  existingTimestamp.getSeconds(),
                                                                  existingTimestamp.getNanos(),
                                                                  null);
                            return newTimestamp;
                        }
                        // Outside behavior 2, the time keeps its nanos but is moved to 1 January
                        // 1970.
                        BaseTimestamp newTimestamp = new BaseTimestamp(
                                                              1970,
                                                              Calendar.JANUARY,
                                                              1,
                                                              existingTimestamp.getHours(),
                                                              existingTimestamp.getMinutes(),
                                                              existingTimestamp.getSeconds(),
                                                              existingTimestamp.getNanos(),
                                                              null);
                        return newTimestamp;
                    }
                    break;
                default:
                    break;
            }
        }

        return super.getTimestamp(exceptions);

    }

    /**
     * getTransliterator - get the transliterator
     */
    public UtilTransliterator getTransliterator()
    {
        UtilTransliterator ret = null;
        
        // An explicitly set transliterator wins over the character set name. With neither set, the
        // method returns null.
        if (transliterator != null)
            ret = transliterator;
        else if (transliteratorCharSet != null) 
        {
            try 
            {
                // A new transliterator is built on each call, since the result is not stored. A
                // UtilException from the lookup is swallowed and null is returned.
                ret = UtilTransliterator.GetNewTransliterator(transliteratorCharSet);
            } 
            catch (UtilException ne)
            {
            }
        }
            
        return ret;
    }
    
    }
