/*
 * Declares the quiz page view: question display, answer selection and highlighting, a confirm
 * dialog offering an ad, and a countdown that takes a Runnable for its end.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.List;

public interface QuizPageContract {
    public interface QuizPageView extends AdViewListener {
        void showQuestion(int questionIndex, int questionTotal, String question, List<String> options);

        void updateSelectedOption(int option);

        void highlightCorrectOption();

        /**
         * DefaultImpls fills onCancel with a no-op for callers that only handle onWatchAd.
         */
        void showConfirmDialog(int ruleId, int quizTotal, int ruleReward,  Function0<Unit> onWatchAd,  Function0<Unit> onCancel);


        void showWatchAdDialog();

        void playCountDownEnd(Runnable onEnd);

        public final class DefaultImpls {
            // the cancel action defaults to doing nothing
            public static void showConfirmDialog(QuizPageView view, int ruleId, int quizTotal, int ruleReward,  Function0<Unit> onWatchAd) {
                view.showConfirmDialog(ruleId, quizTotal, ruleReward, onWatchAd, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }
}
