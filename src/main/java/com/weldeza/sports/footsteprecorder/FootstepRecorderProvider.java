/*
 * Stores four footstep values in a preference file named by prefsName and serves them to other
 * processes through call(), with the nested Companion acting as the client side. A Companion
 * method builds the content URI from the app package name plus authority, passes a method name and
 * an optional Bundle to ContentCaller.call, and reads any reply from the returned Bundle. call()
 * matches the method name and either writes the value taken from extras or reads the stored value,
 * defaulting to 0, into a new Bundle. Saving the current count also notifies observers of the
 * count-changed path URI, so they learn that a new count is ready to fetch.
 */
package com.weldeza.sports.footsteprecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldeza.sports.cn.AppContext;
import com.weldeza.sports.cn.ContentCaller;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.cn.NotImplementedException;
import com.weldeza.sports.cn.PrefsHelper;

/*
* Keeps footstep counts in preferences and serves them to other processes through call().
*/
public final class FootstepRecorderProvider extends ContentProvider {

    public static final Companion Companion = new Companion();

    /**
     * Appended to the package name rather than used alone, so the leading dot separates it from
     * the package: for package com.example the authority becomes com.example.footstep_recorder.
     */
    private static final String authority = ".footstep_recorder";
    /**
     * Bundle key shared by every int request and reply: the save branches read the count from
     * extras under it, and the get branches return it under the same key.
     */
    private static final String footstepCountKey = "KEY_FOOTSTEP_COUNT";

    /**
     * Method names are the contract between call() and the Companion; each save name has a
     * matching get name, and a string that matches no branch in call() yields an empty Bundle.
     */
    private static final String saveSensorCurrentCountMethod = "METHOD_SAVE_SENSOR_CURRENT_COUNT";
    private static final String getSensorCurrentCountMethod = "METHOD_GET_SENSOR_CURRENT_COUNT";


    private static final String saveSensorCountTodayMethod = "METHOD_SAVE_SENSOR_COUNT_TODAY_BEGIN";
    private static final String getSensorCountTodayMethod = "METHOD_GET_SENSOR_COUNT_TODAY_BEGIN";
    private static final String saveStepCountBeforeShutdownMethod = "METHOD_SAVE_STEP_COUNT_BEFORE_SHUTDOWN";
    private static final String getStepCountBeforeShutdownMethod = "METHOD_GET_STEP_COUNT_BEFORE_SHUTDOWN";

    /**
     * Separate Bundle key used only for the last-footstep time, which is stored and returned as a
     * long rather than an int.
     */
    private static final String timeLastFootstepKey = "KEY_TIME_LAST_FOOTSTEP_HAPPEN";
    private static final String setTimeLastFootstepMethod = "METHOD_SET_TIME_LAST_FOOTSTEP_HAPPEN";
    private static final String getTimeLastFootstepMethod = "METHOD_GET_TIME_LAST_FOOTSTEP_HAPPEN";

    private static final String footstepCountChangedPath = "PATH_FOOTSTEP_COUNT_CHANGED";

    /**
     * Changing a preference key below leaves values stored under the old key unread, so the
     * matching get method returns 0 until a new value is saved.
     */
    private static final String prefsName = "optimizer_footstep_recorder";
    // 当前总步数
    private static final String currentFootstepCountKey = "PREF_KEY_CURRENT_FOOTSTEP_COUNT";
    // 获取今天第一条总步数
    private static final String sensorCountTodayKey = "PREF_KEY_SENSOR_COUNT_TODAY_BEGIN";
    // 关机前的总步数
    private static final String stepCountBeforeShutdownKey = "PREF_KEY_STEP_COUNT_BEFORE_SHUTDOWN";
    // 上一步发生的时间
    private static final String prefTimeLastFootstepKey = "PREF_KEY_TIME_LAST_FOOTSTEP_HAPPEN";

    private final String tag = "FootstepRecorderProvider";

    /**
     * Static accessors let the Companion and other classes use the method names and keys without
     * touching the private fields.
     */
    public static final String getStepCountBeforeShutdownName() {
        return getStepCountBeforeShutdownMethod;
    }

    public static final String getSensorCountTodayName() {
        return getSensorCountTodayMethod;
    }

    public static final String setTimeLastFootstepName() {
        return setTimeLastFootstepMethod;
    }

    public static final String getTimeLastFootstepName() {
        return getTimeLastFootstepMethod;
    }

    public static final String footstepCountChangedPath() {
        return footstepCountChangedPath;
    }

    public static final String authority() {
        return authority;
    }

    public static final String getSensorCurrentCountName() {
        return getSensorCurrentCountMethod;
    }

    public static final String saveStepCountBeforeShutdownName() {
        return saveStepCountBeforeShutdownMethod;
    }

    public static final String timeLastFootstepKeyName() {
        return timeLastFootstepKey;
    }

    public static final String footstepCountKeyName() {
        return footstepCountKey;
    }

    public static final String saveSensorCountTodayName() {
        return saveSensorCountTodayMethod;
    }

    public static final String saveSensorCurrentCountName() {
        return saveSensorCurrentCountMethod;
    }

