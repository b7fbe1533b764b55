/*
 * Robolectric tests of the footstep recorder provider and its client: the daily step history, and
 * today's count derived from step sensor readings. setUp registers the preference provider and the
 * recorder under the package name plus ".footstep_recorder" before any client call goes through
 * them. History is read back with getStepCountHistory(n), which gives n daily values, oldest
 * first.
 */
package com.bridazo.test.footsteprecorder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.bridazo.test.footsteprecorder.FootstepRecorderProvider.FootstepRecorderClient;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.ProviderCaller;
import com.weldeza.sports.ads.StepStats;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FootstepRecorderProviderTest {
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        HSApplication.setContext(context);
        AppState.setContext(context);
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        Robolectric.setupContentProvider(FootstepRecorderProvider.class, context.getPackageName() + ".footstep_recorder");
    }

    @Test
    public void savedDayCountsShowInTheHistoryOldestFirstKeepingThirty() {
        FootstepRecorderClient.saveStepCountToHistory(1200);
        FootstepRecorderClient.saveStepCountToHistory(3400);
        // Days without an entry read as 0.
        assertEquals(Arrays.asList(0, 1200, 3400), FootstepRecorderProvider.getStepCountHistory(3));

        // Days 3 to 31 add 29 more saves, 31 in all; with only 30 kept, the oldest (1200) is
        // dropped, so the 31-day read is one empty day, then 3400, then 300.
        for (int day = 3; day <= 31; day++) {
            FootstepRecorderClient.saveStepCountToHistory(day * 100);
        }
        // 31 days were saved; only the latest 30 stay, so the first day is gone.
        assertEquals(Arrays.asList(0, 3400, 300), FootstepRecorderProvider.getStepCountHistory(31).subList(0, 3));
    }

    @Test
    public void aDaySavedAfterStepsEarlierTodayAddsNoEmptyDays() {
        FootstepRecorderClient.saveStepCountToHistory(1200);
        // The last footstep happened today, a moment before the save.
        FootstepRecorderClient.notifyStepCountChanged();
        FootstepRecorderClient.saveStepCountToHistory(3400);
        // The two days read back are exactly the two saves, with no zero day between them.
        assertEquals(Arrays.asList(1200, 3400), FootstepRecorderProvider.getStepCountHistory(2));
    }

    @Test
    public void todayCountIsSensorCountSinceTheDayBeginPlusTheGivenSteps() {
        // The random step offset is fetched by a direct provider call, so the expected totals
        // below can add it in.
        int randomStep = ProviderCaller.callProvider(FootstepRecorderClient.getAuthorityUri(), FootstepRecorderProvider.getMethodGetRandomStep(), null)
                .getInt(FootstepRecorderProvider.getKeyRandomStep());
        FootstepRecorderClient.saveSensorCountTodayBegin(5000);
        FootstepRecorderClient.saveSensorCurrentCount(6500);
        // 6500 minus the day's begin of 5000 gives 1500 sensor steps today, plus the offset.
        assertEquals(1500 + randomStep, StepStats.getTodayStepCount());

        // A sensor reset (reading below the day's begin) restarts the day from 0.
        FootstepRecorderClient.saveSensorCurrentCount(300);
        assertEquals(300 + randomStep, StepStats.getTodayStepCount());
        // The reset also stores 0 as the day's begin, which is why today's count is the raw 300
        // plus the offset.
        assertEquals(0, FootstepRecorderClient.getSensorCountTodayBegin());
    }
}
