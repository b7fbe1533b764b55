package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.bridazo.test.main.walk.HomeStepDataCallback;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.RewardIdRequestBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepBonusRequestBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepExchangeRequestBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepReportRequestBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

/**
 * Client of the home step endpoints: reports today's steps, hands the home rewards that come back
 * to the duties, and claims the step bonus, the step exchange, the random coins and the red packet.
 * Bodies go encrypted with the shared secret key, as in FullHourAgency.
 */
public final class StepRewardManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface StepRewardListener {
        void onReward(StepRewardBean.DataBean data);
    }

    public interface StepRewardCallback {
        void onStepRewardUpdated(Task stepReward);
    }

    public interface HomeStepsCallback {
        void onHomeStepsLoaded(HomeStepBean.DataBean data);
    }

    private StepRewardManager() {
    }

    public static StepRewardManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reports the steps and the exchanged steps, passes the home rewards to the duties, then hands
     * the footstep duty's reward to the callback. A failed report changes nothing.
     */
    public final void updateAccumulatedKilometers(int currentStep, int exchangeStep, final StepRewardCallback callback) {
        StepReportRequestBean bean = new StepReportRequestBean();
        bean.setCurrent_step(currentStep);
        bean.setExchange_step(exchangeStep);
        HttpTask task = buildTask("/home/step/report", bean);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                HomeStepBean home = parse(task, HomeStepBean.class);
                if (home == null || home.getCode() != 0) {
                    return;
                }
                new HomeStepDataCallback().onHomeStepsLoaded(home.getData());
                if (callback != null) {
                    callback.onStepRewardUpdated(FootstepDuty.currentReward);
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("StepRewardManager", "report failed " + error.message);
            }
        });
        task.execute(mainHandler);
    }

    /** Claims the walk step bonus reached with currentStep steps. */
    public final void claimReward(int rewardId, int currentStep, StepRewardListener listener) {
        StepBonusRequestBean bean = new StepBonusRequestBean();
        bean.setReward_id(rewardId);
        bean.setCurrent_step(currentStep);
        claim("/home/step/bonus", bean, listener);
    }

    /** Claims a random coin reward of the home page. */
    public final void claimReward(int rewardId, StepRewardListener listener) {
        RewardIdRequestBean bean = new RewardIdRequestBean();
        bean.setReward_id(rewardId);
        claim("/home/random/reward", bean, listener);
    }

    /** Claims the home red packet. */
    public final void claimRedPacketReward(int rewardId, StepRewardListener listener) {
        RewardIdRequestBean bean = new RewardIdRequestBean();
        bean.setReward_id(rewardId);
        claim("/home/red_packet/reward", bean, listener);
    }

    /** Exchanges exchangeStep steps for the coins of the step exchange. */
    public final void exchangeReward(int rewardId, int exchangeStep, StepRewardListener listener) {
        StepExchangeRequestBean bean = new StepExchangeRequestBean();
        bean.setReward_id(rewardId);
        bean.setExchange_step(exchangeStep);
        claim("/home/step/exchange", bean, listener);
    }

    /** Code 0 passes the data to the listener; any failure leaves the duty where it is. */
    private void claim(String route, Object bean, final StepRewardListener listener) {
        HttpTask task = buildTask(route, bean);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                StepRewardBean reply = parse(task, StepRewardBean.class);
                if (reply != null && reply.getCode() == 0 && listener != null) {
                    listener.onReward(reply.getData());
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("StepRewardManager", "claim failed " + error.message);
            }
        });
        task.execute(mainHandler);
    }

    private static HttpTask buildTask(String route, Object bean) {
        HttpTask task = ApiHelper.buildRequest(route, HttpConstants.HttpMethod.POST);
        try {
            task.setBody(Encryptor.encrypt(new Gson().toJson(bean), GoldCryptoUtils.getSecretKey()));
        } catch (Exception e) {
            Logger.log("StepRewardManager", "set body error " + e.getMessage());
        }
        return task;
    }

    private static <T> T parse(HttpTask task, Class<T> type) {
        try {
            return new Gson().fromJson(GoldCryptoUtils.decryptToString(task.getBodyString()), type);
        } catch (Exception e) {
            return null;
        }
    }

    static final class InstanceHolder {
        private static final StepRewardManager INSTANCE = new StepRewardManager();
    }
}
