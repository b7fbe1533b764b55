/*
 * Deletes the cached files for a collection of resources under one subdirectory, skipping type 2
 * resources, which are never cached. As a Runnable, it can be posted to run later.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

import net.vallara.autopilot.core.resource.Resource;

public final class ResourceDeleteTask implements Runnable {
    final ResourceCache cache;
    final String subDir;
    final Collection resources;

    public ResourceDeleteTask(ResourceCache cache, String subDir, Collection resources) {
        this.cache = cache;
        this.subDir = subDir;
        this.resources = resources;
    }

    @Override
    public final void run() {
        // An empty subDir does nothing, in line with downloadResources, which caches nothing
        // without one.
        if (TextUtils.isEmpty(subDir)) {
            return;
        }

        for (Object o : resources) {
            Resource resource = (Resource) o;

            if (resource.getType() == 2) {
                continue;
            }

            // Uses the same naming scheme as downloads; a missing file only makes delete return
            // false.
            String path = cache.buildFilePath(resource.url, subDir);
            File file = new File(path);
            file.delete();
        }
    }
}
