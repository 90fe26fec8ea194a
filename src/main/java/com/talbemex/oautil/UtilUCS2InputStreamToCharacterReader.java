package com.talbemex.oautil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads UCS2 bytes (two per char, high byte first) as characters.
 */
public class UtilUCS2InputStreamToCharacterReader extends InputStreamReader {

	public UtilUCS2InputStreamToCharacterReader(InputStream in) {
		super(in, StandardCharsets.UTF_16BE);
	}
}
