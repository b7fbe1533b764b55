/*
 * Talks to the check-in endpoints. One call reads the current check-in status and one claims the
 * reward; each builds an HttpTask from ApiHelper's base URL and headers and runs it
 * asynchronously. Both decrypt the reply with GoldCryptoUtils, parse "data" into a CheckInData on
 * code 0, and report failures as one integer. That integer is the server code itself when it is in
 * SignInErrorCodes.errorCodes, -1 for transport errors, -2 for other non-zero codes and -3 when
 * parsing throws. Only checkIn then refreshes the account through AccountAgency.
 */
package com.weldeza.sports.ads;

import org.json.JSONObject;

public final class CheckInAgency extends ApiHelper {

    /**
     * Holder idiom: the JVM creates INSTANCE only when this class is first initialized, which
     * happens on the first getInstance call, and class initialization makes that creation
     * thread-safe without locking.
     */
    static final class InstanceHolder {
        private static final CheckInAgency INSTANCE = new CheckInAgency();
    }

    public static CheckInAgency getInstance() {
        return CheckInAgency.InstanceHolder.INSTANCE;
    }

    private CheckInAgency() {
    }

    public interface CheckInCallback {
        void onSuccess(CheckInData info);

        void onFail(int reason);
    }

    /**
     * Sends GET /check_in/status; the result arrives later through the HttpTask listener, never
     * before this method returns.
     */
    public void queryReward(final CheckInCallback callback) {
        String url = ApiHelper.getBaseUrl() + "/check_in/status";
        // Removes every space in the whole URL, including any in the base URL.
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.GET);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("CheckInAgency", "queryReward: " + url + " header " + ApiHelper.buildHeaders().toString());
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                Logger.log("CheckInAgency", "body: " + body);
                // If decryption yields null, the getInt below throws NullPointerException and the
                // catch reports -3.
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("CheckInAgency", "queryFinish");
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        CheckInData res = new CheckInData();
                        res.parseFromJson(data);
                        // onSuccess runs inside the try, so an exception thrown by the caller's
                        // handler is also caught and followed by onFail(-3).
                        callback.onSuccess(res);
                    } else {
                        // Only codes listed in SignInErrorCodes are passed through: a listed code
                        // reaches onFail unchanged, while any other non-zero code becomes -2.
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("CheckInAgency", "check in callback.onFail: " + code);
                                callback.onFail(code);
                                return;
                            }
                        }
                        callback.onFail(-2);
                    }
                } catch (Exception e) {
                    Logger.log("CheckInAgency", e.getMessage());
                    if (callback != null) {
                        callback.onFail(-3);
                    }
                }
            }

            // Transport failures never reach decryption or JSON parsing and are reported as -1.
            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("CheckInAgency", error.message);
                if (callback == null) return;
                callback.onFail(-1);
            }
        });
        task.runAsync();
    }

    /**
     * Claims the check-in reward with POST /check_in/reward; the reply has the same code and data
     * layout as queryReward and is handled the same way.
     */
    public void checkIn(final CheckInCallback callback) {
        String url = ApiHelper.getBaseUrl() + "/check_in/reward";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.POST);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("CheckInAgency", "checkIn: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                Logger.log("CheckInAgency", "body: " + body);
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("CheckInAgency", "rewardFinish");
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        CheckInData res = new CheckInData();
                        res.parseFromJson(data);
                        callback.onSuccess(res);
                        // A non-zero rewardValue triggers AccountAgency.queryUserInfo after the
                        // caller has been notified; a zero value skips that call.
                        if (res.rewardValue != 0) {
                            AccountAgency.InstanceHolder.getInstance().queryUserInfo();
                        }
                    } else {
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("CheckInAgency", "check in callback.onFail: " + code);
                                callback.onFail(code);
                                return;
                            }
                        }
                        callback.onFail(-2);
                    }
                } catch (Exception e) {
                    Logger.log("CheckInAgency", e.getMessage());
                    if (callback != null) {
                        callback.onFail(-3);
                    }
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("CheckInAgency", error.message);
                if (callback == null) return;
                callback.onFail(-1);
            }
        });
        task.runAsync();
    }
}
