/*
 * Process-wide, thread-safe store of like state per group id. Liked and unliked flags share one
 * map, with unliked keys carrying an "un" prefix, and a separate set holds pending ids. Every
 * method ignores ids of zero or less. Flags are only ever set to true and never removed, so one id
 * can be both liked and unliked.
 */
package com.bytedance.sdk.dp.draw;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LikeStore {
    private static final Map<String, Boolean> likeFlags = new ConcurrentHashMap<>();

    private static final Set<Long> pendingIds = new CopyOnWriteArraySet<>();

    public static void addPending(long groupId) {
        if (groupId > 0) {
            pendingIds.add(groupId);
        }

    }
    public static void setLiked(long groupId) {
        if (groupId > 0) {
            likeFlags.put(String.valueOf(groupId), true);
        }
    }


    public static void setUnliked(long groupId) {
        if (groupId > 0) {
            // For example, group 42 is stored under "un42", separate from its liked key "42".
            String key = "un" + groupId;
            likeFlags.put(key, true);
        }
    }

    /**
     * A missing entry counts as not liked; the same holds for isUnliked.
     */
    public static boolean isLiked(long groupId) {
        if (groupId > 0) {
            Boolean like = likeFlags.get(String.valueOf(groupId));
            if (like != null && like) {
                return true;
            }
        }
        return false;
    }


    public static boolean isUnliked(long groupId) {
        if (groupId > 0) {
            String key = "un" + groupId;
            Boolean unlike = likeFlags.get(key);
            if (unlike != null && unlike) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPending(long groupId) {
        return groupId > 0 && pendingIds.contains(groupId);
    }

    public static void removePending(long groupId) {
        if (groupId > 0) {
            pendingIds.remove(groupId);
        }
    }
}
