// Stand-in for the X5 web engine's TbsShareManager (Tencent TBS, not served): the files an X5 core
// shares with its apps would lie under the app's "tbs" folder; no core is installed, so none is there.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;

public final class TbsShareManager {
    public static File getTbsShareFile(Context context, String name) {
        File file = new File(new File(context.getFilesDir(), "tbs"), name);
        return file.exists() ? file : null;
    }
}
