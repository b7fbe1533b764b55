/*
 * Keeps the avatar image in step with an observed avatar value. A null or empty value shows the
 * bundled default image. Any other value is loaded as a bitmap and handed to an AvatarTarget for
 * display.
 */
package com.bridazo.test.main.me;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.R;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.Observer;

final class AvatarObserver<T> implements Observer {
    final MeFragment fragment;

    AvatarObserver(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        Logger.log(MeFragment.getLogTag(fragment), "MeFragment, avatar: ".concat(String.valueOf(str)));
        // Only null or an exactly empty string falls back to the default; a blank value such as "
        // " still goes to Glide.
        if (str == null || "".equals(str.toString())) {
            ImageView imageView = (ImageView) fragment.findCachedView(R.id.userAvatarView);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_user_default_avatar);
            }
        } else {
            Glide.with(HSApplication.getContext()).load(str).asBitmap().into(new AvatarTarget(this));
        }
    }
}
