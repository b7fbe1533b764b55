/*
 * Presents the quiz entry screen by mapping status counters to one of the view's start states and
 * by launching the quiz page. Collaborators such as StatusCallback and AdRewardCallback reach the
 * presenter's view and status through the static accessors at the bottom. The view may be null, so
 * each view call here is null-checked first.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.eldaro.http.api.bean.QuizStatusBean;
import com.eldaro.mvp.quiz.view.QuizActivity;

public final class QuizEntryPresenter extends BasePresenter<QuizContract.QuizContractView> {
    public static final QuizEntryPresenter.QuizEntryPresenterCompanion Companion = new QuizEntryPresenter.QuizEntryPresenterCompanion((byte) 0);
    /**
     * The last status received, stored even when its code marks an error.
     */
    public QuizStatusBean quizStatus;
    private final QuizEntryState state = new QuizEntryState();

    public static final void launchQuizAfterAd() {
        launchQuiz(true);
    }

    /**
     * Tells the launcher's listener, if one is set, whether this start is "video" or "normal",
     * then opens QuizActivity from the application context with watchAd as an extra.
     */
    public static void launchQuiz(boolean watchAd) {
        QuizLauncher.QuizLauncherCompanion launcherCompanion = QuizLauncher.Companion;
        QuizLauncher.QuizListener quizListener = launcherCompanion.getInstance().listener;
        if(quizListener != null) {
            quizListener.onMessage(watchAd?"video":"normal");
        }

        Intent quizIntent = new Intent(HSApplication.getContext(), QuizActivity.class);
        quizIntent.addFlags(872415232);
        quizIntent.putExtra("watchAd", watchAd);
        HSApplication.getContext().startActivity(quizIntent);
    }

    public static final class QuizEntryPresenterCompanion {
        private QuizEntryPresenterCompanion() {
        }

        public QuizEntryPresenterCompanion(byte marker) {
            this();
        }

    }

    /**
     * The first matching branch wins: disabled, then normal attempts, then ad attempts. For
     * example, enabled with leftNormal 0, leftAd 2 and totalAd 3 shows the ad start with 3; with
     * leftAd also 0, it shows the disabled state with false.
     */
    private final void updateQuizState(boolean enabled, int leftNormal, int leftAd, int totalAd) {
        if(!enabled) {
            QuizContract.QuizContractView quizView = this.view;
            if (quizView != null) {
                quizView.showStartDisabled(true);
                return;
            }
        } else if(leftNormal > 0) {
            QuizContract.QuizContractView quizView = this.view;
            if (quizView != null) {
                quizView.showStartEnabled();
                return;
            }
        } else if(leftAd > 0) {
            QuizContract.QuizContractView quizView = this.view;
            if (quizView != null) {
                quizView.showAdStart(totalAd);
                return;
            }
        } else {
            QuizContract.QuizContractView quizView = this.view;
            if (quizView != null) {
                quizView.showStartDisabled(false);
                return;
            }
        }

    }

    public static final void updateQuizState(QuizEntryPresenter presenter, boolean enabled, int leftNormal, int leftAd, int totalAd) {
        presenter.updateQuizState(enabled, leftNormal, leftAd, totalAd);
    }

    public static final void setQuizStatus(QuizEntryPresenter presenter, QuizStatusBean status) {
        presenter.quizStatus = status;
    }

    public static final QuizContract.QuizContractView getView(QuizEntryPresenter presenter) {
        return presenter.view;
    }
}
