/*
 * Reads typed values out of nested maps of parsed JSON, where each value is looked up by a
 * sequence of keys. Every getter resolves its key path through resolvePath and then converts the
 * found object to the requested type. getFloat, getInt and getBoolean fall back to the supplied
 * default on a missing or unconvertible value, while getString, getList and getMap return null in
 * that case.
 */
package com.weldeza.sports.ads;

import java.util.List;
import java.util.Map;

public final class JsonValues {

	/**
	 * Accepts Float, Integer, Double or a numeric string, so " 2.5 " yields 2.5f; a Boolean or an
	 * unparsable string yields defaultValue.
	 */
	public static float getFloat(final Map<String, ?> val, float defaultValue, final String ...path) {
		try {
			final Object tmp = resolvePath(val, path);
			if (tmp == null) return defaultValue;
			if (tmp instanceof Float) {
				return (Float)tmp;
			} else if (tmp instanceof Integer) {
				return ((Integer)tmp).floatValue();
			} else if (tmp instanceof Double) {
				return ((Double)tmp).floatValue();
			} else if (tmp instanceof String) {
				try {
					return Float.parseFloat(((String)tmp).trim());
				} catch (NumberFormatException e) {
				}
			}
		} catch (RuntimeException e) {
		}
		return defaultValue;
	}
	/**
	 * A Double or Float is truncated toward zero, so 3.9 becomes 3; strings are trimmed before
	 * parsing, so " 42 " gives 42.
	 */
	public static int getInt(final Map<String, ?> val, final int defaultValue, final String ...path) {
		try {
			final Object tmp = resolvePath(val, path);
			if (tmp == null) return defaultValue;
			if (tmp instanceof Integer) {
				return (Integer)tmp;
			} else if (tmp instanceof Double) {
				return ((Double)tmp).intValue();
			} else if (tmp instanceof Float) {
				return ((Float)tmp).intValue();
			} else if (tmp instanceof String) {
				try {
					return Integer.parseInt(((String)tmp).trim());
				} catch (NumberFormatException e) {
				}
			}
		} catch (RuntimeException e) {
		}
		return defaultValue;
	}

	public static String getStringOr(final Map<String, ?> val, String defaultValue, final String ...path) {
		final String returnval = getString(val, path);
		if (returnval == null) return defaultValue;
		return returnval;
	}
	
	/**
	 * Numbers are turned into text with String.valueOf, so an Integer 7 becomes "7"; a Boolean,
	 * list or map gives null.
	 */
	public static String getString(final Map<String, ?> val, final String ...path) {
		final Object tmp = resolvePath(val, path);
		if (tmp == null) return null;
		if (tmp instanceof String) {
			return (String)tmp;
		} else if (tmp instanceof Integer || tmp instanceof Double || tmp instanceof Float) {
			return String.valueOf(tmp);
		}
		return null;
	}
	
	/**
	 * Only a real Boolean is accepted; the string "true" still returns defaultValue.
	 */
	public static boolean getBoolean(final Map<String, ?> val, final boolean defaultValue, final String ...path) {
		try {
			final Object tmp = resolvePath(val, path);
			if (tmp == null) return defaultValue;
			if (tmp instanceof Boolean) {
				return ((Boolean)tmp);
			}
		} catch (RuntimeException e) {
		}
		return defaultValue;
	}

	/**
	 * The element type T is not checked, so a wrong T surfaces only when elements are read.
	 */
	public static <T> List<T> getList(final Map<String, ?> val, final String ...path) {
		final Object tmp = resolvePath(val, path);
		if (tmp == null) return null;
		if (tmp instanceof List<?>) {
			return (List<T>) tmp;
		}
		return null;
	}
	
	public static Map<String, ?> getMap(final Map<String, ?> val, final String ...path) {
		final Object tmp = resolvePath(val, path);
		if (tmp == null) return null;
		if (tmp instanceof Map) {
			return (Map<String, ?>) tmp;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private static Object resolvePath(final Map<String, ?> val, final String ...path) {
		if (val == null || val.isEmpty()) return null;
		final Map<String, Object> m = (Map<String, Object>)val;
		int i = 0;
		Object tmp = m;
		for (final String p: path) {
			tmp = ((Map<String, Object>)tmp).get(p);
			i += 1;
			if (i == path.length) {
				return tmp;
			}
			if (tmp == null || !(tmp instanceof Map<?,?>)) return null;
		}
		// an empty path resolves to the map itself
		return tmp;
	}
}
