/*
 * Parses two ad-policy settings from a config map into enum values. Whenever a key is missing or
 * its text matches no constant, the setting falls back to a default. Each nested enum builds a
 * case-insensitive name lookup once, in its static block, and the constructor passes the strings
 * read through JsonValues into those lookups.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AdPolicyConfig {

    public enum AdCornerMode {
        POLICY,
        ALLSHOW,
        ALLHIDE;

        static private final HashMap<String, AdCornerMode> lookupMap = new HashMap<String, AdCornerMode>();

        static {
            for (AdCornerMode m : AdCornerMode.values()) {
                // Keys are the constant names upper-cased with the English locale, so fromName
                // must upper-case its input the same way for lookups to match.
                lookupMap.put(m.toString().toUpperCase(Locale.ENGLISH), m);
            }
        }

        /**
         * Null or unknown text yields POLICY. For example, "allShow" becomes "ALLSHOW" and matches
         * ALLSHOW, while "all_show" falls back to POLICY.
         */
        public static AdCornerMode fromName(String mode) {
            if (mode == null) {
                return POLICY;
            }

            AdCornerMode _mode = lookupMap.get(mode.toUpperCase(Locale.ENGLISH));
            if (_mode == null) {
                return POLICY;
            }

            return _mode;
        }

    }

    public enum ReminderMode {
        TOAST,
        MIDDLEPAGE,
        NONE;

        static private final HashMap<String, ReminderMode> lookupMap = new HashMap<String, ReminderMode>();

        static {
            for (ReminderMode m : ReminderMode.values()) {
                lookupMap.put(m.toString().toUpperCase(Locale.ENGLISH), m);
            }
        }

        /**
         * Works the same way as the corner lookup, but null or unknown text yields NONE.
         */
        public static ReminderMode fromName(String mode) {
            if (mode == null) {
                return NONE;
            }

            ReminderMode _mode = lookupMap.get(mode.toUpperCase(Locale.ENGLISH));
            if (_mode == null) {
                return NONE;
            }

            return _mode;
        }

    }

    private ReminderMode reminderMode = ReminderMode.NONE;
    public AdCornerMode cornerMode = AdCornerMode.POLICY;

    public AdPolicyConfig(Map<String, ?> config) {
        // The fallback passed in for a missing key matches no enum name, so each field ends at its
        // enum's default.
        reminderMode = ReminderMode.fromName(JsonValues.getStringOr(config, "", new String[]{"native_reminder"}));
        cornerMode = AdCornerMode.fromName(JsonValues.getStringOr(config, "", new String[]{"adcorner_mode"}));
    }

    @Override
    public final String toString() {
        return super.toString() + ": { " +
                "\n\tpolicyMode=" + reminderMode.toString() +
                "\n\tadCornerShow=" + cornerMode.toString() +
                "\n}";
    }

}
