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

	@Override
	public final void putInt2(String key, int defValue) {
	}

	@Override
	public final void putLong2(String key, long defValue) {
	}

	@Override
	public final void putString2(String key, String defValue) {
	}

	@Override
	public final void putBoolean2(String key, boolean defValue) {
	}
}
