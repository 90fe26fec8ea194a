/*
 * Reports version 3.6 to the BaseLicense framework and turns off its CPU check.
 */
package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseLicense;

public final class OpenAccessLicense extends BaseLicense{
    @Override
    public int getMajorVer() {
	return 3;
    }
    @Override
    public int getMinorVer() {
	return 6;
    }
    @Override
    public boolean doCPUCheck() {
	return false;
    }
}
