package com.talbemex.jdbcspy;

import java.sql.ParameterMetaData;

/**
 * Factory for spy wrappers that log all operations via a SpyLogger.
 */
class SpyLoader {
	
	/**
	 * Each call makes a new wrapper around pmd, sharing the given logger.
	 */
	public static ParameterMetaData NewSpyParameterMetaData(ParameterMetaData pmd, SpyLogger spyLogger) {
		return new SpyParameterMetaData(pmd, spyLogger);
	}
}
