/*
 * Sleeps the calling thread, swallowing interruption so callers never see it.
 */
package com.weldeza.sports.ads;

public final class ThreadUtils {
	
	public static void sleep(long millis) {
		try {
			Thread.currentThread();
			Thread.sleep(millis);
		}
		catch (Throwable e) {
		}
	}
}
