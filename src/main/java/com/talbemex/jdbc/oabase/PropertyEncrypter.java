package com.talbemex.jdbc.oabase;

/**
 * Encrypts and decrypts the licence values kept in the driver's properties files. The scheme
 * is not part of this project, so neither way yields a value and the callers keep their defaults.
 */
public class PropertyEncrypter
{
    public String encrypt(String value)
    {
        return null;
    }

    public String decrypt(String value)
    {
        return null;
    }
}
