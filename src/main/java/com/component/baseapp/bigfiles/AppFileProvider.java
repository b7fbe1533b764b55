package com.component.baseapp.bigfiles;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tormerio.app.framework.HSApplication;

import java.io.File;

/**
 * The app's FileProvider (authority "<package>.fileprovider", paths in framework_provider_paths).
 */
public class AppFileProvider extends FileProvider {

    /** A content URI that other apps may read for a file under the provider's paths. */
    public static Uri getFileUri(File file) {
        Context context = HSApplication.getContext();
        return getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
