package com.weldeza.sports.ads;

/**
 * What the walk screen hands the quiz: the user's token for the quiz server and the ad placements:
 * the reward placements (descText, rewardText, hintText) and the express ones (buttonText, tipText).
 * The reward page doubles through rewardText, and the entry's reward video plays from it too.
 */
public final class QuizTexts {
    public static final QuizTextsCompanion Companion = new QuizTextsCompanion();
    public static String userToken;
    public static String descText;
    public static String rewardText;
    public static String hintText;
    public static String tipText;
    public static String buttonText;

    private QuizTexts() {
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static String getDescText() {
        return descText;
    }

    public static void setDescText(String text) {
        descText = text;
    }

    public static String getRewardText() {
        return rewardText;
    }

    public static void setRewardText(String text) {
        rewardText = text;
    }

    public static String getHintText() {
        return hintText;
    }

    public static void setHintText(String text) {
        hintText = text;
    }

    public static String getTipText() {
        return tipText;
    }

    public static void setTipText(String text) {
        tipText = text;
    }

    public static String getButtonText() {
        return buttonText;
    }

    public static void setButtonText(String text) {
        buttonText = text;
    }

    public static final class QuizTextsCompanion {
        public void setUserToken(String token) {
            QuizTexts.setUserToken(token);
        }
    }
}
