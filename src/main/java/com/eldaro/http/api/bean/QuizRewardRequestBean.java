/*
 * Request body built in code: the caller sets the round id and the score, then appends one
 * QuestionsBean per answer to the list that getQuestions returns.
 */
package com.eldaro.http.api.bean;

import java.util.ArrayList;
import java.util.List;

/** Body of POST quiz/reward: the round, how many answers were right, and each answer given. */
public class QuizRewardRequestBean {
    private String quiz_id;
    private int progress;
    /**
     * The list is final and created here, so it is never null and callers add to it in place.
     */
    private final List<QuestionsBean> questions = new ArrayList<>();

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * Fixed once built: a question id and the option chosen for it.
     */
    public static class QuestionsBean {
        private final String question_id;
        private final int option;

        public QuestionsBean(String question_id, int option) {
            this.question_id = question_id;
            this.option = option;
        }
    }
}
