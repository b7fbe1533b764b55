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
 * The game list's place in a host layout. The host activity (activity) swaps it for the game classify
 * view (classifyView), inflated with inflater when set, and registers networkReceiver for network changes.
 */
public class GameView extends FrameLayout {
    public static Activity activity;
    public LayoutInflater inflater;
    public WeakReference<View> classifyView;
    public BroadcastReceiver networkReceiver;

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Activity getActivity() {
        return activity;
    }
}
