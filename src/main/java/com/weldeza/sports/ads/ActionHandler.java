package com.weldeza.sports.ads;

import android.net.Uri;

/** Takes an in-app action link; true when it acted on it. */
public interface ActionHandler {
    boolean handle(Uri uri);
}
