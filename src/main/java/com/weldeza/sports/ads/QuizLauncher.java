package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;

/**
 * Opens the quiz entry screen and holds the listener that is told of the quiz's events.
 */
public final class QuizLauncher {
    public static final QuizLauncherCompanion Companion = new QuizLauncherCompanion();
    public static final QuizLauncher instance = new QuizLauncher();
    public QuizListener listener;

    public static QuizLauncher getInstance() {
        return instance;
    }

    public QuizListener getQuizListener() {
        return listener;
    }

    public void setQuizListener(QuizListener listener) {
        this.listener = listener;
    }

    /** Opens the entry screen from the given context, or from the application's without one. */
    public void launch(Context context) {
        Context from = context != null ? context : HSApplication.getContext();
        // Named by class name: the entry screen is Kotlin and this launcher is reached from Java too.
        Intent intent = new Intent().setClassName(from, "com.eldaro.mvp.entry.QuizEntryActivity");
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void launchQuiz() {
        launch(null);
    }

    public static final class QuizLauncherCompanion {
        public QuizLauncher getInstance() {
            return instance;
        }
    }

    /** Quiz and quiz-ad events; each does nothing unless overridden. */
    public interface QuizListener {
        default void onStart() {
        }

        default void onExit() {
        }

        default void onFinish() {
        }

        default void onLoadStart() {
        }

        default void onLoadFailed() {
        }

        default void onAdShown() {
        }

        default void onAdShowFailed() {
        }

        default void onAdClosed() {
        }

        default void onRewardReady() {
        }

        default void onMessage(String type) {
        }

        default void onTaskUpdate(String type, boolean success, int position, int total, int time) {
        }
    }

    /** The texts the walk screen hands to QuizTexts. */
    public interface QuizRelationshipProvider {
        String getTitle();

        String getSubtitle();

        String getButtonLabel();

        String getHint();

        String getFooter();
    }

    public interface QuizInfoProvider extends QuizRelationshipProvider {
    }
}
