/*
 * Computes today's step count from the values stored by the footstep recorder, and converts step
 * counts into distance, duration and calorie text. getTodayStepCount combines the latest sensor
 * reading, today's baseline, any pre-shutdown total and a random-step offset fetched from the
 * recorder's provider. The formatting methods are pure arithmetic on the step count, and the outer
 * static methods delegate to the helper.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import android.os.Bundle;

import com.bridazo.test.footsteprecorder.FootstepRecorderProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class StepStats {
    public static final StepStatsHelper helper = new StepStatsHelper((byte) 0);

    public static final class StepStatsHelper {
        private StepStatsHelper() {
        }

        public StepStatsHelper(byte b) {
            this();
        }

        /**
         * Any exception returns 0, including the NullPointerException thrown when the provider
         * call returns null.
         */
        public static int getTodayStepCount() {
            int randomStep;
            int stepsSinceTodayBegin;
            try {
                int sensorCurrentCount = FootstepRecorderProvider.FootstepRecorderClient.getSensorCurrentCount();
                int stepCountBeforeShutdown = FootstepRecorderProvider.FootstepRecorderClient.getStepCountBeforeShutdown();
                Bundle call = ProviderCaller.callProvider(FootstepRecorderProvider.FootstepRecorderClient.getAuthorityUri(), FootstepRecorderProvider.getMethodGetRandomStep(), null);
                if (call == null) {
                    Intrinsics.throwNpe();
                }
                randomStep = call.getInt(FootstepRecorderProvider.getKeyRandomStep(), 0);
                // With a pre-shutdown total, the whole current reading is added without
                // subtracting the baseline, for example 2600 + 300 + 5 = 2905.
                if (stepCountBeforeShutdown > 0) {
                    return stepCountBeforeShutdown + sensorCurrentCount + randomStep;
                }
                // For example, a reading of 5200, a baseline of 3000 and an offset of 5 give 2205.
                stepsSinceTodayBegin = sensorCurrentCount - FootstepRecorderProvider.FootstepRecorderClient.getSensorCountTodayBegin();
                if (stepsSinceTodayBegin < 0) {
                    // The sensor counter was reset, so restart today's baseline
                    FootstepRecorderProvider.FootstepRecorderClient.saveSensorCountTodayBegin(0);
                    // After the reset, the whole reading counts as today's steps.
                    return sensorCurrentCount + randomStep;
                }
            } catch (Exception e) {
                return 0;
            }
            return stepsSinceTodayBegin + randomStep;
        }

        /**
         * Multiplies steps by 0.0006 and keeps one decimal, rounding down. 12345 steps give "7.4",
         * and zero gives "0".
         */
        public static String formatDistance(int stepCount) {
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            String format = decimalFormat.format(((float) (stepCount * 6)) / 10000.0f);
            Intrinsics.checkExpressionValueIsNotNull(format, "format.format(stepCount * 6 / 10000f)");
            return format;
        }

        /**
         * Formats the minutes from stepsToMinutes as hours:minutes, truncating fractions. 1000
         * steps (7.2 minutes) give "00:07", 5000 steps (36.0) give "00:36", and 10000 steps (72.0)
         * give "01:12". Hours of 100 or more print all their digits.
         */
        public static String formatDuration(int stepCount) {
            float stepsToMinutes = stepsToMinutes(stepCount);
            StringBuilder sb;
            if (stepsToMinutes < 10.0f) {
                sb = new StringBuilder("00:0");
                sb.append((int) stepsToMinutes);
            } else if (!(stepsToMinutes < 60.0f)) {
                int hours = (int) (stepsToMinutes / 60.0f);
                String str = String.valueOf(hours);
                String hourText = hours < 10 ? "0".concat(str) : str;
                int minutes = (int) (stepsToMinutes - hours * 60);
                String minuteText = minutes < 10 ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes);
                sb = new StringBuilder();
                sb.append(hourText);
                sb.append(':');
                sb.append(minuteText);
            } else {
                sb = new StringBuilder("00:");
                sb.append((int) stepsToMinutes);
            }
            return sb.toString();
        }

        /**
         * 0.0072 minutes per step, so 5000 steps are 36.0 minutes.
         */
        public static float stepsToMinutes(int stepCount) {
            return ((float) (stepCount * 72)) / 10000.0f;
        }

        /**
         * Minutes times 204 / 60, which is 3.4 per minute, kept to one decimal and rounded down.
         * 5000 steps give "122.4".
         */
        public static String formatCalories(int stepCount) {
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            String format = decimalFormat.format(((double) stepsToMinutes(stepCount)) * 204.0d / 60.0d);
            Intrinsics.checkExpressionValueIsNotNull(format, "format.format(3.4 * WEIG\u2026tepCount(stepCount) / 60)");
            return format;
        }
    }

    // Outer forms that callers use.
    public static int getTodayStepCount() { return StepStatsHelper.getTodayStepCount(); }
    public static String formatDistance(int stepCount) { return StepStatsHelper.formatDistance(stepCount); }
    public static String formatDuration(int stepCount) { return StepStatsHelper.formatDuration(stepCount); }
    public static String formatCalories(int stepCount) { return StepStatsHelper.formatCalories(stepCount); }
}
