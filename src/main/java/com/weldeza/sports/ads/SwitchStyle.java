/*
 * Chooses how an express ad view switches content, with each style delegating to its animation
 * strategy.
 */
package com.weldeza.sports.ads;

import android.view.View;

public enum SwitchStyle {
	SwitchStyle1(new SlideTransition()),
	SwitchStyle2(new InstantTransition());

	/**
	 * Used for null, unknown and non-string values.
	 */
	private final static SwitchStyle defaultStyle = SwitchStyle1;

	private static SwitchStyle[] styles = values();

	SwitchStyle(SwitchAnimation strategy) {
		this.strategy = strategy;
	}

	private SwitchAnimation strategy;

	public final void apply(ExpressAdView expressAdView, View from, View to, Runnable callback) {
		this.strategy.apply(expressAdView, from, to, callback);
	}
	
	public static SwitchStyle fromValue(Object value) {
		if (value == null)
			return defaultStyle;
		if (value instanceof String) {
			String vstr = (String) value;
			// A name match, ignoring case, wins first, so "switchstyle2" gives SwitchStyle2.
			// Otherwise the string is read as an index: "1" gives SwitchStyle2, while "5" or "x"
			// throw and fall back to SwitchStyle1.
			for (SwitchStyle style : SwitchStyle.values()) {
				if (vstr.equalsIgnoreCase(style.name()))
					return style;
			}
			try {
				int index = Integer.parseInt(vstr);
				return styles[index];
			} catch (Exception e) {
				return defaultStyle;
			}
		} else
			return defaultStyle;
	}
}
