/*
 * Stores an integer cross-promotion state per package in one named preference file and exposes it
 * through ContentProvider.call. The public static helpers pack a package name and state into a
 * Bundle and call this app's own provider by method name; call dispatches to private handlers that
 * read or write the preference key made from a fixed prefix plus the package name. Reads fall back
 * to state 1 when the key is absent or a call returns no Bundle. Writes then notify observers: a
 * promotion-state change notifies this app's local URI, and a self-state change notifies a URI
 * under each other promoted package's authority. The query, insert, update, delete and getType
 * overrides do no work.
 */
package com.bridazo.test.module.crosspromotion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.ProviderCaller;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.CrossPromotionPackages;

public class PromotionProvider extends ContentProvider {

    private static final String METHOD_GET_SELF_STATE = "METHOD_GET_SELF_STATE";
    private static final String METHOD_CHANGE_SELF_STATE = "METHOD_CHANGE_SELF_STATE";
    private static final String METHOD_GET_PROMOTION_STATE = "METHOD_GET_PROMOTION_STATE";
    private static final String METHOD_CHANGE_PROMOTION_STATE = "METHOD_CHANGE_PROMOTION_STATE";

    private static final String CROSS_PROMOTION_PREFERENCE = "optimizer_cross_promotion";
    private static final String PREF_KEY_PREFIX_CURRENT_STATE = "PREF_KEY_PREFIX_CURRENT_STATE";

    private static final String EXTRA_KEY_PACKAGE_NAME = "EXTRA_KEY_PACKAGE_NAME";
    private static final String EXTRA_KEY_STATE = "EXTRA_KEY_STATE";

