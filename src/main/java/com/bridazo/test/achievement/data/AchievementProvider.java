/*
 * Stores per-user achievement flags and received times in named preferences, reachable only
 * through ContentProvider.call. AchievementHelper builds an argument Bundle with the milestone id
 * and the current account token. It calls the provider at the package-based content URI and reads
 * a boolean or long back under the result key. The call method picks the preferences file from the
 * user id, and the entry from a per-kind prefix plus the milestone id. The row methods return
 * fixed empty values, so the provider serves no table data.
 */
package com.bridazo.test.achievement.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.ProviderCaller;
import com.weldeza.sports.ads.BasePreferences;
import kotlin.jvm.internal.Intrinsics;

public final class AchievementProvider extends ContentProvider {
    private static String authoritySuffix;
    /**
     * Single instance created in the static block; every helper method is static, so callers do
     * not need it.
     */
    public static final AchievementHelper helper;
    private static String milestoneIdKey;
    private static String userIdKey;
    private static String resultKey;
    private static String saveTaskIsReceivedMethod;
    private static String getTaskHasReceivedMethod;
    private static String saveTaskReceivedTimeMethod;
    private static String getTaskReceivedTimeMethod;
    private static String hasTaskCompletedMethod;
    private static String setTaskCompletedMethod;
    private static String preferencesPrefix;
    private static String prefKeyTaskHasReceived;
    private static String prefKeyTaskHasCompleted;
    private static String prefKeyReceivedTime;
    private final String tag;

    public AchievementProvider() {
        tag = "AchievementDataHelper";
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Bundle resultBundle = new Bundle();
        // With null extras the user id and milestone id are both null, and string concatenation
        // turns them into the text null inside file and key names.
        String currentUserId = extras != null?extras.getString(userIdKey):null;
        // Opens one preferences file per user; for example, user id u1 gives the name
        // optimizer_achievementu1.
        BasePreferences preferenceStore = BasePreferences.getNamedInstance(HSApplication.getContext(), preferencesPrefix + currentUserId);
        // A missing milestone key gives -1, so such entries end in -1.
        Integer milestoneId = extras != null?Integer.valueOf(extras.getInt(milestoneIdKey, -1)):null;
        // Method names are compared by value, and an unknown name falls through to return the
        // empty bundle.
        if(Intrinsics.areEqual(method, saveTaskIsReceivedMethod)) {
            // Writes happen even when the user id is empty, whereas the reads below return fixed
            // defaults for an empty id. For example, milestone 32 sets
            // PREF_KEY_ACHIEVEMENT_TASK_HAS_RECEIVED32 to true.
            preferenceStore.putBooleanNow(prefKeyTaskHasReceived + milestoneId, true);
        } else if(Intrinsics.areEqual(method, getTaskHasReceivedMethod)) {
            if(TextUtils.isEmpty(currentUserId)) {
                resultBundle.putBoolean(resultKey, false);
            } else {
                resultBundle.putBoolean(resultKey, preferenceStore.getBooleanOr(prefKeyTaskHasReceived + milestoneId, false));
            }
        } else if(Intrinsics.areEqual(method, saveTaskReceivedTimeMethod)) {
            preferenceStore.putLong(prefKeyReceivedTime + milestoneId, System.currentTimeMillis());
        } else if(Intrinsics.areEqual(method, getTaskReceivedTimeMethod)) {
            if(TextUtils.isEmpty(currentUserId)) {
                // With no user the caller gets the current time, so the task looks just received;
                // the current time is also the default when nothing was saved.
                resultBundle.putLong(resultKey, System.currentTimeMillis());
            } else {
                resultBundle.putLong(resultKey, preferenceStore.getLong(prefKeyReceivedTime + milestoneId, System.currentTimeMillis()));
            }
        } else if(Intrinsics.areEqual(method, hasTaskCompletedMethod)) {
            if(TextUtils.isEmpty(currentUserId)) {
                resultBundle.putBoolean(resultKey, false);
            } else {
                resultBundle.putBoolean(resultKey, preferenceStore.getBooleanOr(prefKeyTaskHasCompleted + milestoneId, false));
            }
        } else if(Intrinsics.areEqual(method, setTaskCompletedMethod)) {
            preferenceStore.putBooleanNow(prefKeyTaskHasCompleted + milestoneId, true);
        }
        // Write methods return an empty bundle; reads put their value under resultKey.
        return resultBundle;
    }

