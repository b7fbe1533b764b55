/*
 * Turns step-counter sensor readings into stored daily step data. Each event first checks whether
 * the last recorded footstep was on another day. If so, it files the previous day's total into
 * history, distance and milestones, and sets a new baseline for today. It then checks whether the
 * last footstep came before the current boot, and if so adds the steps walked since today's
 * baseline to the running pre-shutdown total. Finally it stores the new sensor reading and the
 * footstep time, which the next event and StepStats.getTodayStepCount rely on.
 */
package com.weldeza.sports.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.bridazo.test.achievement.data.AchievementProvider;
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider;

public final class FootstepRecorderListener implements SensorEventListener {
    private static String tag = "FootstepRecorderListener";

    public static final RecorderHelper helper = new RecorderHelper((byte) 0);

    public static final String getTag() {
        return tag;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event != null) {
            Sensor sensor = event.sensor;
            // 19 is the step counter sensor type
            if (sensor != null && sensor.getType() == 19) {
                Logger.log(tag, " onSensorChanged ");
                // The counter sensor reports a cumulative float count since boot, which is
                // truncated to int here.
                int sensorCount = (int) event.values[0];
                String str = tag;
                Logger.log(str, " Last Time Footstep Happen " + FootstepRecorderProvider.FootstepRecorderClient.getTimeLastFootstepHappen());
                String str2 = tag;
                StringBuilder sb = new StringBuilder(" boot time is today  ");
                // Current wall time minus the time elapsed since boot gives the wall-clock time of
                // the boot; these lines only log it.
                sb.append(System.currentTimeMillis() - SystemClock.elapsedRealtime());
                sb.append("  ");
                sb.append(DateUtils.isSameDay(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
                Logger.log(str2, sb.toString());
                // Runs before the current reading is saved, so getTodayStepCount still uses the
                // previous reading and yields the old day's total to archive.
                if (!DateUtils.isSameDay(FootstepRecorderProvider.FootstepRecorderClient.getTimeLastFootstepHappen())) {
                    int todayStepCount = StepStats.StepStatsHelper.getTodayStepCount();
                    FootstepRecorderProvider.FootstepRecorderClient.saveStepCountToHistory(todayStepCount);
                    FootstepRecorderProvider.FootstepRecorderClient.updateAccumulatedKilometers(todayStepCount);
                    AchievementProvider.AchievementHelper.completeMilestones(todayStepCount);
                    // saveTodayBaseline also calls setTimeLastFootstepHappen, before the boot
                    // check below reads that time again.
                    RecorderHelper.saveTodayBaseline(sensorCount);
                }
                // The last footstep happened before this boot
                if (FootstepRecorderProvider.FootstepRecorderClient.getTimeLastFootstepHappen() < System.currentTimeMillis() - SystemClock.elapsedRealtime()) {
                    // Only the save at the end of this block changes state; the log lines compute
                    // values just for output. For example, a stored reading of 5200, a baseline of
                    // 3000 and a pre-shutdown total of 400 store 2600 as the new total, carrying
                    // the steps counted under the old boot across the sensor reset.
                    String str3 = tag;
                    StringBuilder sb2 = new StringBuilder(" 存储关机前已经走的步数 FootstepRecorderProvider.getSensorCurrentCount(): ");
                    sb2.append(FootstepRecorderProvider.FootstepRecorderClient.getSensorCurrentCount());
                    Logger.log(str3, sb2.toString());
                    String str4 = tag;
                    StringBuilder sb3 = new StringBuilder(" 存储关机前已经走的步数 FootstepRecorderProvider.getStepCountBeforeShutdown(): ");
                    sb3.append(FootstepRecorderProvider.FootstepRecorderClient.getStepCountBeforeShutdown());
                    Logger.log(str4, sb3.toString());
                    int sensorCurrentCount = FootstepRecorderProvider.FootstepRecorderClient.getSensorCurrentCount();
                    int sensorCountTodayBegin = sensorCurrentCount - FootstepRecorderProvider.FootstepRecorderClient.getSensorCountTodayBegin();
                    String str5 = tag;
                    StringBuilder sb4 = new StringBuilder(" 存储关机前已经走的步数 ");
                    sb4.append(FootstepRecorderProvider.FootstepRecorderClient.getStepCountBeforeShutdown() + sensorCountTodayBegin);
                    Logger.log(str5, sb4.toString());
                    FootstepRecorderProvider.FootstepRecorderClient.saveStepCountBeforeShutdown(sensorCountTodayBegin + FootstepRecorderProvider.FootstepRecorderClient.getStepCountBeforeShutdown());
                }
                // Saved after both checks, so that those checks see the previous reading and time.
                FootstepRecorderProvider.FootstepRecorderClient.saveSensorCurrentCount(sensorCount);
                FootstepRecorderProvider.FootstepRecorderClient.setTimeLastFootstepHappen();
                Logger.log(tag, " counterStep  ".concat(String.valueOf(sensorCount)));
            }
        }

    }

    public static final class RecorderHelper {
        private RecorderHelper() {
        }

        public RecorderHelper(byte b) {
            this();
        }

        /**
         * Resets the pre-shutdown total to 0 and chooses today's baseline. If the device booted
         * today, the sensor has counted only today's steps, so the baseline is 0. Otherwise the
         * current reading becomes the baseline: a reading of 12000 at the first event after
         * midnight makes later steps count up from 12000.
         */
        public static void saveTodayBaseline(int sensorCount) {
            Logger.log(FootstepRecorderListener.getTag(), " saveSensorCountTodayBegin \n update last happened time right now \n saveStepCountBeforeShutdown is 0 ");
            FootstepRecorderProvider.FootstepRecorderClient.setTimeLastFootstepHappen();
            FootstepRecorderProvider.FootstepRecorderClient.saveStepCountBeforeShutdown(0);
            if (DateUtils.isSameDay(System.currentTimeMillis() - SystemClock.elapsedRealtime())) {
                Logger.log(FootstepRecorderListener.getTag(), " saveSensorCountTodayBegin 0");
                FootstepRecorderProvider.FootstepRecorderClient.saveSensorCountTodayBegin(0);
                return;
            }
            Logger.log(FootstepRecorderListener.getTag(), "  saveSensorCountTodayBegin  ".concat(String.valueOf(sensorCount)));
            FootstepRecorderProvider.FootstepRecorderClient.saveSensorCountTodayBegin(sensorCount);
        }
    }
}
