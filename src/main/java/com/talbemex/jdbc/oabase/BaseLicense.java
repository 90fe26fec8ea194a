package com.talbemex.jdbc.oabase;

/**
 * Version 0.0 never passes the 3.6 check in isLocked. Subclasses override these methods.
 */
public class BaseLicense
{
    public static final int VALUE_UNINITIALIZED = 0;
    public static final int VALUE_NOLIMIT = -1;

    public BaseLicense()
    {
    }

    public int getMajorVer()
    {
        return 0;
    }

    public int getMinorVer()
    {
        return 0;
    }

    public boolean doCPUCheck()
    {
        /* The subclass should override this to turn off the CPU checking */
        return true;
    }
}
