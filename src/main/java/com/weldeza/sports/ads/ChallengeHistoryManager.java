/*
 * Each public method builds an HttpTask with ApiHelper.buildRequest and passes it to send,
 * together with an optional body bean and the expected reply type. send encrypts the body, runs
 * the task, decrypts and parses the reply, and passes the bean to a per-route Reply. That Reply
 * passes the bean on only when it is non-null, its code is 0 and, for status, reward and history,
 * its data is also non-null. One eager singleton holds the single main-looper Handler that every
 * task is executed with.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.bridazo.test.module.challengegame.agency.bean.HistoryBean;
import com.bridazo.test.module.challengegame.agency.bean.HistoryRequestBean;
import com.bridazo.test.module.challengegame.agency.bean.JoinRequestBean;
import com.bridazo.test.module.challengegame.agency.bean.RewardBean;
import com.bridazo.test.module.challengegame.agency.bean.RewardRequestBean;
import com.bridazo.test.module.challengegame.agency.bean.StatusBean;
import com.google.gson.Gson;

/**
 * Client for the step challenge routes of the coin server: the challenges' status, joining one,
 * the reward of a finished one and the user's history. Bodies are encrypted both ways with the
 * shared secret key, as in the other agencies; callbacks run on the main thread.
 */
public final class ChallengeHistoryManager {
    /**
     * Prefix for the log lines that send writes.
     */
    private static final String TAG = "ChallengeHistoryManager";
    private static final ChallengeHistoryManager INSTANCE = new ChallengeHistoryManager();
    /**
     * This Handler is passed to execute for every task, and all four routes share it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface StatusCallback {
        void onStatusLoaded(StatusBean.DataBean dataBean);

        /**
         * The empty default lets callers that care only about success leave failure unhandled.
         */
        default void onFailure() {
        }
    }

    public interface Callback {
        void onSuccess(StatusBean.DataBean challengeStatus);

        void onError();
    }

    public interface JoinCallback {
        void onSuccess();

        void onFailure();
    }

    public interface RewardCallback {
        void onRewardReceived(RewardBean.DataBean dataBean);
    }

    public interface ChallengeHistoryCallback {
        void onHistoryLoaded(HistoryBean.DataBean dataBean);
    }

    /**
     * A null bean means the request failed, or its reply could not be decrypted or parsed.
     */
    private interface Reply<T> {
        void onReply(T bean);
    }

    public static ChallengeHistoryManager getInstance() {
        return INSTANCE;
    }

    private ChallengeHistoryManager() {
    }

    /**
     * This is a GET with no body. A null bean, a non-zero code or missing data all lead to
     * onFailure.
     */
    public void loadStatus(final StatusCallback callback) {
        send(ApiHelper.buildRequest("/challenge/status", HttpConstants.HttpMethod.GET), null, StatusBean.class, new Reply<StatusBean>() {
            @Override
            public void onReply(StatusBean bean) {
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    callback.onStatusLoaded(bean.getData());
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /** The same status request for the push reminder. */
    public void fetchStatus(final Callback callback) {
        // This adapts the same request to the Callback interface, mapping onFailure to onError.
        loadStatus(new StatusCallback() {
            @Override
            public void onStatusLoaded(StatusBean.DataBean dataBean) {
                callback.onSuccess(dataBean);
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }

    public void join(String challengeId, int category, final JoinCallback callback) {
        // The reply is parsed as a RewardBean, but only its code is checked, so a success with
        // null data still counts.
        send(ApiHelper.buildRequest("/challenge/join", HttpConstants.HttpMethod.POST), new JoinRequestBean(challengeId, category), RewardBean.class, new Reply<RewardBean>() {
            @Override
            public void onReply(RewardBean bean) {
                if (bean != null && bean.getCode() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /** Reports the steps walked for a finished challenge; only a granted reward is passed on. */
    public void requestReward(String challengeId, int steps, final RewardCallback callback) {
        // When the reply fails, has a non-zero code or lacks data, no callback method is called at
        // all.
        send(ApiHelper.buildRequest("/challenge/reward", HttpConstants.HttpMethod.POST), new RewardRequestBean(challengeId, steps), RewardBean.class, new Reply<RewardBean>() {
            @Override
            public void onReply(RewardBean bean) {
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    callback.onRewardReceived(bean.getData());
                }
            }
        });
    }

    /** Loads the history of one category (1 for the 3000-step challenge, 2 for the 10000-step one). */
    public void loadHistory(int category, final ChallengeHistoryCallback callback) {
        // As with requestReward, a failed or empty reply produces no callback.
        send(ApiHelper.buildRequest("/challenge/history", HttpConstants.HttpMethod.POST), new HistoryRequestBean(category), HistoryBean.class, new Reply<HistoryBean>() {
            @Override
            public void onReply(HistoryBean bean) {
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    callback.onHistoryLoaded(bean.getData());
                }
            }
        });
    }

    /** Sends the task with the encrypted body, if any; a failed or unreadable reply gives null. */
    private <T> void send(HttpTask task, Object body, final Class<T> type, final Reply<T> reply) {
        final Gson gson = new Gson();
        // A null body, as on the status GET, leaves the task's body unset.
        if (body != null) {
            try {
                // If serialising or encrypting throws, the error is logged and the task is still
                // executed.
                task.setBody(Encryptor.encrypt(gson.toJson(body), GoldCryptoUtils.getSecretKey()));
            } catch (Exception e) {
                Logger.log(TAG, "set body error " + e.getMessage());
            }
        }
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                // bean stays null when decryption or parsing throws, so Reply cannot tell that
                // case apart from a network failure.
                T bean = null;
                try {
                    bean = gson.fromJson(GoldCryptoUtils.decryptToString(task.getBodyString()), type);
                } catch (Exception e) {
                    Logger.log(TAG, "parse error " + e.getMessage());
                }
                reply.onReply(bean);
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log(TAG, "request failed " + error.message);
                // A network failure reaches Reply as a null bean, which takes the same path as an
                // unreadable reply.
                reply.onReply(null);
            }
        });
        task.execute(mainHandler);
    }
}
