/*
 * Keeps step-counter state in one named preference store and serves it through
 * ContentProvider.call rather than through queries. The nested client puts an int into a Bundle
 * under a shared key and sends it, with a method-name string, to the authority built from the
 * package name plus a suffix. It then reads the reply Bundle under the same key. The provider's
 * call method matches that name, reads or writes one preference key, and after saving the current
 * count notifies observers of a path URI. Daily history is one separator-joined string of counts,
 * padded with zeros for skipped days and cut to the newest 30 entries.
 */
package com.bridazo.test.footsteprecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.ProviderCaller;
import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.DefaultConfig;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BasePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class FootstepRecorderProvider extends ContentProvider {
    /**
     * The client has no instance fields and all of its callable methods are static, so this
     * instance carries no state.
     */
    public static final FootstepRecorderClient CLIENT = new FootstepRecorderClient((byte) 0);

    private static String authoritySuffix = ".footstep_recorder";
    /**
     * This one bundle key carries the int both ways for the current count, the day's base count
     * and the count before shutdown. It also carries the step delta sent to the kilometer update.
     */
    private static String keyFootstepCount = "KEY_FOOTSTEP_COUNT";
    /**
     * Method names are the dispatch keys matched in call. Three get branches there compare against
     * string literals equal to these values, so changing a field alone would stop those branches
     * from matching.
     */
    private static String methodSaveSensorCurrentCount = "METHOD_SAVE_SENSOR_CURRENT_COUNT";
    private static String methodGetSensorCurrentCount = "METHOD_GET_SENSOR_CURRENT_COUNT";
    private static String methodSaveSensorCountTodayBegin = "METHOD_SAVE_SENSOR_COUNT_TODAY_BEGIN";
    private static String methodGetSensorCountTodayBegin = "METHOD_GET_SENSOR_COUNT_TODAY_BEGIN";
    private static String methodSaveStepCountBeforeShutdown = "METHOD_SAVE_STEP_COUNT_BEFORE_SHUTDOWN";
    private static String methodGetStepCountBeforeShutdown = "METHOD_GET_STEP_COUNT_BEFORE_SHUTDOWN";
    private static String keyStepCountHistory = "KEY_STEP_COUNT_HISTORY";
    private static String keyPastDays = "KEY_PAST_DAYS";
    private static String methodSaveStepCountToHistory = "METHOD_SAVE_STEP_COUNT_TO_HISTORY";
    private static String methodGetStepCountHistory = "METHOD_GET_STEP_COUNT_HISTORY";
    private static String keyAccumulatedKilometers = "KEY_ACCUMULATED_KILOMETERS";
    private static String methodUpdateAccumulatedKilometers = "METHOD_UPDATE_ACCUMULATED_KILOMETERS";
    private static String methodGetAccumulatedKilometers = "METHOD_GET_ACCUMULATED_KILOMETERS";
    private static String keyTimeLastFootstepHappen = "KEY_TIME_LAST_FOOTSTEP_HAPPEN";
    private static String methodSetTimeLastFootstepHappen = "METHOD_SET_TIME_LAST_FOOTSTEP_HAPPEN";
    private static String methodGetTimeLastFootstepHappen = "METHOD_GET_TIME_LAST_FOOTSTEP_HAPPEN";
    private static String keyRandomStep = "KEY_RANDOM_STEP";
    private static String methodGetRandomStep = "METHOD_GET_RANDOM_STEP";
    /**
     * Appended to the authority URI to form the URI that observers are notified on after the
     * current count is saved.
     */
    private static String pathFootstepCountChanged = "PATH_FOOTSTEP_COUNT_CHANGED";
    /**
     * Every call opens the store under this name, so all branches share one set of keys.
     */
    private static String preferenceName = "optimizer_footstep_recorder";
    private static String prefKeyCurrentFootstepCount = "PREF_KEY_CURRENT_FOOTSTEP_COUNT";
    private static String prefKeySensorCountTodayBegin = "PREF_KEY_SENSOR_COUNT_TODAY_BEGIN";
    private static String prefKeyStepCountBeforeShutdown = "PREF_KEY_STEP_COUNT_BEFORE_SHUTDOWN";
    private static String prefKeyTimeLastFootstepHappen = "PREF_KEY_TIME_LAST_FOOTSTEP_HAPPEN";
    private static String prefKeyStepCountHistory = "PREF_KEY_STEP_COUNT_HISTORY";
    private static String prefKeyAccumulatedKilometers = "PREF_KEY_ACCUMULATED_KILOMETERS";
    private static String prefKeyRandomStep = "PREF_KEY_RANDOM_STEP";
    private static String prefKeyTimeRandomStepConstructed = "PREF_KEY_TIME_RANDOM_STEP_CONSTRUCTED";
    /**
     * Joins daily counts in the stored history string, oldest first, for example "100-200-0-350".
     */
    private static String separator = "-";

    public static final class FootstepRecorderClient {
        private FootstepRecorderClient() {
        }

        /**
         * The public constructor only delegates to the private one. The byte argument is ignored.
         */
        public FootstepRecorderClient(byte marker) {
            this();
        }

        public static Uri getAuthorityUri() {
            Context context = HSApplication.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "HSApplication.getContext()");
            Uri parse = Uri.parse("content://" + context.getPackageName() + getAuthoritySuffix() + "/");
            Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(\"content://\" +\u2026e + AUTHORITY_NAME + \"/\")");
            return parse;
        }

        /**
         * Same form as the authority URI with the path added after the slash. The provider uses it
         * with the footstep-changed path when it notifies observers.
         */
        public static Uri getUriForPath(String str) {
            Intrinsics.checkNotNullParameter(str, "path");
            Context context = HSApplication.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "HSApplication.getContext()");
            Uri parse = Uri.parse("content://" + context.getPackageName() + getAuthoritySuffix() + "/" + str);
            Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(\"content://\" +\u2026HORITY_NAME + \"/\" + path)");
            return parse;
        }

        /**
         * The provider stores the value and then calls notifyChange on the footstep-changed path.
         * This is the only save that notifies.
         */
        public static void saveSensorCurrentCount(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyFootstepCount(), i);
            ProviderCaller.callProvider(getAuthorityUri(), getMethodSaveSensorCurrentCount(), bundle);
        }

        /**
         * If the reply lacks the key, getInt falls back to 0.
         */
        public static int getSensorCurrentCount() {
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetSensorCurrentCount(), null);
            // A null reply reads as 0 here, while the other int and long getters call
            // Intrinsics.throwNpe on a null reply.
            if (call == null) {
                return 0;
            }
            return call.getInt(getKeyFootstepCount(), 0);
        }

        /**
         * Stores the count marking the start of the day, read back by getSensorCountTodayBegin.
         * The provider replies 0 if it was never saved.
         */
        public static void saveSensorCountTodayBegin(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyFootstepCount(), i);
            ProviderCaller.callProvider(getAuthorityUri(), getMethodSaveSensorCountTodayBegin(), bundle);
        }

        public static int getSensorCountTodayBegin() {
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetSensorCountTodayBegin(), null);
            if (call == null) {
                Intrinsics.throwNpe();
            }
            return call.getInt(getKeyFootstepCount(), 0);
        }

        /**
         * Stored under its own preference key. The provider returns 0 for it until it is first
         * saved.
         */
        public static void saveStepCountBeforeShutdown(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyFootstepCount(), i);
            ProviderCaller.callProvider(getAuthorityUri(), getMethodSaveStepCountBeforeShutdown(), bundle);
        }

        public static int getStepCountBeforeShutdown() {
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetStepCountBeforeShutdown(), null);
            if (call == null) {
                Intrinsics.throwNpe();
            }
            return call.getInt(getKeyFootstepCount(), 0);
        }

        /**
         * Sends no bundle, because the provider stamps the time from its own clock when it handles
         * the call.
         */
        public static void setTimeLastFootstepHappen() {
            ProviderCaller.callProvider(getAuthorityUri(), getMethodSetTimeLastFootstepHappen(), null);
        }

        /**
         * Milliseconds since the epoch of the last stamp, or 0 if none was ever stored.
         */
        public static long getTimeLastFootstepHappen() {
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetTimeLastFootstepHappen(), null);
            if (call == null) {
                Intrinsics.throwNpe();
            }
            return call.getLong(getKeyTimeLastFootstepHappen(), 0);
        }

        /**
         * The count travels under the history key, not the footstep key, because that is the key
         * the provider's history branch reads.
         */
        public static void saveStepCountToHistory(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyStepCountHistory(), i);
            ProviderCaller.callProvider(getAuthorityUri(), getMethodSaveStepCountToHistory(), bundle);
        }

        /**
         * Asks for the last i days. The reply has exactly i entries, oldest first, with leading
         * zeros for days not stored. It is empty for i of 0 or a null reply. A negative i makes
         * the provider's subList start past its end, which throws.
         */
        public static ArrayList<Integer> getStepCountHistory(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyPastDays(), i);
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetStepCountHistory(), bundle);
            ArrayList<Integer> integerArrayList = call != null ? call.getIntegerArrayList(getKeyStepCountHistory()) : null;
            return integerArrayList != null ? integerArrayList : new ArrayList<>();
        }

        /**
         * Sends a step delta, not a total. The provider adds 0.0006 km per step to the stored sum,
         * so 1000 steps adds 0.6 km.
         */
        public static void updateAccumulatedKilometers(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt(getKeyFootstepCount(), i);
            ProviderCaller.callProvider(getAuthorityUri(), getMethodUpdateAccumulatedKilometers(), bundle);
        }

        /**
         * Bundle.getFloat without a default yields 0.0f when the key is absent, so both a missing
         * key and a null reply give 0.
         */
        public static float getAccumulatedKilometers() {
            Bundle call = ProviderCaller.callProvider(getAuthorityUri(), getMethodGetAccumulatedKilometers(), null);
            if (call != null) {
                return call.getFloat(getKeyAccumulatedKilometers());
            }
            return 0.0f;
        }

        // The names MainActivity calls: the day's base count, the current count, and the time
        // stamp that marks a footstep (the save itself notifies observers).
        public static void setSensorBaseCount(int i) { saveSensorCountTodayBegin(i); }
        public static void setSensorCurrentCount(int i) { saveSensorCurrentCount(i); }
        /**
         * Only stamps the last-footstep time; it does not send a change notification.
         */
        public static void notifyStepCountChanged() { setTimeLastFootstepHappen(); }
    }

    /**
     * Tag for the debug lines logged while saving and reading the history.
     */
    private final String logTag = "FootstepRecorderProvider";

    /**
     * The table operations return empty results. All reads and writes go through call instead.
     */
    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return "";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    /**
     * Nothing to set up here, because call opens the preference store itself on every request.
     */
    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    /**
     * Static accessors that expose the private name strings to the client and to other classes. No
     * setters are shown, so the values stay as initialized.
     */
    public static final String getKeyStepCountHistory() {
        return keyStepCountHistory;
    }

    public static final String getMethodSaveStepCountToHistory() {
        return methodSaveStepCountToHistory;
    }

    public static final String getMethodGetAccumulatedKilometers() {
        return methodGetAccumulatedKilometers;
    }

    public static final String getKeyAccumulatedKilometers() {
        return keyAccumulatedKilometers;
    }

    public static final String getMethodGetSensorCountTodayBegin() {
        return methodGetSensorCountTodayBegin;
    }

    public static final String getMethodUpdateAccumulatedKilometers() {
        return methodUpdateAccumulatedKilometers;
    }

    public static final String getMethodSaveSensorCountTodayBegin() {
        return methodSaveSensorCountTodayBegin;
    }

    public static final String getMethodGetStepCountHistory() {
        return methodGetStepCountHistory;
    }

    public static final String getMethodGetRandomStep() {
        return methodGetRandomStep;
    }

    public static final String getMethodSaveStepCountBeforeShutdown() {
        return methodSaveStepCountBeforeShutdown;
    }

    public static final String getKeyRandomStep() {
        return keyRandomStep;
    }

    public static final String getMethodSetTimeLastFootstepHappen() {
        return methodSetTimeLastFootstepHappen;
    }

    public static final String getSeparator() {
        return separator;
    }

    public static final String getPathFootstepCountChanged() {
        return pathFootstepCountChanged;
    }

    public static final String getMethodSaveSensorCurrentCount() {
        return methodSaveSensorCurrentCount;
    }

    public static final String getMethodGetStepCountBeforeShutdown() {
        return methodGetStepCountBeforeShutdown;
    }

    public static final String getKeyPastDays() {
        return keyPastDays;
    }

    public static final String getMethodGetTimeLastFootstepHappen() {
        return methodGetTimeLastFootstepHappen;
    }

    public static final String getAuthoritySuffix() {
        return authoritySuffix;
    }

    public static final String getMethodGetSensorCurrentCount() {
        return methodGetSensorCurrentCount;
    }

    public static final String getKeyTimeLastFootstepHappen() {
        return keyTimeLastFootstepHappen;
    }

    public static final String getKeyFootstepCount() {
        return keyFootstepCount;
    }

    // Outer forms of the client calls that callers use.
    public static ArrayList<Integer> getStepCountHistory(int i) { return FootstepRecorderClient.getStepCountHistory(i); }
    public static float getAccumulatedKilometers() { return FootstepRecorderClient.getAccumulatedKilometers(); }
    public static Uri getUriForPath(String str) { return FootstepRecorderClient.getUriForPath(str); }

    /**
     * Assembles the new history string in three steps that must run in order: appendDaysSince
     * copies the old history and pads gaps, call appends today's entry to builder directly, and
     * trimHistory then cuts the result.
     */
    static final class StepHistoryBuilder {
        final StringBuilder builder;
        private String historyData;

        /**
         * A null old history is rejected by the check before any field is set.
         */
        public StepHistoryBuilder(String str) {
            Intrinsics.checkNotNullParameter(str, "oldHistoryData");
            this.historyData = "";
            this.builder = new StringBuilder();
            this.historyData = str;
        }

        // Keeps only the latest 30 entries of the history.
        public final StepHistoryBuilder trimHistory() {
            String sb = this.builder.toString();
            Intrinsics.checkNotNullExpressionValue(sb, "stringBuilder.toString()");
            // A history of 30 or fewer entries is left as is. Example: 32 entries keep indexes 2
            // to 31.
            if (Arrays.asList(TextUtils.split(sb, FootstepRecorderProvider.getSeparator())).size() > 30) {
                List<String> split = Arrays.asList(TextUtils.split(sb, FootstepRecorderProvider.getSeparator()));
                List<String> subList = split.subList(split.size() - 30, split.size());
                StringBuilder sb2 = this.builder;
                Intrinsics.checkNotNullParameter(sb2, "$this$clear");
                // The builder is emptied before the kept entries are written back, so nothing from
                // the untrimmed text remains.
                sb2.setLength(0);
                int size = subList.size();
                for (int i = 0; i < size; i++) {
                    this.builder.append(subList.get(i));
                    // A separator goes between entries only, so the result never ends with one.
                    if (i != subList.size() - 1) {
                        this.builder.append(FootstepRecorderProvider.getSeparator());
                    }
                }
            }
            return this;
        }

        // Appends the old history, then a zero entry for each day passed without steps.
        public final StepHistoryBuilder appendDaysSince(long j) {
            // The old history is always copied first, even when no padding follows.
            this.builder.append(this.historyData);
            // Padding needs a recorded last-footstep time that is nonzero and in the past. Each
            // pass adds one day and appends "-0" until the day reaches today. Example: a last
            // footstep three days ago with history "100-200" gives "100-200-0-0", one zero for
            // each of the two days in between.
            if (j != 0 && j < System.currentTimeMillis()) {
                while (true) {
                    // 86400000 ms is one day, so each pass moves one day closer to now.
                    j += 86400000;
                    // An empty old history gets no zeros, so the first entry ever saved starts the
                    // string without padding.
                    if (DateUtils.isSameDay(j) || j > System.currentTimeMillis() || TextUtils.isEmpty(this.historyData)) {
                        break;
                    }
                    this.builder.append(FootstepRecorderProvider.getSeparator()).append(0);
                }
            }
            return this;
        }
    }

    @Override
    public final Bundle call(String method, String arg, Bundle bundle) {
        BasePreferences preferenceStore2;
        int i;
        int i2;
        // The reply bundle. Save branches return it empty, and get branches put one value into it.
        Bundle bundle2 = new Bundle();
        BasePreferences instanceNamed = BasePreferences.getNamedInstance(HSApplication.getContext(), preferenceName);
        // Dispatches on the method name, and each branch reads or writes one key in the preference
        // store named by preferenceName. Save branches call Intrinsics.throwNpe when no bundle is
        // given. An unknown name gets an empty bundle back.
        if (Intrinsics.areEqual(method, methodSaveSensorCountTodayBegin)) {
            if (bundle == null) {
                Intrinsics.throwNpe();
            }
            // A bundle without the key stores 0, since getInt falls back to 0.
            instanceNamed.putInt(prefKeySensorCountTodayBegin, bundle.getInt(keyFootstepCount));
            return bundle2;
        } else if (Intrinsics.areEqual(method, methodGetSensorCountTodayBegin)) {
            bundle2.putInt(keyFootstepCount, instanceNamed.getInt(prefKeySensorCountTodayBegin, 0));
            return bundle2;
        } else {
            // This literal must equal the value of methodGetSensorCurrentCount, because the branch
            // below compares against it rather than the field.
            String str5 = "METHOD_GET_SENSOR_CURRENT_COUNT";
            if (Intrinsics.areEqual(method, methodSaveSensorCurrentCount)) {
                if (bundle == null) {
                    Intrinsics.throwNpe();
                }
                instanceNamed.putInt(prefKeyCurrentFootstepCount, bundle.getInt(keyFootstepCount));
                Context context = HSApplication.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "HSApplication.getContext()");
                // Observers registered on the footstep-changed path URI learn of new counts only
                // through this save.
                context.getContentResolver().notifyChange(FootstepRecorderClient.getUriForPath(pathFootstepCountChanged), null);
                return bundle2;
            } else if (Intrinsics.areEqual(method, str5)) {
                bundle2.putInt(keyFootstepCount, instanceNamed.getInt(prefKeyCurrentFootstepCount, 0));
                return bundle2;
            } else if (Intrinsics.areEqual(method, methodSaveStepCountBeforeShutdown)) {
                if (bundle == null) {
                    Intrinsics.throwNpe();
                }
                instanceNamed.putInt(prefKeyStepCountBeforeShutdown, bundle.getInt(keyFootstepCount));
                return bundle2;
            } else if (Intrinsics.areEqual(method, "METHOD_GET_STEP_COUNT_BEFORE_SHUTDOWN")) {
                bundle2.putInt(keyFootstepCount, instanceNamed.getInt(prefKeyStepCountBeforeShutdown, 0));
                return bundle2;
            } else if (Intrinsics.areEqual(method, methodSetTimeLastFootstepHappen)) {
                // The provider's clock sets the stamp, so callers cannot pass a time of their own.
                instanceNamed.putLong(prefKeyTimeLastFootstepHappen, System.currentTimeMillis());
                return bundle2;
            } else if (Intrinsics.areEqual(method, "METHOD_GET_TIME_LAST_FOOTSTEP_HAPPEN")) {
                bundle2.putLong(keyTimeLastFootstepHappen, instanceNamed.getLong(prefKeyTimeLastFootstepHappen, 0));
                return bundle2;
            } else if (Intrinsics.areEqual(method, methodGetRandomStep)) {
                // The random step count is built once per day, depending on the time of day.
                if (!DateUtils.isSameDay(instanceNamed.getLong(prefKeyTimeRandomStepConstructed, 0))) {
                    Calendar instance = Calendar.getInstance();
                    // Calendar field 10 is HOUR (0 to 11, with noon and midnight both 0) and field
                    // 9 is AM_PM (0 for AM, 1 for PM). So 14:30 gives hour = 2 and amPm = 1.
                    int hour = instance.get(Calendar.HOUR);
                    int amPm = instance.get(Calendar.AM_PM);
                    // Before 11:00. The value is low plus nextInt of high minus low, so it lies
                    // from low up to but not including high; with the defaults, 1200 to 1799. A
                    // configured high not above low makes nextInt throw.
                    if (amPm == 0 && hour < 11) {
                        i = DefaultConfig.getInt(1200, new String[]{"Application", "Modules", "GiveStep", "Before11Low"});
                        i2 = i + new Random().nextInt(DefaultConfig.getInt(1800, new String[]{"Application", "Modules", "GiveStep", "Before11High"}) - i);
                    } else if ((amPm == 1 && hour < 3) || (amPm == 0 && hour <= 12)) {
                        i = DefaultConfig.getInt(1900, new String[]{"Application", "Modules", "GiveStep", "11to15Low"});
                        i2 = i + new Random().nextInt(DefaultConfig.getInt(2500, new String[]{"Application", "Modules", "GiveStep", "11to15High"}) - i);
                    } else if (amPm == 1 && hour < 7) {
                        i = DefaultConfig.getInt(2600, new String[]{"Application", "Modules", "GiveStep", "15to19Low"});
                        i2 = i + new Random().nextInt(DefaultConfig.getInt(3200, new String[]{"Application", "Modules", "GiveStep", "15to19High"}) - i);
                    } else if (amPm == 1 && hour < 10) {
                        i = DefaultConfig.getInt(3300, new String[]{"Application", "Modules", "GiveStep", "19to22Low"});
                        i2 = i + new Random().nextInt(DefaultConfig.getInt(3800, new String[]{"Application", "Modules", "GiveStep", "19to22High"}) - i);
                    } else if (amPm == 1) {
                        i = DefaultConfig.getInt(3900, new String[]{"Application", "Modules", "GiveStep", "After22Low"});
                        i2 = i + new Random().nextInt(DefaultConfig.getInt(4500, new String[]{"Application", "Modules", "GiveStep", "After22High"}) - i);
                    } else {
                        i2 = 0;
                    }
                    // The value and the time it was built are stored together, so the next call on
                    // the same day returns this value unchanged.
                    instanceNamed.putInt(prefKeyRandomStep, i2);
                    instanceNamed.putLong(prefKeyTimeRandomStepConstructed, System.currentTimeMillis());
                }
                bundle2.putInt(keyRandomStep, instanceNamed.getInt(prefKeyRandomStep, 0));
                return bundle2;
            } else if (Intrinsics.areEqual(method, methodSaveStepCountToHistory)) {
                // A store with no history yields "", which the builder treats as having nothing to
                // pad.
                String string = instanceNamed.getString(prefKeyStepCountHistory, "");
                Logger.d(this.logTag, "原历史数据   ".concat(String.valueOf(string)));
                Intrinsics.checkNotNullExpressionValue(string, "historyString");
                // Padding uses the last-footstep time stored before this call. If that time was
                // already set to today, no zero entries are added for the gap.
                StepHistoryBuilder historyBuilder = new StepHistoryBuilder(string).appendDaysSince(instanceNamed.getLong(prefKeyTimeLastFootstepHappen, 0));
                // A bundle lacking the key gives 0 for today's entry.
                Integer stepCount = bundle != null ? Integer.valueOf(bundle.getInt(keyStepCountHistory)) : null;
                // Entries are separated only when the history already has some
                if (!TextUtils.isEmpty(historyBuilder.builder.toString())) {
                    historyBuilder.builder.append(separator);
                }
                historyBuilder.builder.append(stepCount);
                // Trimming runs after the new entry is appended, so the new entry counts toward
                // the 30 kept.
                String sb = historyBuilder.trimHistory().builder.toString();
                Intrinsics.checkNotNullExpressionValue(sb, "stringBuilder.toString()");
                Logger.d(this.logTag, "当前存储的历史数据   ".concat(String.valueOf(sb)));
                // The whole string is rewritten each time; entries are never stored separately.
                instanceNamed.putString(prefKeyStepCountHistory, sb);
                return bundle2;
            } else if (Intrinsics.areEqual(method, methodGetStepCountHistory)) {
                // No bundle means zero days, which yields an empty list.
                int i5 = bundle != null ? bundle.getInt(keyPastDays) : 0;
                String string2 = instanceNamed.getString(prefKeyStepCountHistory, "");
                Intrinsics.checkNotNullExpressionValue(string2, "preferenceHelper.getStri\u2026Y_STEP_COUNT_HISTORY, \"\")");
                // TextUtils.split returns an empty array for empty text, so a store with no
                // history yields all zeros.
                List<String> split = Arrays.asList(TextUtils.split(string2, getSeparator()));
                int size = split.size();
                // Takes at most the last i5 stored entries. Example: history "5-7" and i5 of 4
                // give the sublist [5, 7].
                List<String> subList = split.subList(Math.max(0, size - i5), size);
                ArrayList arrayList = new ArrayList();
                // Days without a stored entry are reported as 0
                int i6 = i5 - 1;
                if (i6 >= 0) {
                    while (true) {
                        // Entries come oldest to newest, with a 0 wherever i6 reaches past the
                        // stored entries. Continuing the example, i6 of 3 and 2 give 0, 0, then 1
                        // and 0 give 5 and 7, for [0, 0, 5, 7]. Each stored entry must parse as an
                        // int.
                        arrayList.add(subList.size() - i6 > 0 ? Integer.valueOf(Integer.parseInt(subList.get((subList.size() - i6) - 1))) : 0);
                        if (i6 == 0) {
                            break;
                        }
                        i6--;
                    }
                }
                int size2 = arrayList.size();
                for (int i7 = 0; i7 < size2; i7++) {
                    Logger.d(this.logTag, " historyData position:" + i7 + " = " + arrayList + "[i]");
                }
                bundle2.putIntegerArrayList(keyStepCountHistory, arrayList);
                return bundle2;
            } else {
                if (Intrinsics.areEqual(method, methodUpdateAccumulatedKilometers)) {
                    float f = instanceNamed.getFloat(prefKeyAccumulatedKilometers);
                    Integer stepCount;
                    if (bundle != null) {
                        preferenceStore2 = instanceNamed;
                        stepCount = bundle.getInt(keyFootstepCount);
                    } else {
                        preferenceStore2 = instanceNamed;
                        stepCount = null;
                    }
                    // With no bundle, Intrinsics.throwNpe throws before the sum is written, so the
                    // stored kilometers stay unchanged.
                    if (stepCount == null) {
                        Intrinsics.throwNpe();
                    }
                    // 0.6 m per step
                    preferenceStore2.putFloat(prefKeyAccumulatedKilometers, f + (((float) (stepCount.intValue() * 6)) / 10000.0f));
                } else if (Intrinsics.areEqual(method, methodGetAccumulatedKilometers)) {
                    bundle2.putFloat(keyAccumulatedKilometers, instanceNamed.getFloat(prefKeyAccumulatedKilometers));
                }
                // The kilometer update and any unmatched method name both return the empty reply.
                return bundle2;
            }
        }
    }
}
