/*
 * Answers app-info queries from other processes through ContentProvider.call. The method string
 * picks one of three operations; their inputs are read from the extras Bundle and passed to the
 * AppInfoManager singleton, and the result is put into a new Bundle. The row-based overrides
 * (insert, query, update, delete and getType) only return null or 0.
 */
package com.tormerio.device.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AppInfoManager;

import java.util.ArrayList;

public class AppInfoProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();

        // The class loader is set before any value is read so that unparcelling HSAppFilter and
        // its Rule objects can resolve this app's classes.
        if(extras != null){
            extras.setClassLoader(HSApplication.getContext().getClassLoader());
        }

        // Any exception is printed and swallowed, so the caller gets whatever was put in the
        // bundle so far, often nothing, instead of an error.
        try {
            // Missing extras still give an explicit null or false under the expected key, while an
            // unrecognised method name returns an empty bundle.
            if ("METHOD_CREATE_APP_INFO".equals(method)){
                if (extras != null) {
                    // EXTRA_KEY_CLASS_TYPE must hold a Class object; any other Serializable fails
                    // this cast, and the exception is caught below.
                    final Class infoClass = (Class) extras.getSerializable("EXTRA_KEY_CLASS_TYPE");
                    final String targetPackage = extras.getString("EXTRA_KEY_PACKAGE_NAME");
                    final Parcelable appInfo = AppInfoManager.InstanceHolder.getInstance().createAppInfo(infoClass, targetPackage);
                    bundle.putParcelable("EXTRA_KEY_APP_INFO", appInfo);
                } else {
                    bundle.putParcelable("EXTRA_KEY_APP_INFO", null);
                }
            } else if ("METHOD_GET_INSTALLED_APP_INFO_LIST".equals(method)) {
                if (extras != null) {
                    final Class infoClass = (Class) extras.getSerializable("EXTRA_KEY_CLASS_TYPE");
                    final HSAppFilter filter = extras.getParcelable("EXTRA_KEY_APP_FILTER");
                    final ArrayList<? extends Parcelable> appInfoList = AppInfoManager.InstanceHolder.getInstance().getInstalledAppInfoList(infoClass, filter);
                    bundle.putParcelableArrayList("EXTRA_KEY_APP_INFO_LIST", appInfoList);
                } else {
                    bundle.putParcelableArrayList("EXTRA_KEY_APP_INFO_LIST", null);
                }
            } else if ("METHOD_IS_VALID".equals(method)) {
                if (extras != null) {
                    final String packageName = extras.getString("EXTRA_KEY_PACKAGE_NAME");
                    final HSAppFilter filter = extras.getParcelable("EXTRA_KEY_APP_FILTER");
                    final boolean valid = AppInfoManager.InstanceHolder.getInstance().isValid(packageName, filter);
                    bundle.putBoolean("EXTRA_KEY_IS_VALID", valid);
                } else {
                    bundle.putBoolean("EXTRA_KEY_IS_VALID", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
