/*
 * Checks that the earning guide screen colours exactly one span of its title text. The span must
 * be the green foreground colour and must cover the title word string exactly where that word
 * stands in the title.
 */
package com.bridazo.test.main.me;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bridazo.test.R;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The earning guide colours the key words inside its texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RaidersActivityTest {
    @Test
    public void theTitleWordIsColouredWhereItStands() {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        RaidersActivity activity = Robolectric.buildActivity(RaidersActivity.class).setup().get();

        String word = activity.getString(R.string.text_inner_raiders_title);
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.title_text)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#00c060"), spans[0].getForegroundColor());
        // The expected start is the word's first index in the title, so the span must sit on the
        // first occurrence. If the word were missing, indexOf would give -1, which no span start
        // can equal.
        assertEquals(title.toString().indexOf(word), title.getSpanStart(spans[0]));
        assertEquals(title.toString().indexOf(word) + word.length(), title.getSpanEnd(spans[0]));
    }
}
