/*
 * Drives StepDialView with day step counts and checks the animated count it settles on and the
 * reward level it aims at next. The first test lets the main looper run for a second before
 * reading, so the count animation can finish; the second test reads the level straight after each
 * update.
 */
package com.bridazo.test.main.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepDialViewTest {
    @Test
    public void dialShowsTheDayCountAndAimsAtTheNextRewardLevel() {
        StepDialView dial = new StepDialView(RuntimeEnvironment.getApplication());
        dial.updateStepCount(2500);
        // Running the paused main looper for one second lets the posted count animation reach its
        // end, so the animated value equals the count given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2500, dial.getAnimCurrentStepCount());
        // 2500 steps has not yet reached 3000, so 3000 is the level it aims at.
        assertEquals(3000, dial.getNextStepCountLevel());

        // A later full redraw shows the day's count, not the count added to what is shown.
        dial.updateStepCount(8200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8200, dial.getCurrentStepCount());
        assertEquals(10000, dial.getNextStepCountLevel());
    }

    @Test
    public void aReachedTenThousandIsNoLongerOfferedAsTheNextLevel() {
        StepDialView dial = new StepDialView(RuntimeEnvironment.getApplication());
        dial.updateStepCount(9900);
        assertEquals(10000, dial.getNextStepCountLevel());
        // At 10200 the 10000 level is already passed and no higher level is offered, so the next
        // level reads 0.
        dial.updateStepCount(10200);
        assertEquals(0, dial.getNextStepCountLevel());
    }
}
