/*
 * Builds a HealthStatusItemView directly and checks that its status text starts normal and stays
 * normal for flags naming another item. For its own item it changes to the low or high text, and
 * the high reading also takes the unhealthy color.
 */
package com.bridazo.test.main.health.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.bridazo.test.R;
import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthStatusItemViewTest {

    /** The test's flags name one item (low nibble) and whether it reads low or high (high nibble). */
    @Test
    public void onlyTheFlaggedItemShowsLowOrHigh() {
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);
        // The view is inflated inside the app theme so attributes its layout takes from the theme
        // resolve.
        HealthStatusItemView heart = new HealthStatusItemView(new ContextThemeWrapper(app, R.style.AppTheme));
        TextView status = heart.findViewById(R.id.statusHealthItem);
        String normal = app.getString(R.string.health_status_1);
        assertEquals(normal, status.getText().toString());

        // 0x12 has low nibble 2, another item, so this view keeps the normal text.
        heart.updateStatusText(0x12, true);
        assertEquals(normal, status.getText().toString());

        // 0x11 names item 1 with high nibble 1, so the status switches to health_status_2; 0x21
        // below keeps item 1 but has high nibble 2, giving health_status_3.
        heart.updateStatusText(0x11, false);
        assertEquals(app.getString(R.string.health_status_2), status.getText().toString());
        heart.updateStatusText(0x21, true);
        assertEquals(app.getString(R.string.health_status_3), status.getText().toString());
        assertEquals(app.getResources().getColor(R.color.health_status_unhealthy), status.getCurrentTextColor());
    }
}
