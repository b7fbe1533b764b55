/*
 * Drives QuizOptionAdapter's selection through OptionClickListener directly, with the adapter's
 * options, listener and selectionEnabled flag set as fields.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizOptionAdapterTest {

    /** A tap picks an option once; the picked row and taps while picking is closed do nothing. */
    @Test
    public void tapSelectsOnlyWhileSelectionIsOpen() {
        QuizOptionAdapter adapter = new QuizOptionAdapter();
        adapter.options = Arrays.asList("A", "B", "C");
        List<String> picked = new ArrayList<>();
        adapter.listener = picked::add;

        // selectionEnabled is still false here, so the tap leaves selectedPosition at -1 and never
        // calls the listener.
        new OptionClickListener(adapter, 1, "B").onClick(null);
        assertEquals(-1, adapter.selectedPosition);
        assertEquals(Arrays.asList(), picked);

        adapter.selectionEnabled = true;
        new OptionClickListener(adapter, 2, "C").onClick(null);
        // A second tap on the row that is already picked is ignored, so picked holds "C" only
        // once.
        new OptionClickListener(adapter, 2, "C").onClick(null);
        assertEquals(2, adapter.selectedPosition);
        assertEquals(Arrays.asList("C"), picked);
    }
}
