/*
 * Process and system helpers. They extract the path from a file URL, read a system property by
 * running getprop, run tasks that are skipped for good after a linkage error, and find the current
 * process name. getProcessName keeps its first non-empty answer in a static field, and
 * isMainProcess compares that name with the package name. Failures are logged or swallowed and
 * become null or default results instead of exceptions.
 */
package com.weldeza.sports.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProcessUtils {
    private static String fileProtocol = "file";

    public static String getFilePath(String fileUrl) {
        String filePath = null;

        try {
            URL url = new URL(fileUrl);
            String protocol = url.getProtocol();
            if (fileProtocol.equalsIgnoreCase(protocol)) {
                filePath = url.getFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    public static String getSystemProperty(String name, String defValue) {
        String val = defValue;
        Process p = null;
        try {
            // Runs getprop as a child process and takes the first non-empty line of its output.
            // Empty output or any failure leaves defValue. The process is destroyed in the finally
            // block.
            p = Runtime.getRuntime().exec("getprop " + name);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                if (!line.isEmpty()) {
                    val = line;
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return val;
    }

    /**
     * Once added, a tag stays in this set for the life of the process; nothing removes it.
     */
    private static Set<String> failedTags = new HashSet<>();

    /*
     * 出现 NoClassDefFoundError / NoSuchFieldError 时记住该 tag，之后不再执行；
     * 其它异常直接忽略
     */
    public static void runSafely(Runnable task, String tag) {
        if (failedTags.contains(tag)) {
            return;
        }
        try {
            task.run();
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            failedTags.add(tag);
        } catch (Throwable throwable) {
            // ignored
        }

    }

    /**
     * Matches packageName only in the default process. A secondary process with a name like
     * pkg:remote gives false, and so does a null process name.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    private static String cachedProcessName = "";

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        String processName = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes. readLine does not
            // stop at NUL, but trim strips those bytes because they are below space. An empty file
            // makes readLine return null, and the resulting exception is caught below.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            try {
                processName = mBufferedReader.readLine().trim();
            } finally {
                mBufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Falls back to ActivityManager when /proc gave nothing, matching entries by this
            // process's pid.
            if (TextUtils.isEmpty(processName)) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList != null) {
                    int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                        if (info.pid == myPid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // ignored
        }

        // A null or empty result is stored too, but the isEmpty check above treats it as a miss,
        // so the lookup runs again on the next call.
        cachedProcessName = processName;
        return processName;
    }

}
