// Stand-in for the Pangle ad SDK (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

/**
 * Holds an image's address and size; isValid needs a non-null URL and positive dimensions.
 */
public class TTImage {
    private final String url;
    private final int width;
    private final int height;

    public TTImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public String getImageUrl() { return url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isValid() { return url != null && width > 0 && height > 0; }
}
