package com.talbemex.oautil;

import java.util.ArrayList;

/**
 * A list without locking; callers that share one between threads hold their own lock.
 */
public class UtilVectorUnsynced extends ArrayList<Object> {
}
