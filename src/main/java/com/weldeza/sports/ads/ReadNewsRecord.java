package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily news reward progress is stored in preferences. Shown titles are kept only in memory, so they
 * reset with the process.
 */
public final class ReadNewsRecord {
	public static final List<String> shownTitles;

	public static float getCurrentProgress() {
		return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_reward_data").getFloat("PREF_KEY_CURRENT_PROGRESS");
	}

	public static void setCurrentProgress(float progress) {
		BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_reward_data").putFloat("PREF_KEY_CURRENT_PROGRESS", progress);
	}

	public static boolean isShown(String title) {
		return shownTitles.contains(title);
	}

	/**
	 * Null, empty and duplicate titles are ignored, so isShown(null) is always false.
	 */
	public static void markShown(String title) {
		if (!(TextUtils.isEmpty(title) || shownTitles.contains(title))) {
			shownTitles.add(title);
		}
	}

	static {
		shownTitles = new ArrayList<>();
	}
}
