/*
 * Carries no state; each QuizEntryPresenter holds one instance.
 */
package com.weldeza.sports.ads;

public final class QuizEntryState {
}
