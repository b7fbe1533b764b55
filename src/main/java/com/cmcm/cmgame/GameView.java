package com.cmcm.cmgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The game list's place in a host layout. The host activity (ooo) swaps it for the game classify
 * view (o0), inflated with o when set, and registers oo for network changes.
 */
public class GameView extends FrameLayout {
    public static Activity ooo;
    public LayoutInflater o;
    public WeakReference<View> o0;
    public BroadcastReceiver oo;

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Activity getActivity() {
        return ooo;
    }
}
