/*
 * Backs the quiz screen through the QuizContract.View callbacks, which drive the loading dialog,
 * the question list and error dialogs. onCreate passes the "watchAd" flag to the presenter,
 * attaches this view, wires the option list and only then starts the quiz. A tapped option turns
 * selection off, scores the adapter's selected position, marks the correct one and posts
 * NextQuestionRunnable on a main-looper Handler. onDestroy clears that Handler and the presenter's
 * view, so a pending step cannot reach a finished screen.
 */
package com.eldaro.mvp.quiz.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldaro.R;
import com.eldaro.mvp.QuizBaseActivity;
import com.weldeza.sports.ads.LoadingDialog;
import com.weldeza.sports.ads.NextQuestionRunnable;
import com.weldeza.sports.ads.QuizContract;
import com.weldeza.sports.ads.QuizOptionAdapter;
import com.weldeza.sports.ads.QuizPresenter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The quiz page: QuizPresenter loads a round and shows its questions here one by one; a tapped
 * option is scored, the right one is revealed, and the next question follows after a moment.
 * The "watchAd" extra tells whether the round was paid for with an ad.
 */
public final class QuizActivity extends QuizBaseActivity implements QuizContract.View, QuizOptionAdapter.OnOptionSelectedListener {
    private final QuizPresenter presenter = new QuizPresenter();
    private final QuizOptionAdapter adapter = new QuizOptionAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Set before attachView and startQuiz so the presenter already has it when the round
        // begins. A missing extra reads as false.
        presenter.isVideoMode = getIntent().getBooleanExtra("watchAd", false);
        presenter.attachView(this);
        adapter.listener = this;
        RecyclerView options = (RecyclerView) findCachedView(R.id.quiz_options);
        options.setLayoutManager(new LinearLayoutManager(this));
        options.setAdapter(adapter);
        // Runs last, after the view is attached and the adapter is in the RecyclerView, because
        // showQuestion writes into that adapter.
        presenter.startQuiz();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message, including a queued
        // NextQuestionRunnable.
        handler.removeCallbacksAndMessages(null);
        presenter.view = null;
    }

    @Override
    public void showLoading() {
        // Built once on first use and reused by later calls.
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            builder.message = getString(R.string.loading);
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Before any showLoading the dialog is null, so this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onQuizReady(Runnable start) {
        // Runs start at once on the calling thread.
        start.run();
    }

    @Override
    public void showQuestion(int index, int total, String question, List<String> options) {
        ((TextView) findCachedView(R.id.quiz_progress)).setText((index + 1) + "/" + total);
        ((TextView) findCachedView(R.id.quiz_question)).setText(question);
        adapter.options = options;
        // A value of -1 means no choice and no revealed answer. Both are reset for each question
        // so marks from the last one do not carry over.
        adapter.selectedPosition = -1;
        adapter.correctPosition = -1;
        adapter.selectionEnabled = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionSelected(String option) {
        // Cleared before scoring. Only showQuestion sets it back to true for the next question.
        adapter.selectionEnabled = false;
        // Scores by adapter.selectedPosition. The option text passed in is not used here.
        presenter.answerQuestion(adapter.selectedPosition);
        // Read after answerQuestion so the reveal follows the scored answer.
        adapter.correctPosition = presenter.correctOption();
        adapter.notifyDataSetChanged();
        // The next question comes 1000 ms later on the main looper. onDestroy removes it if the
        // screen closes first.
        handler.postDelayed(new NextQuestionRunnable(presenter), 1000);
    }

    @Override
    public void showErrorDialog(int message, int positive, int negative, final Function0<Unit> onPositive, final Function0<Unit> onNegative) {
        // Not cancelable, so the dialog closes only through one of the two buttons, and each
        // button runs its Kotlin function.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> onPositive.invoke())
                .setNegativeButton(negative, (dialog, which) -> onNegative.invoke())
                .show();
    }
}