    /**
     * The authority is this app's package name plus ".cross_promotion"; the base URI has an empty
     * path and is the target of every local call.
     */
    private static Uri getBaseUri() {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".cross_promotion/");
    }

    public static Uri getLocalUri() {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".cross_promotion/local");
    }

    /**
     * The last path segment is the other app's package name, matching the path that the other
     * app's getRemoteUri builds for this app.
     */
    public static Uri getPromotionUri(String packageName) {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".cross_promotion/" + packageName);
    }

    private static Uri getRemoteUri(String packageName) {
        return Uri.parse("content://" + packageName + ".cross_promotion/" + HSApplication.getContext().getPackageName());
    }

    public static void setSelfState(int state) {
        Bundle extra = new Bundle();
        extra.putInt(EXTRA_KEY_STATE, state);
        ProviderCaller.callProvider(getBaseUri(), METHOD_CHANGE_SELF_STATE, extra);
    }

    public static void setPromotionState(String promotionPackage, int state) {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_KEY_PACKAGE_NAME, promotionPackage);
        extra.putInt(EXTRA_KEY_STATE, state);
        ProviderCaller.callProvider(getBaseUri(), METHOD_CHANGE_PROMOTION_STATE, extra);
    }

    /**
     * Returns 1 when the provider call yields no Bundle or the Bundle has no state.
     */
    public static int getSelfState() {
        Bundle bundle = ProviderCaller.callProvider(getBaseUri(), METHOD_GET_SELF_STATE, null);
        if (bundle == null) {
            return 1;
        }

        return bundle.getInt(EXTRA_KEY_STATE, 1);
    }

    public static int getPromotionState(String packageName) {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_KEY_PACKAGE_NAME, packageName);

        Bundle bundle = ProviderCaller.callProvider(getBaseUri(), METHOD_GET_PROMOTION_STATE, extra);
        if (bundle == null) {
            return 1;
        }

        return bundle.getInt(EXTRA_KEY_STATE, 1);
    }

    /**
     * Asks the other package's provider for its own state; if that call returns no Bundle, it
     * falls back to the state this app has stored for that package, whose default is also 1.
     */
    public static int getRemoteSelfState(String promotionPackage) {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_KEY_PACKAGE_NAME, promotionPackage);

        Bundle bundle = ProviderCaller.callProvider(getRemoteUri(promotionPackage), METHOD_GET_SELF_STATE, extra);
        if (bundle == null) {
            return getPromotionState(promotionPackage);
        }

        return bundle.getInt(EXTRA_KEY_STATE, 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(
        String method,
        String arg,
        Bundle extras) {
        // Unknown method names fall through the switch and return this empty Bundle.
        Bundle final_result = new Bundle();
        switch (method) {
            case METHOD_GET_SELF_STATE:
                final_result = getSelfPromotionState();
                break;
            case METHOD_CHANGE_PROMOTION_STATE:
                final_result = changePromotionState(extras);
                break;
            case METHOD_CHANGE_SELF_STATE:
                final_result = changeSelfState(extras);
                break;
            case METHOD_GET_PROMOTION_STATE:
                final_result = getPromotionState(extras);
                break;
            default:
        }

        return final_result;
    }

    /**
     * extras.getInt returns 0 when no state was put, so that 0 is stored; the key has no
     * separator, for example the prefix followed directly by "c.d", and a missing package name
     * turns into the text "null" through string concatenation.
     */
    private Bundle changePromotionState(Bundle extras) {
        Bundle final_result = new Bundle();
        if (extras == null) {
            return final_result;
        }

        String promotionPackage = extras.getString(EXTRA_KEY_PACKAGE_NAME);
        BasePreferences preferenceStore = BasePreferences.getNamedInstance(HSApplication.getContext(),
            CROSS_PROMOTION_PREFERENCE);
        preferenceStore.putInt(PREF_KEY_PREFIX_CURRENT_STATE + promotionPackage, extras.getInt(EXTRA_KEY_STATE));
        // The preference write has already happened, so a failure while notifying is only logged
        // and the caller still gets an empty Bundle.
        try {
            Logger.log("cross_promotion_PromotionProvider", " " + METHOD_CHANGE_PROMOTION_STATE + "  " + promotionPackage + "   " + extras.getInt(EXTRA_KEY_STATE));
            Logger.log("cross_promotion_PromotionProvider", " notifyChange " + getLocalUri());
            HSApplication.getContext().getContentResolver().notifyChange(getLocalUri(), null);
        } catch (Exception e) {
            Logger.log("cross_promotion_PromotionProvider", METHOD_CHANGE_PROMOTION_STATE + "  notifyChange " + e.getMessage());
        }
        return final_result;
    }

    private Bundle changeSelfState(Bundle extras) {
        Bundle final_result = new Bundle();
        if (extras == null)
            return final_result;


        String packageName = HSApplication.getContext().getPackageName();
        BasePreferences preferenceStore = BasePreferences.getNamedInstance(HSApplication.getContext(),
            CROSS_PROMOTION_PREFERENCE);
        // The self state is stored under the same key scheme, keyed by this app's own package
        // name.
        preferenceStore.putInt(PREF_KEY_PREFIX_CURRENT_STATE + packageName, extras.getInt(EXTRA_KEY_STATE));

        // Notify every other promoted app that this app's state changed
        for (String promotionPackage : CrossPromotionPackages.promotedPackages) {
            // This app is skipped, and each notification has its own try block, so one failing
            // package does not stop the rest from being notified.
            if (!TextUtils.equals(HSApplication.getContext().getPackageName(), promotionPackage)) {
                try {
                    Logger.log("cross_promotion_PromotionProvider", " 更新本地app的状态  " + extras.getInt(EXTRA_KEY_STATE));
                    Logger.log("cross_promotion_PromotionProvider", METHOD_CHANGE_SELF_STATE + "   notifyChange    " + getRemoteUri(promotionPackage));
                    HSApplication.getContext().getContentResolver().notifyChange(getRemoteUri(promotionPackage), null);
                } catch (Exception e) {
                    Logger.log("cross_promotion_PromotionProvider", METHOD_CHANGE_SELF_STATE + "   notifyChange fail " + e.getMessage());
                }

            }
        }

        return final_result;
    }

    private Bundle getPromotionState(Bundle extras) {
        Bundle final_result = new Bundle();
        if (extras == null) {
            return final_result;
        }

        String promotionPackage = extras.getString(EXTRA_KEY_PACKAGE_NAME);
        BasePreferences preferenceStore = BasePreferences.getNamedInstance(HSApplication.getContext(),
            CROSS_PROMOTION_PREFERENCE);
        // An absent key reads as 1, the same default the static getters use.
        final_result.putInt(EXTRA_KEY_STATE, preferenceStore.getInt(PREF_KEY_PREFIX_CURRENT_STATE + promotionPackage, 1));

        return final_result;
    }

    private Bundle getSelfPromotionState() {
        Bundle final_result = new Bundle();

        BasePreferences preferenceStore = BasePreferences.getNamedInstance(HSApplication.getContext(),
            CROSS_PROMOTION_PREFERENCE);
        // The Bundle it builds is also what a remote app receives from getRemoteSelfState.
        int selfState = preferenceStore.getInt(PREF_KEY_PREFIX_CURRENT_STATE + HSApplication.getContext().getPackageName(),
            1);
        final_result.putInt(EXTRA_KEY_STATE, selfState);
        Logger.log("cross_promotion_PromotionProvider", " 读取本地app的状态  " + selfState);
        return final_result;
    }

    @Override
    public Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder) {

        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(
        Uri uri,
        ContentValues values) {
        return null;
    }

    @Override
    public int delete(
        Uri uri,
        String selection,
        String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(
        Uri uri,
        ContentValues values,
        String selection,
        String[] selectionArgs) {
        return 0;
    }


}
