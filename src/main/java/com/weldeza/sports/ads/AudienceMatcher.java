/*
 * Chooses an experiment case from JSON configuration, either by a user's segment number or by a
 * random draw among candidates whose audience rules fit the user. Audience rules are checked
 * through a table that maps each user-info key to a ConditionOp. The ConditionOp parses the user's
 * value and tests it against one condition object of the form {"op", "value"}. pickRandomCase
 * walks that table for every candidate, pools the cases of the candidates that pass, and returns
 * one of them at random. Both pickers handle the exception types they catch by logging through
 * AutopilotStaticLogger and returning an empty JsonObject.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AudienceMatcher {

    // parse turns the user's raw JSON value into T; matches tests that value against one condition
    // object holding "op" and "value".
    interface ConditionOp<T> {
        T parse(final JsonElement value);

        boolean matches(final T value, final JsonObject cond);
    }

    private static final List<String> TIME_ZONE_KEYS = Collections.singletonList("time_zone");

    private static final List<String> DEVICE_KEYS = Arrays.asList("bundle_id",
            "region",

            "platform",
            "device_type",
            "device_brand",
            "device_model");

    private static final List<String> VERSION_KEYS = Arrays.asList("app_version",

            "os_version");

    // LinkedHashMap keeps insertion order, so audience keys are checked as time_zone first, then
    // the device keys, then the version keys; the first key that fails ends the check for that
    // candidate.
    private static final Map<String, ConditionOp> HANDLERS = new LinkedHashMap<>();

    static {
        final ConditionOp<Integer> INT_OP = new ConditionOp<Integer>() {
            @Override
            public final Integer parse(final JsonElement value) {
                return value.getAsInt();
            }

            @Override
            public final boolean matches(final Integer v, final JsonObject cond) {

                // A missing "op" or "value" throws NullPointerException and an unknown op throws
                // AssertionError; pickRandomCase catches both.
                final String op = cond.get("op").getAsString();
                final int expected = cond.get("value").getAsInt();
                switch (op) {
                    case "eq":
                        return v.compareTo(expected) == 0;
                    case "ne":
                        return v.compareTo(expected) != 0;
                    case "gt":
                        return v.compareTo(expected) > 0;
                    case "ge":
                        return v.compareTo(expected) >= 0;
                    case "lt":
                        return v.compareTo(expected) < 0;
                    case "le":
                        return v.compareTo(expected) <= 0;
                    default:
                        throw new AssertionError("Invalid op : ".concat(String.valueOf(op)));
                }
            }
        };

        final ConditionOp<String> STRING_OP = new ConditionOp<String>() {
            @Override
            public final String parse(JsonElement value) {
                return value.getAsString();
            }

            @Override
            public final boolean matches(final String v, final JsonObject cond) {
                // Matching ignores case on both sides, so "Samsung" eq "SAMSUNG" holds; "in" and
                // "ni" need value to be a JSON array and test membership in it.
                final String vLowerCase = v.toLowerCase();
                final String op = cond.get("op").getAsString();
                final JsonElement value = cond.get("value");
                switch (op) {
                    case "eq":
                        return TextUtils.equals(value.getAsString().toLowerCase(), vLowerCase);
                    case "ne":
                        return !TextUtils.equals(value.getAsString().toLowerCase(), vLowerCase);
                    case "in":
                        JsonArray array = value.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            if (TextUtils.equals(vLowerCase, array.get(i).getAsString().toLowerCase())) {
                                return true;
                            }
                        }
                        return false;
                    // The negation of "in": true only when no array element equals the user's
                    // value.
                    case "ni":

                        array = value.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            if (TextUtils.equals(vLowerCase, array.get(i).getAsString().toLowerCase())) {
                                return false;
                            }
                        }
                        return true;
                    default:
                        throw new AssertionError("Invalid op : ".concat(String.valueOf(op)));
                }
            }
        };

        final ConditionOp<String> VERSION_OP = new ConditionOp<String>() {
            @Override
            public final String parse(final JsonElement value) {
                return value.getAsString();
            }

            @Override
            public final boolean matches(final String v, final JsonObject cond) {
                final String op = cond.get("op").getAsString();
                final JsonElement value = cond.get("value");
                switch (op) {
                    case "eq":
                        // Ordering uses compareVersions, so "1.2" eq "1.2.0" holds and "1.10" gt
                        // "1.9" holds.
                        return compareVersions(v, value.getAsString()) == 0;
                    case "ne":
                        return compareVersions(v, value.getAsString()) != 0;
                    case "gt":
                        return compareVersions(v, value.getAsString()) > 0;
                    case "ge":
                        return compareVersions(v, value.getAsString()) >= 0;
                    case "lt":
                        return compareVersions(v, value.getAsString()) < 0;
                    case "le":
                        return compareVersions(v, value.getAsString()) <= 0;
                    case "in":
                        JsonArray array = value.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            if (compareVersions(v, array.get(i).getAsString()) == 0) {
                                return true;
                            }
                        }
                        return false;
                    case "ni":
                        array = value.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            if (compareVersions(v, array.get(i).getAsString()) == 0) {
                                return false;
                            }
                        }
                        return true;
                    default:
                        throw new AssertionError("Invalid op : ".concat(String.valueOf(op)));
                }
            }
        };

        for (String key : TIME_ZONE_KEYS) {
            HANDLERS.put(key, INT_OP);
        }
        for (String key : DEVICE_KEYS) {
            HANDLERS.put(key, STRING_OP);
        }
        for (String key : VERSION_KEYS) {
            HANDLERS.put(key, VERSION_OP);
        }
    }

    // Compares dotted version strings part by part; missing parts count as 0.
    private static int compareVersions(String v0, String v1) {
        String[] vv0 = v0.split("\\.");
        String[] vv1 = v1.split("\\.");
        int maxSize = Math.max(vv0.length, vv1.length);
        for (int i = 0; i < maxSize; i++) {
            // Each part must parse as an integer or NumberFormatException is thrown, which
            // pickRandomCase catches. The result is the difference of the first unequal parts:
            // "1.10" vs "1.9" returns 1, and "2.0" vs "2.3" returns -3.
            int sub0 = i < vv0.length ? Integer.valueOf(vv0[i]) : 0;
            int sub1 = i < vv1.length ? Integer.valueOf(vv1[i]) : 0;
            if (sub0 != sub1) {
                return sub0 - sub1;
            }
        }
        return 0;
    }

    // Concatenates the "cases" arrays of the named groups in groupNames order and picks one by
    // segment modulo the total: with 3 cases in all, segment 7 selects index 1. A null groupNames
    // returns an empty object without logging.
    public static JsonObject pickCases(Context context, JsonObject allCases, JsonArray groupNames, int segment) {
        if (groupNames == null) {
            return new JsonObject();
        }
        try {
            JsonArray cases = new JsonArray();
            for (JsonElement groupName : groupNames) {
                // A group name absent from allCases makes getAsJsonObject return null, so the next
                // call throws NullPointerException, which the catch below handles.
                cases.addAll(allCases.getAsJsonObject(groupName.getAsString()).getAsJsonArray("cases"));
            }
            // Checked before the modulo, which would otherwise divide by zero.
            if (cases.size() == 0) {
                return new JsonObject();
            }

            return cases.get(segment % cases.size()).getAsJsonObject();
        } catch (NullPointerException | IllegalStateException | ClassCastException runtime) {
            if (AutopilotLogger.isDebugEnabled()) {
                runtime.printStackTrace();
            }
            AutopilotStaticLogger.logError(context, runtime.toString());
            return new JsonObject();
        }
    }

    // userInfo must hold "ap_segment", and also a value of the matching type for each audience key
    // that a candidate restricts. Each value in candidates must carry "max_test_user_ratio" and
    // may carry "audience" and a "cases" array.
    public static JsonObject pickRandomCase(Context context, JsonObject userInfo, JsonObject candidates) {
        try {
            JsonArray selectedCases = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : candidates.entrySet()) {
                JsonObject candidate = entry.getValue().getAsJsonObject();
                final int maxTestUserRatio = candidate.get("max_test_user_ratio").getAsInt();
                // A candidate is open only to users whose segment is below its ratio: with ratio
                // 50, segment 30 stays in and segment 50 is skipped.
                if (userInfo.get("ap_segment").getAsInt() >= maxTestUserRatio) {
                    continue;
                }
                final JsonElement audienceElement = candidate.get("audience");
                final JsonObject audience = audienceElement == null || audienceElement.isJsonNull()
                        ? null : audienceElement.getAsJsonObject();
                boolean matchedAudience = true;
                for (Map.Entry<String, ConditionOp> entry1 : HANDLERS.entrySet()) {
                    if (!matchedAudience) {
                        break;
                    }

                    final String key = entry1.getKey();
                    final ConditionOp handler = entry1.getValue();
                    boolean passed;
                    // A candidate without an audience, or an audience without this key, passes
                    // this key unrestricted.
                    if (audience == null || audience.isJsonNull()) {
                        passed = true;
                    } else {
                        final JsonObject audienceCondition = audience.getAsJsonObject(key);
                        if (audienceCondition == null) {
                            passed = true;
                        } else {
                            // The user's value is parsed only when a condition exists for the key.
                            // A missing user value makes parse throw, and the catch below then
                            // fails the whole pick, not just this candidate.
                            final Object userInfoValue = handler.parse(userInfo.get(key));
                            final JsonArray values = audienceCondition.getAsJsonArray("values");
                            final String operation = audienceCondition.get("operation") == null ? "and" :
                                    audienceCondition.get("operation").getAsString();
                            // "and" needs every condition to hold, any other operation needs at least one
                            boolean result = TextUtils.equals(operation, "and");
                            // With an empty values array, "and" passes and any other operation
                            // fails, because result keeps its starting value.
                            for (int i = 0; i < values.size(); i++) {
                                final JsonObject condition = values.get(i).getAsJsonObject();
                                final boolean condMet = handler.matches(userInfoValue, condition);
                                if (TextUtils.equals(operation, "and")) {
                                    if (!condMet) {
                                        result = false;
                                        break;
                                    }
                                } else {
                                    if (condMet) {
                                        result = true;
                                        break;
                                    }
                                }
                            }
                            passed = result;
                        }
                    }
                    matchedAudience = passed;
                }
                if (matchedAudience) {
                    // Cases of every passing candidate are pooled, so a candidate with more cases
                    // gets a proportionally larger chance in the draw.
                    final JsonArray auxResults = candidate.getAsJsonArray("cases");
                    if (auxResults != null) {
                        selectedCases.addAll(auxResults);
                    }
                }
            }
            if (selectedCases.size() == 0) {
                return new JsonObject();
            }

            // Math.random is below 1, so index lies in 0 to size-1 and each pooled case is equally
            // likely.
            final int index = (int) (Math.random() * selectedCases.size());
            return selectedCases.get(index).getAsJsonObject();
        } catch (NullPointerException | IllegalStateException | ClassCastException | AssertionError | NumberFormatException internal) {
            if (AutopilotLogger.isDebugEnabled()) {
                internal.printStackTrace();
            }
            AutopilotStaticLogger.logError(context, internal.toString());
            return new JsonObject();
        }
    }
}
