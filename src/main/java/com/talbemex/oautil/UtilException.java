package com.talbemex.oautil;

/**
 * An error raised by the utility, network and protocol layers, known by its message number;
 * the text is the numbered message with its arguments filled in.
 */
public class UtilException extends Exception {

	private final int number;

	public UtilException(int number) {
		this(number, new String[0]);
	}

	public UtilException(int number, String argument) {
		this(number, new String[] { argument });
	}

	public UtilException(int number, String[] arguments) {
		super(UtilLocalMessages.getMessage(number, arguments));
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
