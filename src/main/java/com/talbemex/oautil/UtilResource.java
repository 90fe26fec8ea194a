/*
 * Loads a properties resource found relative to the owner class through Class.getResourceAsStream.
 * A missing resource raises UtilException 1028 with its name.
 */
package com.talbemex.oautil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A resource found next to a class, by its name.
 */
public class UtilResource {

	private final Class<?> owner;
	private final String name;

	public UtilResource(Class<?> owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public Properties getAsProperties() throws UtilException, IOException {
		InputStream in = owner.getResourceAsStream(name);
		if (in == null) {
			throw new UtilException(1028, name);
		}
		try {
			Properties props = new Properties();
			props.load(in);
			return props;
		} finally {
			in.close();
		}
	}
}
