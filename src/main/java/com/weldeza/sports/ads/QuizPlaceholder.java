/*
 * Declares an empty final class with no fields or methods.
 */
package com.weldeza.sports.ads;

public final class QuizPlaceholder {}
