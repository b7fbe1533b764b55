/*
 * Builds a bare layer on a started activity and adds its view to a frame, then checks which
 * context and which parent the layer ends up with.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLayerTest {

    /** A layer is built on its screen's context and is itself the view added over the player. */
    @Test
    public void aLayerIsAViewOnItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty body makes an anonymous subclass, so the layer is created with no overrides.
        BaseLayer layer = new BaseLayer(activity) {
        };
        FrameLayout player = new FrameLayout(activity);
        player.addView(layer.getView());
        assertSame(activity, layer.getContext());
        // The frame is the parent of the layer itself, which shows that getView() handed back the
        // layer.
        assertSame(player, layer.getParent());
    }
}
