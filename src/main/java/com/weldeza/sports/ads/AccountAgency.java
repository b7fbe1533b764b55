/*
 * Keeps the signed-in account for the app. The token and user fields are saved in a preference
 * store opened by name, and an in-memory UserProfile takes precedence over them in the getters.
 * Only queryUserInfo fills that profile. login stores a LoginCallback and either reports a cached
 * account at once or sends a WeChat authorization request. loginWithWeChatCode posts a WeChat code
 * encrypted, decrypts the reply with GoldCryptoUtils, saves the fields and reports to the stored
 * callback. queryUserInfo needs a saved token, signOut empties both stores, and weakly held
 * listeners run after these changes.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AccountAgency {
    /**
     * The callback that sign-in results and onLoginAbandoned report to. login replaces it and
     * clearLoginCallback empties it, so whichever callback is stored when a result arrives is the
     * one called.
     */
    LoginCallback loginCallback;
    private final String prefsName = "optimizer_byte_power_user_info";
    private final String tokenKey = "PREF_KEY_USER_TOKEN";
    private final String uidKey = "PREF_KEY_USER_UID";
    private final String nickNameKey = "PREF_KEY_USER_NICK_NAME";
    private final String headImageKey = "PREF_KEY_USER_HEAD_IMAGE_URL";
    private final String inviteCodeKey = "PREF_KEY_USER_INVITE_CODE";
    /**
     * Null until a queryUserInfo succeeds, and null again after signOut. While it is set,
     * getUserId, getNickName, getInviteCode and getHeadImageUrl read from it instead of
     * preferences, even after a later sign-in has written new values there.
     */
    UserProfile profile;
    /**
     * Held weakly, so a Runnable referenced only here can be collected. notifyListeners then skips
     * its cleared reference, which stays in the list.
     */
    List<WeakReference<Runnable>> userInfoListeners = new ArrayList<>();
    /**
     * Run by signOut and, through notifyAccountListeners, after each successful sign-in.
     */
    private List<WeakReference<Runnable>> signOutListeners = new ArrayList<>();

    public interface UserInfoCallback {
        void onFinished();
    }

    public interface LoginCallback {
        void onFailure();

        void onSuccess();
    }

    public interface SignInCallback {
        void onFail(int i);

        void onSuccess(SignInResult signInResult);
    }

    /**
     * Class initialization creates the single AccountAgency the first time getInstance is called,
     * with no explicit locking.
     */
    public static final class InstanceHolder {
        private static final AccountAgency instance = new AccountAgency();

        public static AccountAgency getInstance() {
            return instance;
        }
    }

    /**
     * Account fields parsed from a sign-in or profile reply. The defaults are empty strings and
     * zero coins, which is also what optString and optInt give for missing keys.
     */
    public static final class SignInResult {
        public int coinValue;
        public String userToken = "";
        public String userId = "";
        public String nickName = "";
        public String imageUrl = "";
        public String inviteCode = "";

        @Override
        public final String toString() {
            // The token is masked: "***" when present and empty when absent, so the string can be
            // written to the log.
            return "SignInResult userToken " + (TextUtils.isEmpty(this.userToken) ? "" : "***") + "; userId " + this.userId + "; nickName " + this.nickName + "; imageUrl " + this.imageUrl + "; inviteCode " + this.inviteCode + "; coin " + this.coinValue;
        }
    }

    private AccountAgency() {
    }

    public static AccountAgency getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The token always comes from preferences, while the uid may come from the profile. Both must
     * be non-empty, so a saved token with an empty uid counts as logged out.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    /**
     * Reads the profile first, then the saved uid, with an empty string when neither is set.
     */
    public final String getUserId() {
        if (this.profile != null) {
            return this.profile.signInResult.userId;
        }
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").getString("PREF_KEY_USER_UID", "");
    }

    /**
     * Static because it only reads preferences; the profile's token is never consulted.
     */
    public static String getToken() {
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").getString("PREF_KEY_USER_TOKEN", "");
    }

    /**
     * One line for the log: the uid and nick name, with the token shown only as present or not.
     */
    public static String getLoginInfo() {
        AccountAgency manager = getInstance();
        return "uid " + manager.getUserId() + "; nickName " + manager.getNickName() + "; token " + (TextUtils.isEmpty(getToken()) ? "" : "***");
    }

    public final String getNickName() {
        if (this.profile != null) {
            return this.profile.signInResult.nickName;
        }
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").getString("PREF_KEY_USER_NICK_NAME", "");
    }

    public final String getInviteCode() {
        if (this.profile != null) {
            return this.profile.signInResult.inviteCode;
        }
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").getString("PREF_KEY_USER_INVITE_CODE", "");
    }

    public final String getHeadImageUrl() {
        if (this.profile != null) {
            return this.profile.signInResult.imageUrl;
        }
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").getString("PREF_KEY_USER_HEAD_IMAGE_URL", "");
    }

    /**
     * The callback is stored first so the asynchronous sign-in can reach it. With a cached
     * account, onSuccess runs at once. If WeChat is not installed, onFailure runs at once.
     */
    public final void login(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (isLoggedIn()) {
            Logger.log("AccountAgency", "use cached account");
            // Returns before touching WeChatManager, so no authorization request is sent.
            loginCallback.onSuccess();
            return;
        }
        try {
            WeChatManager weChatApi = WeChatManager.getInstance();
            Logger.log("WeChatManager", "login() appID");
            // getInstance throws when HSApplication.isDebugging is set and no app id is
            // configured; the catch below turns that into onFailure as well.
            if (!weChatApi.wxApi.isWXAppInstalled()) {
                Logger.log("WeChatManager", "send(), not install WeChat");
                loginCallback.onFailure();
                return;
            }
            // Ask WeChat for authorization; the result is delivered asynchronously by the WeChat SDK
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wx_state_draw_cash_login";
            // sendReq does not wait for the result. loginCallback stays set so a later
            // loginWithWeChatCode or onLoginAbandoned can report to it.
            weChatApi.wxApi.sendReq(req);
        } catch (Exception e) {
            loginCallback.onFailure();
        }
    }

    /**
     * Runs each live listener synchronously on the calling thread, in list order. Entries whose
     * referent was collected are skipped but not removed.
     */
    static void notifyListeners(List<WeakReference<Runnable>> list) {
        for (WeakReference<Runnable> weakReference : list) {
            Runnable runnable = weakReference.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public final void clearLoginCallback() {
        this.loginCallback = null;
    }

    /**
     * Reports failure to the current callback without clearing it, so a later result would reach
     * that callback again.
     */
    public final void onLoginAbandoned() {
        AnalyticsEvents.logEvent("User_Abandon");
        LoginCallback callback = this.loginCallback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Fetches the customer user id first, then posts the WeChat code to /user/login. Everything
     * after that runs in callbacks, so the method returns before any result. loginCallback gets
     * onSuccess after the fields are saved and onFailure for every error code.
     */
    public final void loginWithWeChatCode(final String str) {
        HSApplication.getCustomerUserID(new HSApplication.CustomerUserIdCallback() {
            @Override
            public final void onCustomerUserIdReceived(String customerUserId) {
                final SignInCallback signInCallback = null;
                // Bridges the numeric sign-in outcome to loginCallback, whose methods take no
                // error code, so the code itself goes no further than this point.
                final SignInCallback callback = new SignInCallback() {
                    @Override
                    public final void onSuccess(SignInResult signInResult) {
                        Logger.log("AccountAgency", "signIn onSuccess");
                        if (AccountAgency.this.loginCallback != null) {
                            AccountAgency.this.loginCallback.onSuccess();
                        } else {
                            Logger.log("AccountAgency", "signIn registerCallback null");
                        }
                        if (signInCallback != null) {
                            signInCallback.onSuccess(signInResult);
                        }
                    }

                    @Override
                    public final void onFail(int i) {
                        Logger.log("AccountAgency", "signIn onFail");
                        if (AccountAgency.this.loginCallback != null) {
                            AccountAgency.this.loginCallback.onFailure();
                        }
                        if (signInCallback != null) {
                            signInCallback.onFail(i);
                        }
                    }
                };
                HttpTask buildRequest = ApiHelper.buildRequest("/user/login", HttpConstants.HttpMethod.POST);
                JSONObject jSONObject = new JSONObject();
                try {
                    // Body shape: login_type, then a login_info object and a client_info object
                    // with app and device details. login_info holds the code, the customer user id
                    // under both device_id and customer_user_id, and config_id.
                    jSONObject.put("login_type", 1);
                    JSONObject componentResult = new JSONObject().put("wechat_code", str).put("device_id", customerUserId).put("customer_user_id", customerUserId);
                    // The variation comes back as a double with default 1.0 and is truncated to
                    // int (1.0 becomes 1, 2.7 would become 2). It is then logged as an analytics
                    // event and sent as config_id.
                    int doubleVariation = (int) AutopilotVariation.getDoubleVariation("topic-l-7lj6mkz34", "config_id", 1.0d);
                    AnalyticsEvents.logEvent("Manycoin_case", "case", String.valueOf(doubleVariation));
                    jSONObject.put("login_info", componentResult.put("config_id", doubleVariation));
                    componentResult = new JSONObject().put("app_version", "1.2.6").put("brand", Build.BRAND).put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
                    // AppInfo.init runs at most twice here: once if name is null, and once more if
                    // version is still null afterwards.
                    if (AppInfo.name == null) {
                        AppInfo.init("");
                    }
                    componentResult = componentResult.put("rName", AppInfo.name);
                    if (AppInfo.version == null) {
                        AppInfo.init("");
                    }
                    jSONObject.put("client_info", componentResult.put("rVersion", AppInfo.version));
                    // The request body is encrypted with the configured secret key
                    buildRequest.setBody(Encryptor.encrypt(jSONObject.toString(), GoldCryptoUtils.getSecretKey()));
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder("set body error ");
                    stringBuilder.append(e.getMessage());
                    Logger.log("AccountAgency", stringBuilder.toString());
                }
                Logger.log("AccountAgency", "signIn: " + buildRequest.getUrl());
                buildRequest.setResponseListener(new HttpTask.ResponseListener() {
                    @Override
                    public final void onSuccess(HttpTask httpTask) {
                        String bodyString = httpTask.getBodyString();
                        Logger.log("AccountAgency", "body: ".concat(String.valueOf(bodyString)));
                        // decryptToJson returns null when decryption or parsing fails. The optInt
                        // call on null then throws, and the catch reports -3.
                        JSONObject response = GoldCryptoUtils.decryptToJson(bodyString);
                        Logger.log("AccountAgency", "signInFinish");
                        try {
                            int code = response.optInt("code");
                            // A reply with no code key also reads as 0 here. getJSONObject("data")
                            // then throws unless data is present, which ends in -3.
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");
                                SignInResult signInResult = new SignInResult();
                                // The token sits directly under data while the other fields are
                                // under data.user_info, unlike the flat profile reply read in
                                // queryUserInfo.
                                signInResult.userToken = data.optString("user_token");
                                JSONObject userInfo = data.getJSONObject("user_info");
                                signInResult.coinValue = userInfo.optInt("coin_value");
                                signInResult.userId = userInfo.optString("user_id");
                                signInResult.nickName = userInfo.optString("user_name");
                                signInResult.imageUrl = userInfo.optString("head_image");
                                signInResult.inviteCode = userInfo.optString("invite_code");
                                StringBuilder stringBuilder = new StringBuilder("saveUserInfo info =");
                                stringBuilder.append(signInResult.toString());
                                Logger.log("AccountAgency", stringBuilder.toString());
                                // Saved before the callback runs, so isLoggedIn and the getters
                                // already see the new account inside onSuccess.
                                BasePreferences instanceNamed = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info");
                                instanceNamed.putString("PREF_KEY_USER_TOKEN", signInResult.userToken);
                                instanceNamed.putString("PREF_KEY_USER_UID", signInResult.userId);
                                instanceNamed.putString("PREF_KEY_USER_NICK_NAME", signInResult.nickName);
                                instanceNamed.putString("PREF_KEY_USER_HEAD_IMAGE_URL", signInResult.imageUrl);
                                instanceNamed.putString("PREF_KEY_USER_INVITE_CODE", signInResult.inviteCode);
                                callback.onSuccess(signInResult);
                                // Runs the signOutListeners list, after the callback has been
                                // told.
                                AccountAgency.this.notifyAccountListeners();
                                return;
                            }
                            // Known server error codes are passed through, anything else is reported as -2
                            for (int errorCode : SignInErrorCodes.errorCodes) {
                                if (errorCode == code) {
                                    Logger.log("AccountAgency", "check in callback.onFail: ".concat(String.valueOf(code)));
                                    callback.onFail(code);
                                    return;
                                }
                            }
                            callback.onFail(-2);
                        } catch (Exception e) {
                            StringBuilder stringBuilder2 = new StringBuilder("signInFinish error = ");
                            stringBuilder2.append(e.getMessage());
                            Logger.log("AccountAgency", stringBuilder2.toString());
                            if (callback != null) {
                                callback.onFail(-3);
                            }
                        }
                    }

                    @Override
                    public final void onFailure(HttpTask httpTask, HttpError httpError) {
                        StringBuilder stringBuilder = new StringBuilder("signIn onConnectionFailed hserror=");
                        stringBuilder.append(httpError.errorCode);
                        Logger.log("AccountAgency", stringBuilder.toString());
                        if (callback == null) {
                            return;
                        }
                        // A transport failure is reported as -1 whatever httpError.errorCode was;
                        // that code only reaches the log.
                        callback.onFail(-1);
                    }
                });
                buildRequest.runAsync();
            }
        });
    }

    /** Each refreshed profile is handed to the listener, which is held weakly (see userInfoListeners). */
    public final void addUserInfoListener(Runnable listener) {
        this.userInfoListeners.add(new WeakReference<>(listener));
    }

    /** The profile of the last successful queryUserInfo, or null before one. */
    public final UserProfile getProfile() {
        return this.profile;
    }

    /**
     * Runs signOutListeners, the same list signOut runs; loginWithWeChatCode calls this after a
     * successful sign-in.
     */
    final void notifyAccountListeners() {
        notifyListeners(this.signOutListeners);
    }

    /**
     * Refreshes the profile from /user/profile asynchronously and runs userInfoListeners only when
     * the reply code is 0. A known error code is only logged. An unknown code, a transport failure
     * or a parse error leaves the profile unchanged with no notification.
     */
    public final void queryUserInfo() {
        final UserInfoCallback userInfoCallback = new UserInfoCallback() {
            @Override
            public final void onFinished() {
                notifyListeners(AccountAgency.this.userInfoListeners);
            }
        };
        // Without a saved token no request is made and no listener runs.
        if (TextUtils.isEmpty(getToken())) {
            Logger.log("AccountAgency", "queryUserInfo input error");
            return;
        }
        final HttpTask buildRequest = ApiHelper.buildRequest("/user/profile", HttpConstants.HttpMethod.GET);
        StringBuilder stringBuilder = new StringBuilder("queryUserInfo: ");
        stringBuilder.append(buildRequest.getUrl());
        Logger.log("AccountAgency", stringBuilder.toString());
        buildRequest.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public final void onSuccess(HttpTask httpTask) {
                String bodyString = httpTask.getBodyString();
                Logger.log("AccountAgency", "body: ".concat(String.valueOf(bodyString)));
                JSONObject response = GoldCryptoUtils.decryptToJson(bodyString);
                Logger.log("AccountAgency", "queryUserInfoFinish");
                try {
                    int code = response.optInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        SignInResult signInResult = new SignInResult();
                        signInResult.userToken = data.optString("user_token");
                        // Here every field is read directly from data. available_cash becomes NaN
                        // when absent, since that is the default of optDouble.
                        signInResult.coinValue = data.optInt("coin_value");
                        signInResult.userId = data.optString("user_id");
                        signInResult.nickName = data.optString("user_name");
                        signInResult.imageUrl = data.optString("head_image");
                        signInResult.inviteCode = data.optString("invite_code");
                        // The old profile is replaced as a whole object rather than edited, so a
                        // previously returned UserProfile keeps its old values.
                        AccountAgency.this.profile = new UserProfile();
                        AccountAgency.this.profile.signInResult = signInResult;
                        AccountAgency.this.profile.availableCash = data.optDouble("available_cash");
                        userInfoCallback.onFinished();
                        return;
                    }
                    for (int errorCode : SignInErrorCodes.errorCodes) {
                        if (errorCode == code) {
                            Logger.log("AccountAgency", "check in callback.onFail: ".concat(String.valueOf(code)));
                            return;
                        }
                    }
                } catch (Exception e) {
                    StringBuilder stringBuilder2 = new StringBuilder("queryUserInfoFinish error= ");
                    stringBuilder2.append(e.getMessage());
                    Logger.log("AccountAgency", stringBuilder2.toString());
                }
            }

            @Override
            public final void onFailure(HttpTask httpTask, HttpError httpError) {
                StringBuilder stringBuilder = new StringBuilder("queryUserInfo fail ");
                stringBuilder.append(httpError.errorCode);
                Logger.log("AccountAgency", stringBuilder.toString());
            }
        });
        buildRequest.runAsync();
    }

    public final void signOut() {
        Logger.log("AccountAgency", "signOut");
        // Cleared first, so the getters fall back to preferences, which are emptied next;
        // isLoggedIn is false once the token or uid is empty.
        this.profile = null;
        BasePreferences instanceNamed = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info");
        instanceNamed.putString("PREF_KEY_USER_TOKEN", "");
        instanceNamed.putString("PREF_KEY_USER_UID", "");
        instanceNamed.putString("PREF_KEY_USER_NICK_NAME", "");
        instanceNamed.putString("PREF_KEY_USER_HEAD_IMAGE_URL", "");
        instanceNamed.putString("PREF_KEY_USER_INVITE_CODE", "");
        // Listeners run after both stores are cleared, so they already see the signed-out state.
        notifyListeners(this.signOutListeners);
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the AccountAgency that
     * created it. queryUserInfo creates one per successful reply.
     */
    public final class UserProfile {
        public SignInResult signInResult;
        public double availableCash;

        public UserProfile() {
        }
    }
}
