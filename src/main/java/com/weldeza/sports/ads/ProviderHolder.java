/*
 * Static slot for the PreferenceStore in use. It starts with a no-op store until setProvider
 * replaces it.
 */
package com.weldeza.sports.ads;

public final class ProviderHolder {
	private static PreferenceStore provider = new NoOpPreferenceStore();

	public static PreferenceStore getProvider() {
		return provider;
	}

	public static void setProvider(PreferenceStore provider) {
		ProviderHolder.provider = provider;
	}
}
