package com.talbemex.openaccess;

import java.util.Properties;

/**
 * The driver's properties; Jdk.initProperties fills it from a resource found next to this class.
 */
public class OpenAccessProperties extends Properties {
}
