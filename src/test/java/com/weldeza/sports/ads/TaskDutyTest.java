package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskDutyTest {
    @Test
    public void executingADutysRewardHandsItBackToItsListener() throws Exception {
        RandomDuty.Companion.switchTo(IdleRandomDuty.instance);
        Task reward = RandomDuty.getCurrentReward();
        assertTrue(reward instanceof IdleRandomReward);
        assertSame(IdleRandomDuty.instance, reward.getListener());

        // The idle duty ignores updates, so a recording listener takes its place on the reward.
        final List<Task> updated = new ArrayList<>();
        Field listener = IdleRandomReward.class.getDeclaredField("duty");
        listener.setAccessible(true);
        listener.set(reward, new TaskListener() {
            @Override
            public void onTaskStarted() {
            }

            @Override
            public void onTaskStopped() {
            }

            @Override
            public void onTaskUpdated(Task task) {
                updated.add(task);
            }
        });
        reward.execute();
        assertEquals(1, updated.size());
        assertSame(reward, updated.get(0));
        assertSame(IdleRandomDuty.instance, RandomDuty.getCurrentDuty());
    }
}
