package com.talbemex.oautil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts by number: an instance reads the bundle it is given, the static getMessage reads
 * the utility layer's own texts (com/talbemex/oautil/UtilMessages.properties).
 */
public class UtilLocalMessages {

	private ResourceBundle bundle;

	public void setResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * The unformatted text for number; the caller fills in args.
	 */
	public String getString(int number, String[] args) throws MissingResourceException {
		return bundle.getString(String.valueOf(number));
	}

	/**
	 * The utility text for number with its arguments filled in.
	 */
	public static String getMessage(int number, String[] args) {
		String text;
		try {
			text = ResourceBundle.getBundle("com.talbemex.oautil.UtilMessages").getString(String.valueOf(number));
		} catch (MissingResourceException e) {
			return "Message " + number + " not found.";
		}
		return (args == null || args.length == 0) ? text : MessageFormat.format(text, (Object[]) args);
	}
}
