/*
 * Codes that sign-in reports to onFail unchanged; any other code becomes -2.
 */
package com.weldeza.sports.ads;

public final class SignInErrorCodes {
    public static final int[] errorCodes = {40000, 50303, 50304, 50305, 50701, 50702, 50703, 50704, 50705, 50706, 50707, -1, -2, -3, -4, -100};
}
