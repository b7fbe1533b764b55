/*
 * Client for the wallet. It reads the balance and withdrawal options, lists past withdrawals, and
 * submits a withdrawal request, each as an asynchronous HttpTask using ApiHelper's base URL and
 * headers, though this class does not extend ApiHelper. Replies are decrypted with GoldCryptoUtils
 * and read only when "code" is 0. Only withdraw sends a body, encrypting its JSON with Encryptor
 * and the GoldCryptoUtils key. Only withdraw reports a failure reason and refreshes the account
 * through AccountAgency on success. All three calls expect a non-null callback.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WalletAgency {

    private WalletAgency() {
    }

    /**
     * Holder idiom: INSTANCE is created when the holder is first initialized, on the first
     * getInstance call.
     */
    static final class InstanceHolder {
        private static WalletAgency INSTANCE = new WalletAgency();
    }

    public static WalletAgency getInstance() {
        return WalletAgency.InstanceHolder.INSTANCE;
    }

    public interface WalletCallback {
        void onSuccess(WalletInfo walletInfo);

        void onFail();
    }

    public interface WithdrawCallback {
        void onSuccess();

        /**
         * reason is a listed server code, or -1 for a transport error, -2 for an unlisted code and
         * -3 when the reply cannot be parsed.
         */
        void onFail(int reason);
    }

    public interface HistoryCallback {
        void onSuccess(List<WithdrawRecord> records);

        void onFail();
    }

    /**
     * The constructor gives withdrawConfigs an empty list so it is never null and queryWallet can
     * clear and append to it.
     */
    public static final class WalletInfo {
        public int coinValue;
        public int todayCoin;
        public int todayWithdrawTimes;
        public double availableCash;
        public List<WithdrawConfig> withdrawConfigs;
        public int totalCheckInDays;

        public WalletInfo() {
            withdrawConfigs = new ArrayList<>();
        }
    }

    public static final class WithdrawConfig {
        public double cash;
        public int count;
        public int status;
        public int checkInDays;
    }

    public static final class WithdrawRecord {
        public double cashNum;
        public String withdrawTime = "";
        public int withdrawStatus;
    }

    /**
     * Sends GET /wallet/cash/history; every record needs cash_num, withdraw_status and
     * withdraw_time, and one missing key fails the whole query instead of skipping that record.
     */
    public void queryHistory(final HistoryCallback callback) {
        String url = ApiHelper.getBaseUrl() + "/wallet/cash/history";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.GET);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("WalletAgency", "query: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("WalletAgency", "getHistoryFinish " + json);
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray array = data.getJSONArray("withdraw_record");
                        List<WithdrawRecord> wrs = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Null array entries are skipped; an empty withdraw_record array
                            // yields an empty list passed to onSuccess.
                            if (!array.isNull(i)) {
                                JSONObject dayInfo = array.getJSONObject(i);
                                WalletAgency.WithdrawRecord wr = new WalletAgency.WithdrawRecord();
                                wr.cashNum = dayInfo.getDouble("cash_num");
                                wr.withdrawStatus = dayInfo.getInt("withdraw_status");
                                wr.withdrawTime = dayInfo.getString("withdraw_time");
                                wrs.add(wr);
                            }
                        }
                        callback.onSuccess(wrs);
                    } else {
                        // A listed code only changes the log line; every non-zero code ends in
                        // onFail().
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("WalletAgency", "check in callback.onFail: " + code);
                                callback.onFail();
                                return;
                            }
                        }
                        callback.onFail();
                    }
                } catch (Exception e) {
                    Logger.log("WalletAgency", e.getMessage());
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("WalletAgency", error.message);
                callback.onFail();
            }
        });
        task.runAsync();
    }

    /**
     * Sends GET /wallet; the coin, today and cash fields are required, while check_in_days and
     * total_check_in_days default to 0 when absent.
     */
    public void queryWallet(final WalletCallback callback) {
        String url = ApiHelper.getBaseUrl() + "/wallet";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.GET);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("WalletAgency", "query: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("WalletAgency", "queryFinish" + json);
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        WalletAgency.WalletInfo info = new WalletAgency.WalletInfo();
                        info.coinValue = data.getInt("coin_value");
                        info.todayCoin = data.getInt("today_coin");
                        info.todayWithdrawTimes = data.getInt("today_withdraw_times");
                        info.availableCash = data.getDouble("available_cash");
                        // The list is freshly created, so it is empty either way and the array
                        // below is its only source.
                        info.withdrawConfigs.clear();
                        JSONArray array = data.getJSONArray("withdraw_config");
                        for (int i = 0; i < array.length(); ++i) {
                            if (!array.isNull(i)) {
                                JSONObject json1 = array.getJSONObject(i);
                                WithdrawConfig c = new WithdrawConfig();
                                // getDouble also accepts integer JSON values, so a cash of 5 reads
                                // as 5.0.
                                c.cash = json1.getDouble("cash");
                                c.count = json1.getInt("count");
                                c.status = json1.getInt("status");
                                c.checkInDays = json1.optInt("check_in_days", 0);
                                info.withdrawConfigs.add(c);
                            }
                        }
                        info.totalCheckInDays = data.optInt("total_check_in_days", 0);
                        callback.onSuccess(info);
                    } else {
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("WalletAgency", "check in callback.onFail: " + code);
                                callback.onFail();
                                return;
                            }
                        }
                        callback.onFail();
                    }
                } catch (Exception e) {
                    Logger.log("WalletAgency", e.getMessage());
                    callback.onFail();
                }
            }

            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("WalletAgency", error.message);
                callback.onFail();
            }
        });
        task.runAsync();
    }

    /**
     * POSTs the amount to /wallet/cash as encrypted JSON; for example, cash 10.5 becomes
     * {"cash_num":10.5} before encryption.
     */
    public void withdraw(final WithdrawCallback callback, double cash) {
        String url = ApiHelper.getBaseUrl() + "/wallet/cash";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.POST);
        // This timeout is set on this request only; the query calls leave HttpTask's own setting
        // in place.
        task.setTimeout(20000);
        task.addHeaders(ApiHelper.buildHeaders());
        JSONObject json = new JSONObject();
        try {
            json.put("cash_num", cash);
            String body = json.toString();
            Logger.log("WalletAgency", "withdraw: " + url + " body " + json.toString());
            // Encryption happens after logging, so the log shows the plain JSON while the request
            // body carries only the encrypted string.
            body = Encryptor.encrypt(body, GoldCryptoUtils.getSecretKey());
            task.setBody(body);
        } catch (Exception e) {
            // If building or encrypting fails, the error is only logged and the request is still
            // sent without setBody having been called.
            Logger.log("WalletAgency", "set body error " + e.getMessage());
        }
        Logger.log("WalletAgency", "withdraw: " + url + " body " + json.toString());
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("WalletAgency", "withdrawFinish " + json);
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        // The caller is notified first, then AccountAgency.queryUserInfo is
                        // called; its outcome does not affect this callback.
                        callback.onSuccess();
                        AccountAgency.InstanceHolder.getInstance().queryUserInfo();
                    } else {
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("WalletAgency", "check in callback.onFail: " + code);
                                callback.onFail(code);
                                return;
                            }
                        }
                        callback.onFail(-2);
                    }
                } catch (Exception e) {
                    Logger.log("WalletAgency", e.getMessage());
                    callback.onFail(-3);
                }
            }

            // Transport errors also log the HttpError code and are reported as -1.
            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("WalletAgency", error.message + " code = " + error.errorCode);
                callback.onFail(-1);
            }
        });
        task.runAsync();
    }
}
