/*
 * Reads the running app's own version name and version code from the package manager, using the
 * package name of the given context; both methods return a fallback value instead of throwing.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class AppVersionUtil
{
    /**
     * The current version name
     * @param context   The context
     * @return          The version name
     */
	public static String getVersionName(Context context)
	{
	    // A null context gives null, and so does an empty version name, so callers only ever see
	    // null or a non-empty string.
	    if (context == null)
        {
            return null;
        }

	    String versionName = null; 
	    PackageManager manager = context.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			if (versionName != null && versionName.length() > 0)
            {
                return versionName;
            }
			return null;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionName;
	}

    /**
     * The current version code
     * @param context   The context
     * @return          The version code
     */
	public static int getVersionCode(Context context)
	{
        // -1 marks both a null context and a failed package lookup.
        if (context == null)
        {
            return -1;
        }

		int versionCode = -1;
		PackageManager manager = context.getPackageManager();

		try
		{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionCode;
	}
}
