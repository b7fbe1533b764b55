/*
 * Reads typed values from the cached CmGameAdConfig and passes ad progress events on. getConfig
 * fills AdConfigHolder whenever it is empty and reuses the stored config otherwise. getValue walks
 * nested maps in this order: platform key, then "interactionADConfig", then the named section. It
 * falls back to a "default" section and then to the "common" entry, and converts the text of the
 * value it finds into the requested boxed type. reportProgress forwards ad actions to the listener
 * held by AppContext, and isSameDay compares a timestamp with today's calendar date.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class AdConfigUtils {
	/**
	 * The load is lazy. If the loader returns null, the holder stays empty, so the next call tries
	 * to load again.
	 */
	public static CmGameAdConfig getConfig() {
		if (AdConfigHolder.getAdConfig() != null) {
			return AdConfigHolder.getAdConfig();
		}
		AdConfigHolder.setAdConfig(AdConfigLoader.loadAdConfig());
		return AdConfigHolder.getAdConfig();
	}

	/**
	 * A key is looked up in this order: platform section, platform "default", common section,
	 * common "default", then defaultValue. A found value that is null or has empty text, an
	 * unsupported type, or a parse failure all return defaultValue.
	 */
	public static <T> T getValue(String section, String key, T defaultValue, Class<T> type) {
		CmGameAdConfig config = getConfig();
		Object obj;
		lookup: {
			if (config == null || config.getAdConfig() == null) {
				obj = defaultValue;
				break lookup;
			}
			// Entries sit under the platform key from AppContext. The unchecked cast assumes each
			// level is a map of maps.
			Map<String, Map<String, Map<String, Object>>> map = (Map) config.getAdConfig().get(AppContext.getPlatformKey());
			if (map != null) {
				Map<String, Map<String, Object>> map3 = map.get("interactionADConfig");
				if (map3 != null) {
					Map<String, Object> map2 = map3.get(section);
					if (map2 != null && map2.containsKey(key)) {
						obj = map2.get(key);
						break lookup;
					}
					// The platform "default" section is read only when the named section lacks the
					// key. Because containsKey is used, a key stored with a null value still wins
					// over the fallback and later turns into defaultValue.
					Map<String, Object> map4 = map3.get("default");
					if (map4 != null && map4.containsKey(key)) {
						obj = map4.get(key);
						break lookup;
					}
				}
			}
			// fall back to the shared "common" section, then to the given default
			Map<String, Map<String, Map<String, Object>>> map5 = (Map) config.getAdConfig().get("common");
			// obj starts as defaultValue, so a missing common entry leaves the default in place.
			// Here the named section falls back to "default" in one step by reassigning map7.
			obj = defaultValue;
			if (map5 != null) {
				Map<String, Map<String, Object>> map6 = map5.get("interactionADConfig");
				if (map6 != null) {
					Map<String, Object> map7 = map6.get(section);
					if (map7 == null || !map7.containsKey(key)) {
						map7 = map6.get("default");
					}
					if (map7 != null && map7.containsKey(key)) {
						obj = map7.get(key);
					}
				}
			}
		}
		// Both null and empty text count as absent and return defaultValue before any parsing.
		String value;
		if (obj != null) {
			value = obj.toString();
		} else {
			value = "";
		}
		if (TextUtils.isEmpty(value)) {
			return defaultValue;
		}
		try {
			if (type.equals(Integer.class) || type.equals(Integer.TYPE)) {
				// Parsing through Double accepts decimal text: "3.9" becomes 3, because intValue
				// truncates toward zero.
				return (T) Integer.valueOf(Double.valueOf(value).intValue());
			} else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
				// BigDecimal accepts decimal and exponent text, so "1.5E3" gives 1500, and
				// longValue drops any fraction.
				return (T) Long.valueOf(new BigDecimal(value).longValue());
			} else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
				// Boolean.valueOf never throws. Any text other than "true" (ignoring case) gives
				// false.
				return (T) Boolean.valueOf(value);
			} else if (type.equals(Short.class) || type.equals(Short.TYPE)) {
				return (T) new Short(value);
			} else if (type.equals(Float.class) || type.equals(Float.TYPE)) {
				return (T) Float.valueOf(value);
			} else if (type.equals(Double.class) || type.equals(Double.TYPE)) {
				return (T) Double.valueOf(value);
			} else if (type.equals(Byte.class) || type.equals(Byte.TYPE)) {
				return (T) Byte.valueOf(value);
			} else if (type.equals(Character.class) || type.equals(Character.TYPE)) {
				// Only the first character is kept. value is known to be non-empty here, so
				// charAt(0) is in range.
				return (T) Character.valueOf(value.charAt(0));
			} else if (type.equals(String.class)) {
				return (T) value;
			}
		} catch (Exception e2) {
		}
		return defaultValue;
	}

	/**
	 * Passes an empty channel so that the four-argument overload substitutes its default channel
	 * name.
	 */
	public static void reportProgress(String gameId, int adType, int adAction) {
		reportProgress(gameId, adType, adAction, "");
	}

	public static void reportProgress(String gameId, int adType, int adAction, String adChannel) {
		if (gameId == null) {
			gameId = "";
		}
		// An empty channel is replaced by a fixed default name. adChannel must not be null,
		// because isEmpty is called on it.
		if (adChannel.isEmpty()) {
			adChannel = "穿山甲";
		}
		// With no listener registered, the event is dropped without notice.
		GameAdActionListener progressListener = AppContext.getProgressListener();
		if (progressListener != null) {
			progressListener.onGameAdAction(gameId, adType, adAction, adChannel);
		}
	}

	/**
	 * Returns true when j, in epoch milliseconds, falls on today's year, month and day in the
	 * default time zone used by Calendar.getInstance.
	 */
	public static boolean isSameDay(long j) {
		Date date = new Date(j);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);
		boolean isSameYear = cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && cal.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		return isSameMonth && cal.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 广告配置回调
	 */
	public interface Callback {
		void onDone();
	}
}
