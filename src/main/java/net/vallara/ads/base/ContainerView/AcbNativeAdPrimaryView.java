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
 * The main image or media slot of a native ad: an image loaded from its URL, or a view the vendor supplies.
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private final ImageView imageView;
    private int targetWidth;
    private int targetHeight;

    public AcbNativeAdPrimaryView(Context context) {
        this(context, null);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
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
     * Shows the image at url, at the target size when one is set; an empty url leaves it empty. The
     * image view comes back first when a bind has emptied this view (NativeAd.bindAdViews does).
     */
    public void loadImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView.getParent() == null) {
            addView(imageView, new LayoutParams(-1, -1));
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
    public void showContentView(View content) {
        removeAllViews();
        addView(content, new LayoutParams(-1, -1));
    }
}
