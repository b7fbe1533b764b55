/*
 * Runnable that holds the arguments for ResourceCache.downloadResources, so a download batch can
 * be posted and run later.
 */
package com.weldeza.sports.ads;

import java.util.List;

public final class ResourceLoadTask implements Runnable {
    final ResourceCache cache;
    final List resources;
    final String subDir;
    final Runnable onComplete;

    public ResourceLoadTask(ResourceCache cache, List resources, String subDir, Runnable onComplete) {
        this.cache = cache;
        this.resources = resources;
        this.subDir = subDir;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        this.cache.downloadResources(resources, subDir, onComplete);
    }
}
