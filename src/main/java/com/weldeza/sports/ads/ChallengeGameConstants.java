package com.weldeza.sports.ads;

/**
 * The user_challenge_status values of a challenge history entry: 1 joined, 2 in progress,
 * 3 succeeded, 4 and 5 failed.
 */
public final class ChallengeGameConstants {
    private ChallengeGameConstants() {
    }

    public static int getStatusOne() {
        return 1;
    }

    public static int getStatusTwo() {
        return 2;
    }

    public static int getStatusThree() {
        return 3;
    }

    public static int getStatusFour() {
        return 4;
    }

    public static int getStatusFive() {
        return 5;
    }
}
