package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The icon slot of a native ad: an image loaded from its URL, or a view the vendor supplies.
 */
public class AcbNativeAdIconView extends FrameLayout {
    private final ImageView imageView;
    private int targetWidth;
    private int targetHeight;

    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(-1, -1));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getNormalImageView() {
        return imageView;
    }

    public void setTargetSizePX(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setBitmapConfig(Bitmap.Config config) {
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /**
     * Shows the image at url, at the target size when one is set; an empty url leaves it empty.
     */
    public void o(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (targetWidth > 0 && targetHeight > 0) {
            Glide.with(context).load(url).override(targetWidth, targetHeight).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Shows the vendor's own view in place of the image.
     */
    public void o(View content) {
        removeAllViews();
        addView(content, new LayoutParams(-1, -1));
    }
}
