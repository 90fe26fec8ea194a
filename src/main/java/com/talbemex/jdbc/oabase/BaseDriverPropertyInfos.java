/*
 * Collects DriverPropertyInfo entries in the order put adds them; size and get read that list by
 * 0-based index, and toArray copies it into an array of the same length.
 */
package com.talbemex.jdbc.oabase;

import java.sql.DriverPropertyInfo;
import java.util.Vector;

/**
 * The connect properties a driver knows, with their descriptions, defaults and choices.
 */
public class BaseDriverPropertyInfos
{
    private Vector infos = new Vector();

    /**
     * A name already present is not replaced; put adds a second entry for it.
     */
    public void put(String name, String description, String value, String[] choices, boolean required)
    {
        DriverPropertyInfo info = new DriverPropertyInfo(name, value);
        info.description = description;
        info.choices = choices;
        info.required = required;
        infos.addElement(info);
    }

    public int size()
    {
        return infos.size();
    }

    public DriverPropertyInfo get(int i)
    {
        return (DriverPropertyInfo) infos.elementAt(i);
    }

    public DriverPropertyInfo[] toArray()
    {
        DriverPropertyInfo[] array = new DriverPropertyInfo[infos.size()];
        infos.copyInto(array);
        return array;
    }
}
