package com.talbemex.jdbc.oabase;

import java.sql.ParameterMetaData;

/**
 * Simple helper factory for parameter meta data
 */
public final class BaseParameterMetaDataFactory
{
   static ParameterMetaData getMetaData(BaseParameters parameters)
   {
        // Each call returns a new wrapper around the same list object, so later changes to the
        // list show through.
        return new BaseParameterMetaData(parameters);
   }
}
