/*
 * Two int constants for foreground and background download modes, also gathered in a private
 * array.
 */
package com.weldeza.sports.ads;

public final class DownloadMode {

    public static final int MODE_FOREGROUND = 1;
    public static final int MODE_BACKGROUND = 2;

    private static final int[] modes = {MODE_FOREGROUND, MODE_BACKGROUND};

   protected DownloadMode() {
    }
}
