/*
 * Small argument checks: checkNotNull throws NullPointerException or returns its argument for
 * inline use, and isEmpty treats null and zero length the same.
 */
package com.weldeza.sports.ads;

/**
 * Argument checks.
 */
final class Preconditions {

    static <T> T checkNotNull(T val) {
       if(val == null) {
           throw new NullPointerException();
       }
       return val;
    }

    static boolean isEmpty(CharSequence name) {
        return name == null || name.length() == 0;
    }
}
