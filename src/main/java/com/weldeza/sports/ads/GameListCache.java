/*
 * Process-wide singleton that tracks up to 10 recently used game keys in an LruCacheMap, seeded in
 * init() from a semicolon-separated preference string. When the map is full or free storage is
 * under 20 MB, adding a new key first deletes the file named by the eldest key from the cache
 * directory.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.io.File;

public class GameListCache {
    private static volatile GameListCache instance = null;
    public static String cacheKey = "LRU_GAMELIST";
    public LruCacheMap<String, String> lruCache;
    private String cacheDir;
    private static int maxSize = 10;

    private GameListCache() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance.
     */
    public static GameListCache getInstance() {
        if (instance == null) {
            synchronized (GameListCache.class) {
                if (instance == null) {
                    instance = new GameListCache();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before put(), which uses lruCache and cacheDir. Empty entries, such as those from
     * an empty stored string, are skipped.
     */
    public final void init(Context context) {
        cacheDir = context.getApplicationInfo().dataDir +
                "/first";
        lruCache = new LruCacheMap<>(maxSize);
        String list = SpUtils.getString(cacheKey, "");
        String[] split = list.split(";");
        for (String cacheItem : split) {
            if (!cacheItem.isEmpty()) {
                lruCache.put(cacheItem, cacheItem);
            }
        }
        new StringBuilder("init: ").append(lruCache.toString());
    }

    public final void put(String game) {
        if (game == null) {
            return;
        }

        String key = null;
        String[] split = game.split("/");
        if (split.length > 5) {
            key = split[4];
        }

        if (key != null) {
            if (lruCache.get(key) == null) {
                if (lruCache.isFull() || DeviceInfo.getAvailableStorageMb() < 20L) {
                    // 缓存已满或存储空间不足时，删除将被淘汰的缓存文件
                    if (lruCache.getEldestKey() != null) {
                        String firstKey = (String) lruCache.getEldestKey();
                        File file = new File(cacheDir + "/" + firstKey);
                        if (file.exists()) {
                            FileUtil.deleteFile(file);
                        }
                    }
                }

                lruCache.put(key, key);
            }
        }

        new StringBuilder("put: ").append(lruCache.toString());
    }
}
