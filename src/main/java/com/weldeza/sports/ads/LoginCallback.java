package com.weldeza.sports.ads;

/** The end of a game-account sign-in: success, and why not. */
public interface LoginCallback {
    void complete(Boolean success, String error);
}
