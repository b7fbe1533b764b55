/*
 * Handles the quiz status response for the entry screen. It stores the status and hides loading.
 * On a usable result it updates the start state and shows the status data; otherwise it shows a
 * network error toast and closes the screen. Failures take the same error path.
 */
package com.weldeza.sports.ads;

import com.eldaro.http.api.bean.QuizStatusBean;

public final class StatusCallback implements QuizCallback {
    @Override
    public void onSuccess(Object result) {
       QuizStatusBean t = (QuizStatusBean)result;
        QuizEntryPresenter.setQuizStatus(this.presenter, t);
        QuizContract.QuizContractView quizView = QuizEntryPresenter.getView(this.presenter);
        if(quizView != null) {
            quizView.hideLoading();
        }

        // Usable means non-null, with code 0 and data present. For example, data with enabled
        // true, left_normal_times 0, left_ad_times 1 and max_ad_times 5 makes the view show the ad
        // start with 5.
        if(t != null && t.getCode() == 0 && t.getData() != null) {
            QuizEntryPresenter target = this.presenter;
            QuizStatusBean.DataBean data = t.getData();
            boolean enabled = data.isEnabled();
            data = t.getData();
            int leftNormal = data.getLeft_normal_times();
            data = t.getData();
            int leftAd = data.getLeft_ad_times();
            data = t.getData();
            QuizEntryPresenter.updateQuizState(target, enabled, leftNormal, leftAd, data.getMax_ad_times());
            data = t.getData();

            // Status details are shown only when the reward list exists; otherwise only the start
            // state changes.
            if(data.getReward_list() != null) {
                quizView = QuizEntryPresenter.getView(this.presenter);
                if(quizView != null) {
                    data = t.getData();
                    quizView.showQuizStatus((QuizStatusBean.DataBean)data);
                }
            }

        } else {
            ToastUtils.showStringRes(com.eldaro.R.string.network_error_notice);
            quizView = QuizEntryPresenter.getView(this.presenter);
            if(quizView != null) {
                quizView.closeScreen();
            }

        }
    }

    @Override
    public void onFailure(String msg) {
        QuizContract.QuizContractView quizView = QuizEntryPresenter.getView(this.presenter);
        if (quizView != null) {
            quizView.hideLoading();
        }

        ToastUtils.showStringRes(com.eldaro.R.string.network_error_notice);
        quizView = QuizEntryPresenter.getView(this.presenter);
        if(quizView != null) {
            quizView.closeScreen();
        }

    }

    final QuizEntryPresenter presenter;

    public StatusCallback(QuizEntryPresenter presenter) {
        this.presenter = presenter;
    }
}