    /**
     * Dispatches on the method name using null-safe equality, so a null method matches no branch;
     * arg is ignored by every branch. Save branches read extras and return an empty Bundle, while
     * get branches fill the Bundle and return 0 when nothing was stored.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        // Preferences come from the application context, the same one the Companion uses for the
        // package name in its URIs.
        Context context = AppContext.getContext();
        PrefsHelper prefs = PrefsHelper.of(context, prefsName);
        if (Intrinsics.areEqual(method, saveSensorCountTodayMethod)) {
            // A missing key in extras reads as 0, so a save without a count stores 0.
            int count = extras.getInt(footstepCountKey);
            prefs.putInt(sensorCountTodayKey, count);
        } else if (Intrinsics.areEqual(method, getSensorCountTodayMethod)) {
            int countToday = prefs.getInt(sensorCountTodayKey, 0);
            bundle.putInt(footstepCountKey, countToday);
        } else if (Intrinsics.areEqual(method, saveSensorCurrentCountMethod)) {
            int count = extras.getInt(footstepCountKey);

            prefs.putInt(currentFootstepCountKey, count);

            // Only the current count sends a notification; today's begin count and the shutdown
            // count change without notifying observers.
            AppContext.getContext().getContentResolver().notifyChange(Companion.buildPathUri(footstepCountChangedPath), null);
        } else if (Intrinsics.areEqual(method, getSensorCurrentCountMethod)) {
            int currentCount = prefs.getInt(currentFootstepCountKey, 0);
            bundle.putInt(footstepCountKey, currentCount);
        } else if (Intrinsics.areEqual(method, saveStepCountBeforeShutdownMethod)) {
            int count = extras.getInt(footstepCountKey);

            prefs.putInt(stepCountBeforeShutdownKey, count);
        } else if (Intrinsics.areEqual(method, getStepCountBeforeShutdownMethod)) {
            int count = prefs.getInt(stepCountBeforeShutdownKey, 0);

            bundle.putInt(footstepCountKey, count);
        } else if (Intrinsics.areEqual(method, setTimeLastFootstepMethod)) {
            // The timestamp is taken here, in the provider's process, at the moment of the call;
            // the caller supplies no time.
            long time = System.currentTimeMillis();

            prefs.putLong(prefTimeLastFootstepKey, time);
        } else if (Intrinsics.areEqual(method, getTimeLastFootstepMethod)) {
            // Returns 0 until the first set call, so a caller comparing it with the current time
            // sees an epoch-old value.
            long time = prefs.getLong(prefTimeLastFootstepKey, 0L);

            bundle.putLong(timeLastFootstepKey, time);
        }

        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new NotImplementedException("An operation is not implemented: " + "not implemented");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new NotImplementedException("An operation is not implemented: " + "not implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new NotImplementedException("An operation is not implemented: " + "not implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new NotImplementedException("An operation is not implemented: " + "not implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new NotImplementedException("An operation is not implemented: " + "not implemented");
    }

    public static final class Companion {


        private Companion() {

        }

        public final Uri getAuthorityUri() {
            Uri uri = Uri.parse("content://" + AppContext.getContext().getPackageName() + authority() + "/");
            return uri;
        }


        // 存储“干净的”步数
        public final void saveSensorCountToday(int countToday) {
            Bundle data = new Bundle();
            data.putInt(footstepCountKeyName(), countToday);
            ContentCaller.call(getAuthorityUri(), saveSensorCountTodayName(), null, data);
        }

        // 获取“干净的”步数
        public final int getSensorCountToday() {
            // The reply is read with a default of 0, so a Bundle without the key yields 0.
            Bundle resultBdl = ContentCaller.call(getAuthorityUri(), getSensorCountTodayName(), null, null);
            int rawData = resultBdl.getInt(footstepCountKeyName(), 0);
            return rawData;
        }


        // 有新的步数变化，会通知，然后再获取
        public final String getCountChangedPath() {
            return footstepCountChangedPath();
        }


        /**
         * Only this save path triggers the count-changed notification; writing the preference key
         * directly would not notify observers.
         */
        public final void saveSensorCurrentCount(int currentCount) {
            Bundle data = new Bundle();
            data.putInt(footstepCountKeyName(), currentCount);
            ContentCaller.call(getAuthorityUri(), saveSensorCurrentCountName(), null, data);
        }

        // 获取总步数
        public final int getSensorCurrentCount() {
            Bundle resultBdl = ContentCaller.call(getAuthorityUri(), getSensorCurrentCountName(), null, null);
            int currentCount = resultBdl.getInt(footstepCountKeyName(), 0);
            return currentCount;
        }

        public final void saveStepCountBeforeShutdown(int countToday) {
            Bundle data = new Bundle();
            data.putInt(footstepCountKeyName(), countToday);
            ContentCaller.call(getAuthorityUri(), saveStepCountBeforeShutdownName(), null, data);
        }

        public final int getStepCountBeforeShutdown() {
            Bundle resultBdl = ContentCaller.call(getAuthorityUri(), getStepCountBeforeShutdownName(), null, null);
            int rawData = resultBdl.getInt(footstepCountKeyName(), 0);
            return rawData;
        }

        /**
         * Sends no data, because the provider stamps the time with its own clock.
         */
        public final void setTimeLastFootstep() {
            ContentCaller.call(getAuthorityUri(), setTimeLastFootstepName(), null, null);
        }

        public final long getLastFootstepTime() {
            // Uses the separate time key and getLong; reading it as an int under footstepCountKey
            // would return 0.
            Bundle resultBdl = ContentCaller.call(getAuthorityUri(), FootstepRecorderProvider.getTimeLastFootstepName(), null, null);
            long rawData = resultBdl.getLong(FootstepRecorderProvider.timeLastFootstepKeyName(), 0L);
            return rawData;
        }

        public final Uri buildPathUri(String path) {

            Uri uri = Uri.parse("content://" + AppContext.getContext().getPackageName() + authority() + "/" + path);
            return uri;
        }
    }
}
