/*
 * Starts the H5 game screen, asking for permissions first when remote config or policy requires
 * it, and can close a running ad video activity by reading the framework's private activity
 * records through reflection. The class-name arrays it exposes are meant as the names argument of
 * finishAdActivities.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

/**
 * 游戏活动页启动器
 */
public final class GameActivityLauncher {
    private final static String[] rewardActivityClasses = {
            "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"};

    private final static String[] fullScreenActivityClasses = {
            "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"};

    public static void launchGame(final Context context, final GameInfo gameInfo, final com.cmcm.cmgame.report.do_.do__2 gameReportListener) {
        boolean request_permission_switch = AdConfigUtils.getValue("", "request_permission_switch", false, boolean.class);
        // Permission is requested only when it is not yet granted and either the remote switch
        // (off by default) or the policy demands it; the game then opens from onAsked, once the
        // request screen calls back.
        if ((request_permission_switch || PermissionRequestPolicy.isRequestRequired()) && !PermissionState.isGranted()) {
            //启动一个Activity来获取权限
            PermissionRequestActivity.start(context, new PermissionRequestActivity.Callback() {
                @Override
                public final void onAsked() {
                    H5GameActivity.open(context, gameInfo, gameReportListener);
                }
            });
        } else {
            H5GameActivity.open(context, gameInfo, gameReportListener);
        }
    }

    public static boolean finishAdActivities(Application app, String[] classNames) {

        try {
            // Walks Application.mLoadedApk, then its mActivityThread, then that thread's
            // mActivities map; a missing field or a null anywhere along the way throws and the
            // method returns false.
            Field mLoadedApkFileld = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkFileld.setAccessible(true);
            Object mloadedApk = mLoadedApkFileld.get(app);
            Field mActivityThreadField = mloadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object activityThread = mActivityThreadField.get(mloadedApk);
            //取得activityThread名为mActivities的字段
            Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            //获取mActivities的值
            Object mActivities = mActivitiesField.get(activityThread);
            //判断是否是Map
            if (mActivities instanceof Map) {
                Map<Object, Object> activities = (Map<Object, Object>) mActivities;
                Set<Map.Entry<Object, Object>> entries = activities.entrySet();
                //遍历
                for (Map.Entry<Object, Object> entry : entries) {
                    Object value = entry.getValue();
                    // getDeclaredField looks only at the runtime class itself, not at its
                    // superclasses.
                    Field activityField = value.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(value);
                    LogUtils.debug("gamesdk_TTReward", "activity name = " + activity.getPackageName() + "," + activity.getLocalClassName());
                    for (String name : classNames) {
                        // getLocalClassName returns the full name for classes outside the app's
                        // package, which is why full SDK class names can match here. Only the
                        // first match is finished, so one call closes at most one activity.
                        if (TextUtils.equals(name, activity.getLocalClassName())) {
                            activity.finish();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    /**
     * Returns the shared array itself, so writing into it changes what every later caller sees.
     */
    public static String[] getRewardActivityClasses() {
        return rewardActivityClasses;
    }

    public static String[] getFullScreenActivityClasses() {
        return fullScreenActivityClasses;
    }
}
