/*
 * Rebuilds an OpenAccessDataSource from a JNDI Reference. For each address it looks for a public
 * one-argument method named "set" plus the address type with its first letter in upper case. It
 * converts the string content to an Integer when that parameter is int or Integer, to a Boolean
 * when it is boolean, and otherwise passes the string as it is.
 */
package com.talbemex.jdbcx.openaccess;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * Builds an OpenAccessDataSource back from the JNDI Reference it gave: each address names a
 * property, set through its setter.
 */
public class OpenAccessDataSourceFactory implements ObjectFactory
{
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
  throws Exception
  {
    Reference ref = (Reference)obj;
    OpenAccessDataSource ds = new OpenAccessDataSource();
    Method[] methods = ds.getClass().getMethods();

    for (Enumeration e = ref.getAll(); e.hasMoreElements(); )
    {
      RefAddr addr = (RefAddr)e.nextElement();
      String value = (String)addr.getContent();

      for (int i = 0; i < methods.length; i++)
      {
        Method m = methods[i];
        // For example, the address type "portNumber" selects setPortNumber.
        if (!m.getName().equals("set" + Character.toUpperCase(addr.getType().charAt(0)) + addr.getType().substring(1))
        ||  m.getParameterTypes().length != 1)
          continue;

        Class type = m.getParameterTypes()[0];
        if (type == int.class || type == Integer.class)
          m.invoke(ds, Integer.valueOf(value));
        else if (type == boolean.class)
          m.invoke(ds, Boolean.valueOf(value));
        else
          m.invoke(ds, value);
        // Only the first matching setter is invoked. An address whose type has no setter is passed
        // over.
        break;
      }
    }
    return ds;
  }
}
