/*
 * Declares the view interfaces for the quiz entry screen and the quiz page, each adding
 * screen-specific calls to AdViewListener's loading and close hooks.
 */
package com.weldeza.sports.ads;

import com.eldaro.http.api.bean.QuizStatusBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface QuizContract {
    public interface QuizContractView extends AdViewListener {
        /**
         * Receives the status data; StatusCallback calls it only when the reward list is present.
         */
        void showQuizStatus(QuizStatusBean.DataBean dataBean);

        /**
         * QuizEntryPresenter passes true when the quiz is switched off, and false when normal and
         * ad attempts are both used up.
         */
        void showStartDisabled(boolean isNextTime);

        void showAdStart(int totalTime);

        void showStartEnabled();
    }

    /**
     * View for the quiz page, driven by QuizPresenter and its start and reward callbacks.
     */
    public interface View extends AdViewListener {
        void showQuestion(int index, int total, String question, List<String> options);

        void onQuizReady(Runnable start);

        void finishPage();

        void showErrorDialog(int messageId, int positiveId, int negativeId, Function0<Unit> onPositive, Function0<Unit> onNegative);

        /**
         * A retry dialog whose negative button only closes it.
         */
        public final class DefaultImpls {
            public static void showRetryDialog(View view, int messageId, int positiveId, int negativeId, Function0<Unit> onRetry) {
                view.showErrorDialog(messageId, positiveId, negativeId, onRetry, () -> Unit.INSTANCE);
            }
        }
    }
}