    @Override
    public final int delete(Uri uri, String where, String[] whereArgs) {
        // Row-based access is not supported: this and the other row methods return a fixed empty
        // value.
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return "";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        // Nothing is set up here, because preferences are opened on each call.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sort) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

    static {
        // This suffix is appended to the package name in getContentUri, so it must match the
        // authority the provider is registered under.
        authoritySuffix = ".achievement";
        milestoneIdKey = "KEY_MILESTONE_ID";
        userIdKey = "KEY_USER_ID";
        resultKey = "KEY_RESULT";
        saveTaskIsReceivedMethod = "METHOD_SAVE_TASK_IS_RECEIVED";
        getTaskHasReceivedMethod = "METHOD_GET_TASK_HAS_RECEIVED";
        saveTaskReceivedTimeMethod = "METHOD_SAVE_TASK_RECEIVED_TIME";
        getTaskReceivedTimeMethod = "METHOD_GET_TASK_RECEIVED_TIME";
        hasTaskCompletedMethod = "METHOD_HAS_TASK_COMPLETED";
        setTaskCompletedMethod = "METHOD_SET_TASK_COMPLETED";
        // Prefix for per-user preferences file names; call appends the user id.
        preferencesPrefix = "optimizer_achievement";
        prefKeyTaskHasReceived = "PREF_KEY_ACHIEVEMENT_TASK_HAS_RECEIVED";
        prefKeyTaskHasCompleted = "PREF_KEY_ACHIEVEMENT_TASK_HAS_COMPLETED";
        prefKeyReceivedTime = "PREF_KEY_ACHIEVEMENT_RECEIVED_TIME";
        helper = new AchievementHelper((byte) 0);
    }

    /**
     * These accessors expose the keys and method names so callers build Bundles that call can
     * read.
     */
    public static final String authoritySuffix() {
        return authoritySuffix;
    }

    public static final String milestoneIdKey() {
        return milestoneIdKey;
    }

    public static final String userIdKey() {
        return userIdKey;
    }

    public static final String resultKey() {
        return resultKey;
    }

    public static final String saveTaskIsReceivedMethod() {
        return saveTaskIsReceivedMethod;
    }

    public static final String getTaskHasReceivedMethod() {
        return getTaskHasReceivedMethod;
    }

    public static final String saveTaskReceivedTimeMethod() {
        return saveTaskReceivedTimeMethod;
    }

    public static final String getTaskReceivedTimeMethod() {
        return getTaskReceivedTimeMethod;
    }

    public static final String hasTaskCompletedMethod() {
        return hasTaskCompletedMethod;
    }

    public static final String setTaskCompletedMethod() {
        return setTaskCompletedMethod;
    }

    public static final class AchievementHelper {
        public static Uri getContentUri() {
            Context context = HSApplication.getContext();
            // Kotlin runtime check that fails when the context is null.
            Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
            Uri uri = Uri.parse("content://" + context.getPackageName() + AchievementProvider.authoritySuffix() + "/");
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(\"content://\" +\u2026e + AUTHORITY_NAME + \"/\")");
            return uri;
        }

        /**
         * Makes two provider calls with the same arguments: first the received flag, then the
         * current time for that milestone.
         */
        public static void saveTaskReceived(int milestoneId) {
            Bundle args = new Bundle();
            args.putInt(AchievementProvider.milestoneIdKey(), milestoneId);
            String userKey = AchievementProvider.userIdKey();
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            // The value from AccountAgency.getToken() is what the provider uses as the user id,
            // so stored flags follow that value.
            args.putString(userKey, AccountAgency.getToken());
            ProviderCaller.callProvider(getContentUri(), AchievementProvider.saveTaskIsReceivedMethod(), args);
            // The time is stored with the flag, so getTaskReceivedTime reads the moment it was received.
            ProviderCaller.callProvider(getContentUri(), AchievementProvider.saveTaskReceivedTimeMethod(), args);
        }

        public static boolean hasTaskReceived(int milestoneId) {
            Bundle args = new Bundle();
            args.putInt(AchievementProvider.milestoneIdKey(), milestoneId);
            String userKey = AchievementProvider.userIdKey();
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            args.putString(userKey, AccountAgency.getToken());
            Bundle result = ProviderCaller.callProvider(getContentUri(), AchievementProvider.getTaskHasReceivedMethod(), args);
            // A null result bundle raises NullPointerException through throwNpe instead of
            // returning a default.
            if(result == null) {
                Intrinsics.throwNpe();
            }

            return result.getBoolean(AchievementProvider.resultKey(), false);
        }

        public static long getTaskReceivedTime(int milestoneId) {
            Bundle args = new Bundle();
            args.putInt(AchievementProvider.milestoneIdKey(), milestoneId);
            String userKey = AchievementProvider.userIdKey();
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            args.putString(userKey, AccountAgency.getToken());
            Bundle result = ProviderCaller.callProvider(getContentUri(), AchievementProvider.getTaskReceivedTimeMethod(), args);
            if(result == null) {
                Intrinsics.throwNpe();
            }

            // The provider already substitutes the current time when nothing is stored, so 0 only
            // comes back if the result lacks the key.
            return result.getLong(AchievementProvider.resultKey(), 0L);
        }

        /**
         * Returns false when there is no user or no completed flag is stored.
         */
        public static boolean hasTaskCompleted(int milestoneId) {
            Bundle args = new Bundle();
            args.putInt(AchievementProvider.milestoneIdKey(), milestoneId);
            String userKey = AchievementProvider.userIdKey();
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            args.putString(userKey, AccountAgency.getToken());
            Bundle result = ProviderCaller.callProvider(getContentUri(), AchievementProvider.hasTaskCompletedMethod(), args);
            if(result == null) {
                Intrinsics.throwNpe();
            }

            return result.getBoolean(AchievementProvider.resultKey(), false);
        }

        /**
         * Writes the completed flag into the file named after whatever token is current, even an
         * empty one.
         */
        public static void setTaskCompleted(int milestoneId) {
            Bundle args = new Bundle();
            args.putInt(AchievementProvider.milestoneIdKey(), milestoneId);
            String userKey = AchievementProvider.userIdKey();
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            args.putString(userKey, AccountAgency.getToken());
            ProviderCaller.callProvider(getContentUri(), AchievementProvider.setTaskCompletedMethod(), args);
        }

        // Marks tasks 32 to 38 completed once the value reaches each threshold.
        public static void completeMilestones(int milestoneId) {
            // Each threshold is checked on its own, not as else-if, so a high value marks every
            // lower tier too. For example, 9000 passes 1000, 3000, 5000 and 8000, completing tasks
            // 32 to 35, and stops at 10000.
            if(milestoneId >= 1000) {
                setTaskCompleted(32);
            }

            if(milestoneId >= 3000) {
                setTaskCompleted(33);
            }

            if(milestoneId >= 5000) {
                setTaskCompleted(34);
            }

            if(milestoneId >= 8000) {
                setTaskCompleted(35);
            }

            if(milestoneId >= 10000) {
                setTaskCompleted(36);
            }

            if(milestoneId >= 15000) {
                setTaskCompleted(37);
            }

            if(milestoneId >= 20000) {
                setTaskCompleted(38);
            }

        }

        private AchievementHelper() {
        }

        /**
         * Byte-taking constructor used by the static block; it only delegates to the private one.
         */
        public AchievementHelper(byte b) {
            this();
        }
    }
}
