package com.talbemex.jdbc.oabase;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The licence check a connection passes before it is handed out.
 */
class LicenseTest
{
	@Test
	void shippedLicenceUnlocksOnlyItsDriver() throws Exception
	{
		BaseConnection connection = BaseClassUtility.getConnection("OpenAccess");
		connection.exceptions = new BaseExceptions("OpenAccess");
		assertFalse(BaseLicenseUtility.isLocked(connection));
		assertFalse(connection.requireCPUCheck);
		// a driver with no licence class, no evaluation and no embedding stays locked
		connection.driverName = "Unlicensed";
		assertTrue(BaseLicenseUtility.isLocked(connection));
	}
}
