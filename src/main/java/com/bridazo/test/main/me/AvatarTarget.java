/*
 * Receives the bitmap loaded for AvatarObserver and shows it, cropped to a circle by
 * ViewUtils.toCircleBitmap, in the owning fragment's avatar view.
 */
package com.bridazo.test.main.me;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bridazo.test.R;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.ViewUtils;

public final class AvatarTarget extends SimpleTarget {
    final AvatarObserver observer;

    AvatarTarget(AvatarObserver avatarObserver) {
        this.observer = avatarObserver;
    }

    @Override
    public final void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkParameterIsNotNull(bitmap, "resource");
        Intrinsics.checkParameterIsNotNull(glideAnimation, "glideAnimation");
        // The view is looked up when the bitmap arrives; if the fragment has no view by then,
        // findCachedView returns null and the bitmap is dropped.
        ImageView imageView = (ImageView) observer.fragment.findCachedView(R.id.userAvatarView);
        if (imageView != null) {
            imageView.setImageBitmap(ViewUtils.toCircleBitmap(bitmap));
        }
    }
}
