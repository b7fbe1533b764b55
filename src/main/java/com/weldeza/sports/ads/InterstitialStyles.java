/*
 * Maps style names to interstitial layout resources.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Locale;

public final class InterstitialStyles {
    public static enum Style {
        EXPRESS_1(net.vallara.ads.R.layout.acb_express_interstitial_effect_1),
        EXPRESS_2(net.vallara.ads.R.layout.acb_express_interstitial_effect_2);

        public int layoutRes;

        Style(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public static Style fromName(String name) {
            // Matching ignores case through the English lowercase form. "Express_2" gives
            // EXPRESS_2, and any unknown name, such as "express3", falls back to EXPRESS_1.
            Style style = lookup.get(name.toLowerCase(Locale.ENGLISH));
            return style == null ? EXPRESS_1 : style;
        }

        private static final HashMap<String, Style> lookup = new HashMap<>();
        static {
            // Enum static blocks run after all constants exist, so values() is complete here.
            for (Style perm : Style.values()) {
                lookup.put(perm.toString().toLowerCase(Locale.ENGLISH), perm);
            }
        }
    }
}
