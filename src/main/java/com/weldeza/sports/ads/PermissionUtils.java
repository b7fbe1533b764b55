/*
 * Reports whether WRITE_EXTERNAL_STORAGE is currently granted to the given context, using the
 * support library's compatibility permission check.
 */
package com.weldeza.sports.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限工具类
 */
public final class PermissionUtils {
    /**
     * 是否有存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
