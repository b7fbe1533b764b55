/*
 * PreferenceStore that keeps nothing: every getter returns the caller's default and every setter
 * discards its value. ProviderHolder starts with it, so reads return defaults until a real store
 * is set.
 */
package com.weldeza.sports.ads;

public final class NoOpPreferenceStore implements PreferenceStore {

	@Override
	public final int getInt(String key, int defValue) {
		return defValue;
	}

	@Override
	public final long getLong(String key, long defValue) {
		return defValue;
	}

	@Override
	public final String getString(String key, String defValue) {
		return defValue;
	}

	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		return defValue;
	}

	/**
	 * The parameter named defValue is the value to store, and it is ignored.
	 */
	@Override
	public final void putInt(String key, int defValue) {
	}

	@Override
	public final void putLong(String key, long defValue) {
	}

	@Override
	public final void putString(String key, String defValue) {
	}

	@Override
	public final void putBoolean(String key, boolean defValue) {
	}
}
