package com.talbemex.jdbc.oabase;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Centralised Driver message handling support
 */
public final class BaseMessages
{

    /**
     * This is loaded once in the static block. If the bundle is missing, getBundle throws during
     * class initialisation and BaseMessages cannot be loaded at all.
     */
    private static BaseLocalMessages baseLocalMessages = null;  // general messages

    static {
        // defaults
        ResourceBundle baseSourceMessages = ResourceBundle.getBundle("com.talbemex.jdbc.oabase.BaseLocal");
        baseLocalMessages = new BaseLocalMessages();
        baseLocalMessages.setResourceBundle(baseSourceMessages);
    }

    /**
     * These are driver-specific texts. getMessage consults them before the shared base messages.
     */
    private BaseLocalMessages   implLocalMessages  = null;  // compiled message strings
    private String              driverName = null;

    /**
     * Create a message handler
     */
    public BaseMessages(String driverName) throws SQLException
    {
        this.driverName = driverName;
        loadImplLocalMessages();
    }

    /**
     * Create the default base Message handler
     */
    public BaseMessages() throws SQLException
    {
        this.driverName = "";

        /*
         * Load Java Compiled Messages
         */
        String basePackageName = "com.talbemex.jdbc.oabase.BaseLocal";

        try {
            ResourceBundle baseSourceMessages = ResourceBundle.getBundle(basePackageName);

            // The class name is the bundle name plus "Messages". Here that is
            // com.talbemex.jdbc.oabase.BaseLocalMessages, so the base texts also act as the
            // implementation texts.
            implLocalMessages = (BaseLocalMessages) Class.forName(basePackageName + "Messages").newInstance();
            implLocalMessages.setResourceBundle(baseSourceMessages);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Load the compiled message handler
     */
    private void loadImplLocalMessages() throws SQLException
    {
        // For example, driverName "Foo" gives bundle com.talbemex.jdbc.foo.FooLocal and class
        // com.talbemex.jdbc.foo.FooLocalMessages. Only the package part is lower-cased. A null
        // driverName throws NullPointerException here, before the try.
        String driverPackageName = "com.talbemex.jdbc." + driverName.toLowerCase() + "." + driverName + "Local";

        try {
            ResourceBundle implSourceMessages = ResourceBundle.getBundle(driverPackageName);

            implLocalMessages = (BaseLocalMessages) Class.forName(driverPackageName + "Messages").newInstance();
            implLocalMessages.setResourceBundle(implSourceMessages);
        } catch (Exception e) {
            // A missing bundle, a missing class or a wrong class type all become one SQLException
            // carrying only the message text; the original exception is not attached.
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Return the implementation local messages
     */
    public final BaseLocalMessages getImplLocalMessages() {
        return implLocalMessages;
    }

   /**
     * Return the base local messages
     */
    public final BaseLocalMessages getBaseLocalMessages() {
        return baseLocalMessages;
    }

    /**
     * Get an error message.
     */
    public String getMessage(int nMessageID, String[] args, boolean includeDriverName) {
        String returnVal = null;

        // Try to get the implementation local message.
        if (implLocalMessages != null) {
            try {
                returnVal = implLocalMessages.getString(nMessageID, args);
            } catch (MissingResourceException mre) {
                returnVal = null;
            }
        }

        // If we couldn't find it there, try the base source local
        // message.
        if (returnVal == null) {
            try {
                returnVal = baseLocalMessages.getString(nMessageID, args);
            } catch (MissingResourceException mre) {
                // This is an internal error.
                returnVal = "(Internal Error) Message " + nMessageID + " not found.";
                // Arguments are dropped so that the fallback text is not run through
                // MessageFormat.
                args = null;
            }
        }

        return formatMessage(returnVal, args, includeDriverName);
    }

    /**
     * Format the message component.
     * @param   msg The message to format.
     * @param   args Any arguments to the message.
     * @return  The formatted message.
     */
    protected String formatMessage(String msg, String[] args, boolean includeDriverName) {
        String message = "[NetSuite][SuiteAnalytics Connect JDBC Driver]";

        if (includeDriverName == true) {
            message += "[" + driverName + "]";
        }

        message += msg;

        if (args != null) {
            // Formatting covers the whole string, including the prefix and driver name. A '{' or
            // single quote in driverName is therefore read as pattern syntax. Example: "Bad {0}"
            // with args {"x"} ends in "Bad x".
            message = MessageFormat.format(message, args);
        }

        return message;
    }
}
