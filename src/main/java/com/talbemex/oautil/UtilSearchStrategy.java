package com.talbemex.oautil;

public interface UtilSearchStrategy {
    /**
     * 
     * @param array the array to be searched
     * @param strToFind the thing to find.
     * @param index the index within the array at which searching should start.
     * @return (int)index
     * @throws UtilException
     */
    int find(byte[] array, byte[] strToFind, int index) throws UtilException;
}
