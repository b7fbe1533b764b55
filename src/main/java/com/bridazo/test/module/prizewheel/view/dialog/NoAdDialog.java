/*
 * Shows a full-screen dialog with a try-again button and a close icon. The try-again button gets a
 * rounded orange background drawn in code. On API 21 and later that background is a ripple; on
 * older versions it is a press-state wrapper. Try-again dismisses the dialog and then clicks the
 * spin button of the attached prize wheel; the close icon only dismisses.
 */
package com.bridazo.test.module.prizewheel.view.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.test.R;
import com.bridazo.test.module.prizewheel.BaseFullScreenDialogFragment;
import com.bridazo.test.module.prizewheel.PrizeWheelLayout;
import com.weldeza.sports.ads.AppDensityUtils;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.PressStateDrawable;

public class NoAdDialog extends BaseFullScreenDialogFragment {

    /**
     * Set by the caller before the dialog is shown; when it is null, try-again only dismisses.
     */
    public PrizeWheelLayout prizeWheelLayout;

    @Override
    public int show(final FragmentTransaction transaction, final String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_no_ad, container, false);
        final View tryAgainButton = rootView.findViewById(R.id.btn_try_again);

        // 6 dp is converted to pixels; the corner radius is applied only when the result is
        // non-zero.
        float radius = AppDensityUtils.dpToPx(6);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(0xFFFFB400);
        if (radius != 0) {
            normalDrawable.setCornerRadius(radius);
        }
        normalDrawable.setShape(GradientDrawable.RECTANGLE);

        Drawable backgroundDrawable;
        // RippleDrawable exists only from API 21, so older devices use PressStateDrawable around
        // the same rounded shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a null mask, the ripple is clipped to the rounded content drawable, so it does
            // not spill past the corners.
            backgroundDrawable = new RippleDrawable(ColorStateList.valueOf(0xFFCCCCCC), normalDrawable, null);
        } else {
            backgroundDrawable = new PressStateDrawable(normalDrawable);
        }

        tryAgainButton.setBackground(backgroundDrawable);

        tryAgainButton.setOnClickListener(view -> {
            // The dialog is dismissed before the click. performClick runs the spin button's own
            // click listener as if it were tapped, so a new spin starts from the wheel's normal
            // path.
            dismissAllowingStateLoss();
            if (prizeWheelLayout != null) {
                Logger.log("LotteryWheelLayoutLog", "performSpinClick()");
                prizeWheelLayout.spinView.spinButton.performClick();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());

        return rootView;
    }
}
