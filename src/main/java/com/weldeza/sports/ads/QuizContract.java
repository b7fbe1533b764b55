package com.weldeza.sports.ads;

import com.eldaro.http.api.bean.QuizStatusBean;

public interface QuizContract {
    /**
     * View for the quiz entry screen, driven by QuizEntryPresenter and StatusCallback.
     */
    public interface QuizContractView extends AdViewListener {
        void showQuizStatus(QuizStatusBean.DataBean dataBean);

        void setWatchAdEnabled(boolean enabled);

        void showAdTimes(int totalTime);

        void showNormalTimesLeft();
    }
}
