/*
 * Queues one resource download by wrapping a ResourceDownloadTask as the item's group. The queue
 * treats two items as the same download when their targets match.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import net.vallara.autopilot.core.resource.Resource;

final class ResourceDownloadItem extends QueuedTask {
    ResourceDownloadItem(Resource res, String dest) {
        super(new ResourceDownloadTask(res, dest));
    }

    /**
     * Both accessors cast the group back to the ResourceDownloadTask built in the constructor.
     */
    private String getDestPath() {
        ResourceDownloadTask task = (ResourceDownloadTask) getGroup();
        return task.destPath;
    }

    private Resource getResource() {
        ResourceDownloadTask task = (ResourceDownloadTask) getGroup();
        return task.resource;
    }

    @Override
    public final boolean isConflictWith(QueuedTask other) {
        // Two items match only when both the destination path and resource.url are equal.
        if (other instanceof ResourceDownloadItem) {
            ResourceDownloadItem another = (ResourceDownloadItem) other;
            return TextUtils.equals(getDestPath(), another.getDestPath())
                    && TextUtils.equals(getResource().url, another.getResource().url);
        }
        return false;
    }
}
