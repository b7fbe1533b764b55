/*
 * Holds a mutable static token string; flush and release do nothing.
 */
package com.weldeza.sports.ads;

public final class NoOpHelper {
	
	public static String token = "";
	
	public static final void flush() {
	}
	
	public static final void release() {
	}

}
