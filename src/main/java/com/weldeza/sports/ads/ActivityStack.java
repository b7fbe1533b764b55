/*
 * Keeps two static stacks of activities, one for those created and one for those started, with the
 * most recently first-added entry at the top, the end of the list. Adds skip activities already
 * present, so re-adding one does not move it. Removing a present activity first notifies the
 * native, express and general ad managers and the ad source factory with it, and only then drops
 * it from the list. Removing an absent activity does nothing.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {
    /**
     * Both lists are created in the static block below, so they are never null once the class is
     * loaded; the end of each list is its top.
     */
    private static ArrayList<Activity> createdActivities;
    private static ArrayList<Activity> startedActivities;

    /**
     * 添加“已创建”的 Activity，第一次添加时放到栈顶
     */
    public static void addCreatedActivity(Activity value) {
        if (!ActivityStack.createdActivities.contains(value)) {
            ActivityStack.createdActivities.add(value);
        }
    }

    /**
     * 添加“已启动”的 Activity，第一次添加时放到栈顶
     */
    public static void addStartedActivity(Activity value) {
        if (!ActivityStack.startedActivities.contains(value)) {
            ActivityStack.startedActivities.add(value);
        }
    }

    /**
     * @return Activity 居于栈顶的“已创建”的 Activity
     */
    public static Activity getTopCreatedActivity() {
        // An empty stack yields null, so callers must handle a missing activity.
        if (!ActivityStack.createdActivities.isEmpty()) {
            return ActivityStack.createdActivities.get(ActivityStack.createdActivities.size() - 1);
        }
        return null;
    }

    /**
     * @return Activity 居于栈顶的“已启动”的 Activity
     */
    public static Activity getTopStartedActivity() {
        if (!ActivityStack.startedActivities.isEmpty()) {
            return ActivityStack.startedActivities.get(ActivityStack.startedActivities.size() - 1);
        }
        return null;
    }

    /**
     * 删除“已创建”的 Activity
     */
    public static void removeCreatedActivity(Activity value) {
        // The notifications run while the activity is still in the list.
        if (ActivityStack.createdActivities.contains(value)) {
            NativeAdTypeManager.getInstance().notifyActivity(value);
            ExpressAdTypeManager.getInstance().notifyActivity(value);
            AdManager.getInstance().notifyActivity(value);
            AdSourceFactory.getInstance().notifyActivity(value);
            ActivityStack.createdActivities.remove(value);
        }
    }

    /**
     * 删除“已启动”的 Activity，同时销毁掉所有广告
     */
    public static void removeStartedActivity(Activity value) {
        if (ActivityStack.startedActivities.contains(value)) {
            NativeAdTypeManager.getInstance().notifyActivity(value);
            ExpressAdTypeManager.getInstance().notifyActivity(value);
            AdSourceFactory.getInstance().notifyActivity(value);
            AdManager.getInstance().notifyActivity(value);
            ActivityStack.startedActivities.remove(value);
        }
    }

    static {
        ActivityStack.createdActivities = new ArrayList<Activity>();
        ActivityStack.startedActivities = new ArrayList<Activity>();
    }
}
