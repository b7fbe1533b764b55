package net.vallara.autopilot.core.resource;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A file an autopilot topic refers to: url is its URL (or, for a bundled one, its asset path),
 * md5 the MD5 checksum the download must match (may be empty). getType() is 1 for a remote file and 2
 * for one bundled in the app's assets.
 */
public final class Resource {
    public static final int TYPE_REMOTE = 1;
    public static final int TYPE_ASSET = 2;
    private static final String ASSET_PREFIX = "asset://";

    public final String url;
    public final String md5;
    private final int type;

    private Resource(String url, String md5, int type) {
        this.url = url;
        this.md5 = md5;
        this.type = type;
    }

    /**
     * Where the file is kept on the device once it is there ("" until then).
     */
    private String localPath = "";

    public int getType() {
        return type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * From {"url": ..., "md5": ...}; null when there is no url.
     */
    public static Resource parse(JsonObject json) {
        if (json == null) {
            return null;
        }
        JsonElement md5 = json.get("md5");
        Resource resource = parse(json.has("url") && !json.get("url").isJsonNull() ? json.get("url").getAsString() : null);
        if (resource == null) {
            return null;
        }
        return new Resource(resource.url, md5 != null && !md5.isJsonNull() ? md5.getAsString() : "", resource.type);
    }

    /**
     * From a URL, or "asset://path" for a bundled file; null for an empty value.
     */
    public static Resource parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.startsWith(ASSET_PREFIX)) {
            return new Resource(value.substring(ASSET_PREFIX.length()), "", TYPE_ASSET);
        }
        return new Resource(value, "", TYPE_REMOTE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Resource && TextUtils.equals(((Resource) o).url, url) && ((Resource) o).type == type;
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
