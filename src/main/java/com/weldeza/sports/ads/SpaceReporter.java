/*
 * Background task named reportSpaceInfo. It measures the app's data directory, its "first"
 * subdirectory and the free storage, and counts the directories listed under "first". It then
 * sends all four numbers in one SpaceCollectRequest.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.io.File;
import java.util.List;

public final class SpaceReporter implements ThreadPoolManager.NamedRunnable {

    final Context context;

    public SpaceReporter(Context context) {
        this.context = context;
    }

    @Override
    public String getTaskName() {
        return "reportSpaceInfo";
    }

    @Override
    public void run() {
        String firstDir = context.getApplicationInfo().dataDir + "/first";
        // Integer division by 1024*1024 truncates, so a size of 5,500,000 becomes 5.
        long firstDirUsed = FileUtil.getDirSize(firstDir) / (1024L * 1024L);
        long dataDirUsed = FileUtil.getDirSize(context.getApplicationInfo().dataDir) / (1024L * 1024L);

        long leftSpace = DeviceInfo.getAvailableStorageMb();
        List<File> subFiles = FileUtil.listFiles(firstDir);
        int firstDirNum = 0;
        // A null listing counts as zero directories, and plain files in the list are not counted.
        if (subFiles != null) {
            for (File file : subFiles) {
                if (file.isDirectory()) {
                    firstDirNum += 1;
                }
            }
        }
        SpaceCollectRequest request = new SpaceCollectRequest();
        request.putLong("data_dir_used", dataDirUsed);
        request.putLong("first_dir_used", firstDirUsed);
        request.putLong("first_dir_num", firstDirNum);
        request.putLong("left_space_size", leftSpace);
        request.report();
    }

}
