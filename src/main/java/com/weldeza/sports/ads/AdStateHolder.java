/*
 * Process-wide mutable ad state: a loaded flag that starts false and a single listener that starts
 * null.
 */
package com.weldeza.sports.ads;

public final class AdStateHolder {

	public interface AdListener {
	}

	public static boolean loaded = false;
	public static AdListener listener = null;

}
