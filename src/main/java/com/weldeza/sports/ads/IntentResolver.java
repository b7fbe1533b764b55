/*
 * Reports whether an intent can open an app. It asks PackageManager for the activities matching
 * the intent, with their resolved filters, and returns true only when one of them has a filter
 * that declares both a data authority and a data path. Any RuntimeException counts as no match.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 对 Intent 进行分析的工具。
 *
 */
public final class IntentResolver
{
    public static String value;
    /**
     * 判断一个 Intent 是否能打开应用。
     *
     * @param context 上下文
     * @param intent 待分析的 Intent
     * @return true 表示能够打开，否则无法打开。
     */
    public static boolean canHandleIntent(Context context, Intent intent)
    {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_RESOLVED_FILTER fills ResolveInfo.filter; without this flag, filter would be
            // null and the method would always return false.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                return false;
            }
            for (ResolveInfo info : resolveInfos) {
                IntentFilter filter = info.filter;
                // A match whose filter declares only a scheme, with no authority or no path, is
                // not counted, so a generic handler for a whole scheme does not make the intent
                // count as openable.
                if (filter != null
                        // check authority
                        // 检查数据授权
                        && filter.countDataAuthorities() != 0
                        // check path
                        // 检查可用路径
                        && filter.countDataPaths() != 0 && info.activityInfo != null) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
        }

        // This is reached on an empty result, on no qualifying filter, and on any RuntimeException
        // from the package query.
        return false;
    }
}
