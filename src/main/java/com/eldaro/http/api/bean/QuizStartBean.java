/*
 * Gson-filled reply: a code and a message, then the round's id and its questions, each with a
 * body, option texts and an answer value. Any field whose key is missing stays null or zero.
 */
package com.eldaro.http.api.bean;

import java.util.List;

/** Reply of POST quiz/start: the round's id and its questions, each with its right option. */
public class QuizStartBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String quiz_id;
        /**
         * This is null, not an empty list, when the reply has no questions key.
         */
        private List<QuestionsBean> questions;

        public String getQuiz_id() {
            return quiz_id;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private String question_id;
            private String body;
            private List<String> options;
            private int answer;

            public String getQuestion_id() {
                return question_id;
            }

            public String getBody() {
                return body;
            }

            public List<String> getOptions() {
                return options;
            }

            public int getAnswer() {
                return answer;
            }
        }
    }
}
