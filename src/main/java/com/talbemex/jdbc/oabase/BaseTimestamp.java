package com.talbemex.jdbc.oabase;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A date and time held as its fields: the full year (e.g. 2024), month 0-11, day of month,
 * hours, minutes, seconds and nanoseconds. The calendar, when given, names the time zone the
 * fields are in; without one the JVM default zone is used.
 */
public class BaseTimestamp
{
    private int year;
    private int month;
    private int date;
    private int hours;
    private int minutes;
    private int seconds;
    private int nanos;
    private Calendar cal;

    public BaseTimestamp(int year, int month, int date, int hours, int minutes, int seconds,
                         int nanos, Calendar cal)
    {
        this.year = year;
        this.month = month;
        this.date = date;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.nanos = nanos;
        this.cal = cal;
    }

    /**
     * Takes the fields from the calendar as it is set.
     */
    public BaseTimestamp(Calendar c, int nanos)
    {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
             c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), nanos, c);
    }

    /**
     * Takes the fields of ts as seen in the time zone of cal (or the default zone).
     */
    public BaseTimestamp(Timestamp ts, Calendar cal)
    {
        Calendar c = (cal == null) ? Calendar.getInstance() : (Calendar) cal.clone();
        c.setTime(ts);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        date = c.get(Calendar.DAY_OF_MONTH);
        hours = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
        seconds = c.get(Calendar.SECOND);
        nanos = ts.getNanos();
        this.cal = cal;
    }

    /**
     * Parses the JDBC escape form yyyy-[m]m-[d]d [hh:mm:ss[.f...]]; a date alone gives midnight.
     */
    public static BaseTimestamp valueOf(String s, BaseConnection connection) throws SQLException
    {
        return valueOf(s, connection.exceptions);
    }

    /**
     * As valueOf(String, BaseConnection); a string not in that form gives error 6024.
     */
    public static BaseTimestamp valueOf(String s, BaseExceptions exceptions) throws SQLException
    {
        try
        {
            String t = s.trim();
            int sp = t.indexOf(' ');
            String d = (sp < 0) ? t : t.substring(0, sp);
            String[] ymd = d.split("-");
            if (ymd.length != 3)
                throw new IllegalArgumentException(s);
            int h = 0, mi = 0, se = 0, na = 0;
            if (sp >= 0)
            {
                String tm = t.substring(sp + 1).trim();
                int dot = tm.indexOf('.');
                if (dot >= 0)
                {
                    String f = tm.substring(dot + 1);
                    if (f.length() == 0 || f.length() > 9)
                        throw new IllegalArgumentException(s);
                    na = Integer.parseInt((f + "000000000").substring(0, 9));
                    tm = tm.substring(0, dot);
                }
                String[] hms = tm.split(":");
                if (hms.length != 3)
                    throw new IllegalArgumentException(s);
                h = Integer.parseInt(hms[0]);
                mi = Integer.parseInt(hms[1]);
                se = Integer.parseInt(hms[2]);
            }
            int mo = Integer.parseInt(ymd[1]);
            int dd = Integer.parseInt(ymd[2]);
            if (mo < 1 || mo > 12 || dd < 1 || dd > 31 || h > 23 || mi > 59 || se > 59 || na < 0)
                throw new IllegalArgumentException(s);
            return new BaseTimestamp(Integer.parseInt(ymd[0]), mo - 1, dd, h, mi, se, na, null);
        }
        catch (IllegalArgumentException e)
        {
            throw exceptions.getException(6024);
        }
    }

    public int getYear()
    {
        return year;
    }

    /**
     * The year as java.util.Date counts it, minus 1900.
     */
    public int getDateClassCompatiableYear()
    {
        return year - 1900;
    }

    public int getMonth()
    {
        return month;
    }

    public int getDate()
    {
        return date;
    }

    public int getHours()
    {
        return hours;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public int getSeconds()
    {
        return seconds;
    }

    public int getNanos()
    {
        return nanos;
    }

    /**
     * The instant these fields name in the calendar's (or the default) time zone.
     */
    public Timestamp getTimestamp()
    {
        Calendar c = (cal == null) ? Calendar.getInstance() : (Calendar) cal.clone();
        c.clear();
        c.set(year, month, date, hours, minutes, seconds);
        Timestamp ts = new Timestamp(c.getTimeInMillis());
        ts.setNanos(nanos);
        return ts;
    }

    /**
     * What a getter given a Calendar hands back: the day value names in the default zone, at
     * midnight in the calendar's zone; null stays null.
     */
    static Date dateIn(Date value, Calendar cal)
    {
        return value == null ? null : new Date(new BaseTimestamp(value.getYear() + 1900, value.getMonth(),
            value.getDate(), 0, 0, 0, 0, cal).getTimestamp().getTime());
    }

    /**
     * As dateIn, for the time of day value names, on 1970-01-01.
     */
    static Time timeIn(Time value, Calendar cal)
    {
        return value == null ? null : new Time(new BaseTimestamp(1970, 0, 1, value.getHours(), value.getMinutes(),
            value.getSeconds(), 0, cal).getTimestamp().getTime());
    }

    /**
     * As dateIn, for all the fields of value.
     */
    static Timestamp timestampIn(BaseTimestamp value, Calendar cal)
    {
        return value == null ? null : new BaseTimestamp(value.year, value.month, value.date, value.hours,
            value.minutes, value.seconds, value.nanos, cal).getTimestamp();
    }

    /**
     * yyyy-mm-dd hh:mm:ss followed by scale digits of the fraction (none for scale 0).
     */
    public String toString(int scale)
    {
        StringBuilder sb = new StringBuilder(29);
        pad(sb, year, 4).append('-');
        pad(sb, month + 1, 2).append('-');
        pad(sb, date, 2).append(' ');
        pad(sb, hours, 2).append(':');
        pad(sb, minutes, 2).append(':');
        pad(sb, seconds, 2);
        if (scale > 0)
        {
            sb.append('.');
            StringBuilder f = new StringBuilder();
            pad(f, nanos, 9);
            sb.append(f, 0, scale);
        }
        return sb.toString();
    }

    private static StringBuilder pad(StringBuilder sb, int value, int width)
    {
        String v = Integer.toString(value);
        for (int i = v.length(); i < width; i++)
            sb.append('0');
        return sb.append(v);
    }
}
