/*
 * Builds native interstitial ad views from layout resources. Each layout is inflated without being
 * attached to its parent. Its ad-content part is then wrapped in a NativeAdContainerView by
 * bindAdViews, which registers the title, subtitle, action, choice, icon and primary views and
 * fills them from the ad. A close button that finishes the activity is wired up. inflateEffect
 * takes its layouts from a LayoutEffect and a close icon from a CloseButtonType, then adjusts
 * per-effect title text and percent-based placement of the content; inflateLayout takes layout and
 * view ids from a ViewConfig instead.
 */
package com.weldeza.sports.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButton;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButtonForEffect7;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButtonForEffect7SweepUpdater;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButtonForEffect7SweepEndListener;

public final class NativeInterstitialInflater {



  /**
   * Each effect pairs an outer layout with the content layout wrapped inside it. fromName maps
   * config names without regard to case, so "effect_land" and "EFFECT_LAND" both give EFFECT_LAND.
   */
  public enum LayoutEffect {
    EFFECT_4(R.layout.acb_native_interstitial_effect_4, R.layout.acb_native_interstitial_effect_4_content),
    EFFECT_5(R.layout.acb_native_interstitial_effect_5, R.layout.acb_native_interstitial_effect_5_content),
    EFFECT_6(R.layout.acb_native_interstitial_effect_6, R.layout.acb_native_interstitial_effect_6_content),
    EFFECT_7(R.layout.acb_native_interstitial_effect_7, R.layout.acb_native_interstitial_effect_7_content),
    EFFECT_388_690_C(R.layout.acb_native_interstitial_effect_388_690_c, R.layout.acb_native_interstitial_effect_388_690_c_content),
    EFFECT_LAND(R.layout.acb_native_interstitial_effect_land, R.layout.acb_native_interstitial_effect_land_content);

    int layoutResId;
    int contentLayoutResId;

    LayoutEffect(int layoutResId, int contentLayoutResId) {
      this.layoutResId = layoutResId;
      this.contentLayoutResId = contentLayoutResId;
    }

    /**
     * Keys are the constant names lower-cased with the English locale, built once when the enum is
     * loaded.
     */
    private final static HashMap<String, LayoutEffect> effectByName = new HashMap<>();

    static {
      for (LayoutEffect layoutEffect : LayoutEffect.values()) {
        effectByName.put(layoutEffect.toString().toLowerCase(Locale.ENGLISH), layoutEffect);
      }
    }

    /**
     * name must not be null. Any name that matches no constant, such as "effect_9", falls back to
     * EFFECT_4.
     */
    public static LayoutEffect fromName(String name) {
      LayoutEffect layoutEffect = effectByName.get(name.toLowerCase(Locale.ENGLISH));
      return layoutEffect == null ? EFFECT_4 : layoutEffect;
    }
  }

  /**
   * May be 0 when no close button is required, other parameters assumed as R.mipmap.xxx
   */
  public enum CloseButtonType {
    TYPE_0(0),
    TYPE_1(R.mipmap.acb_native_interstitial_closebutton_translucent),
    TYPE_2(R.mipmap.acb_native_interstitial_closebutton),
    TYPE_3(R.mipmap.acb_native_interstitial_closebutton_gray);

    private int iconResId;

    CloseButtonType(int iconResId) {
      this.iconResId = iconResId;
    }

    private static final HashMap<String, CloseButtonType> typeByName = new HashMap<>();
    static {
      for (CloseButtonType type : CloseButtonType.values()) {
        typeByName.put(type.toString().toLowerCase(Locale.ENGLISH), type);
      }
    }

    /**
     * An unknown name gets a default by vendor: "FacebookNative" in any case gives TYPE_1, and any
     * other vendor gives TYPE_0, which inflateEffect hides. vendor is read only in that case,
     * while name must always be non-null.
     */
    public static CloseButtonType fromName(String name, String vendor) {
      CloseButtonType type = typeByName.get(name.toLowerCase(Locale.ENGLISH));
      if (type == null) {
        if(vendor.equalsIgnoreCase("FacebookNative")){
          type = TYPE_1;
        }else {
          type = TYPE_0;
        }

      }
      return type ;
    }
  }

  /**
   * Read only by inflateEffect, and only in a debuggable build when non-empty; it then replaces
   * the title text of the ad view.
   */
  public static String titleOverride = null;

  /**
   * Create and returns a View inflated form the specified layout, already loaded with an ad
   * The layout should contain the specified resource id, which it will be inflated as the ad's
   * content view.
   * @param activity {@link Activity} which owns this layout, finished by the close button
   * @param layoutRoot Parent used for inflating the layout
   * @param contentConfig Resource ids describe where the title, subtitle, image, etc should go within an
   *                      inflated <code>native ad</code> layout.
   */
  public static View inflateLayout(final Activity activity, ViewGroup layoutRoot,
                                   ViewConfig layoutConfig, NativeViewIds contentConfig, NativeInterstitialAd ad) {
    LayoutInflater layoutInflater = LayoutInflater.from(activity);
    // layoutRoot only supplies layout params and the inflated view is not attached, so the
    // returned view has no parent yet.
    ViewGroup rootView = (ViewGroup) layoutInflater.inflate(layoutConfig.layoutRes, layoutRoot, false);
    ViewGroup adAreaContainer = (ViewGroup)rootView.findViewById(layoutConfig.adAreaId);
    // The content layout is inflated against the ad area for its layout params, wrapped by
    // bindAdViews, and only the wrapper is added to the area.
    adAreaContainer.addView(bindAdViews(
      activity,
      (ViewGroup) layoutInflater.inflate(contentConfig.layoutId, adAreaContainer, false),
      contentConfig,
      ad
    ));

    // The close button, title and subtitle ids come from the config's weight, count and limit
    // fields. Each lookup may find nothing, and text is set only on views that are TextViews.
    final View closeButton = rootView.findViewById(layoutConfig.weight);
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          activity.finish();
        }
      });
    }
    // Show the close button above the ad content
    rootView.bringChildToFront(closeButton);

    View titleView = rootView.findViewById(layoutConfig.count);
    if (titleView != null && titleView instanceof TextView) {
      ((TextView) titleView).setText(ad.title);
    }
    View subtitleView = rootView.findViewById(layoutConfig.limit);
    if (subtitleView != null && subtitleView instanceof TextView) {
      ((TextView) subtitleView).setText(ad.description);
    }

    return rootView;
  }

  /**
   * Inflates the layout of the given effect, loaded with the ad and a close button of the given type.
   */
  public static View inflateEffect(Activity activity, ViewGroup rootView,
                                   LayoutEffect layoutEffect, CloseButtonType closeButtonType,
                                   final NativeInterstitialAd ad) {
    LayoutInflater layoutInflater = LayoutInflater.from(activity);
    // The parameter is reused: the passed parent only supplies layout params for the outer layout,
    // and the variable then holds the new root.
    rootView = (ViewGroup) layoutInflater.inflate(layoutEffect.layoutResId, rootView, false);

    ViewGroup adContentLayout = (ViewGroup) layoutInflater
                    .inflate(layoutEffect.contentLayoutResId, rootView, false);

    // bindAdViews reads mediaId as the subtitle view, bodyId as the action view, ctaId as the
    // choice view and privacyId as the primary view, so these ids follow those roles.
    NativeViewIds layoutConfig = new NativeViewIds(layoutEffect.layoutResId);
    layoutConfig.titleId = R.id.title;
    layoutConfig.mediaId = R.id.subtitle;
    layoutConfig.bodyId = R.id.action;
    layoutConfig.ctaId = R.id.choice;
    layoutConfig.iconId = R.id.icon;
    layoutConfig.privacyId = R.id.primary_view;

    final NativeAdContainerView adView = bindAdViews(activity, adContentLayout, layoutConfig,ad);
    rootView.addView(adView);

    // For EFFECT_388_690_C the close button sits in the content layout, so it is looked up in the
    // wrapped ad view; every other effect looks in the outer layout. The cast needs the view under
    // close_btn to be an AppCompatImageView.
    AppCompatImageView closeButton = (AppCompatImageView) (layoutEffect.name().equals("EFFECT_388_690_B")
            || layoutEffect.name().equals("EFFECT_388_690_C") ? adView.findViewById(R.id.close_btn) : rootView.findViewById(R.id.close_btn));
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          activity.finish();
        }
      });

      // Replaces the title text that was set when bindAdViews filled the ad.
      if (GoldenEyeLogger.isDebuggable() && !TextUtils.isEmpty(titleOverride)) {
        TextView titleView = (TextView)adView.findViewById(R.id.title);
        titleView.setText(titleOverride);
      }

      // Show the close button above the ad content
      rootView.bringChildToFront(closeButton);
    }

    // TYPE_0 has icon id 0, so the button becomes invisible but keeps its space and click
    // listener; every other type sets its mipmap as the image.
    if(closeButton != null && closeButtonType.iconResId == 0){
      closeButton.setVisibility(View.INVISIBLE);
    }else if (closeButton != null) {
      closeButton.setImageResource(closeButtonType.iconResId);
    }

    // The casts in the EFFECT_4 to EFFECT_7 cases need adView's layout params to be
    // PercentRelativeLayout params. EFFECT_388_690_C has no case and returns the root as built.
    switch (layoutEffect) {
      case EFFECT_LAND: {
        // Replaces adView's params so it fills the root; this case returns before the shared
        // return below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);

        // nextInt(1000) yields 0 to 999, so the label reads anywhere from "4000 Reviews" to "4999
        // Reviews", drawn anew on each inflate.
        int randomInt = new Random().nextInt(1000) + 4000;
        View reviewView = rootView.findViewById(R.id.reviews);
        if (reviewView != null && reviewView instanceof TextView) {
          ((TextView) reviewView).setText(randomInt + " Reviews");
        }


        View iconView = adView.findViewById(layoutConfig.iconId);
        // The icon is hidden when the debug switch is on in a debuggable build, or when the ad has
        // no icon text and the view exists.
        boolean debugHide = GoldenEyeLogger.isDebuggable() && hideIcons;
        if (debugHide || (TextUtils.isEmpty(ad.nativeAd.getIconText()) && iconView != null)) {
          iconView.setVisibility(View.GONE);
        }

        return rootView;
      }

      case EFFECT_4: {
        // EFFECT_4 fills both custom_title and custom_subtitle, EFFECT_5 and EFFECT_6 fill
        // custom_title only, and EFFECT_7 neither, so each layout must contain the views its case
        // looks up.
        TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
        TextView customSubTitle = (TextView) rootView.findViewById(R.id.custom_subtitle);
        customTitle.setText(ad.title);
        customSubTitle.setText(ad.description);

        // The top-margin and height fractions add up to 1 in every case: 0.2 + 0.8 here, then
        // 0.211 + 0.789, 0.28 + 0.72 and 0.11 + 0.89 below.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.getPercentLayoutInfo().topMarginPercent = 0.2f;
        layoutParams.getPercentLayoutInfo().heightPercent = 0.8f;
        adView.setLayoutParams(layoutParams);
      }
      break;

      case EFFECT_5: {
        TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
        customTitle.setText(ad.title);

        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.getPercentLayoutInfo().topMarginPercent = 0.211f;
        layoutParams.getPercentLayoutInfo().heightPercent = 0.789f;
        adView.setLayoutParams(layoutParams);
      }
      break;

      case EFFECT_6: {
        TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
        customTitle.setText(ad.title);

        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.getPercentLayoutInfo().topMarginPercent = 0.28f;
        layoutParams.getPercentLayoutInfo().heightPercent = 0.72f;
        adView.setLayoutParams(layoutParams);
      }
      break;

      case EFFECT_7: {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.getPercentLayoutInfo().topMarginPercent = 0.11f;
        layoutParams.getPercentLayoutInfo().heightPercent = 0.89f;
        adView.setLayoutParams(layoutParams);
      }
      break;
    }
    return rootView;
  }

  /**
   * Wraps the content view in an ad container and binds its title, subtitle, action, choice,
   * icon and primary views to the ad.
   */
  private static NativeAdContainerView bindAdViews(Activity context, View contentView, NativeViewIds contentConfig,
                                                final NativeInterstitialAd ad) {
    // The content view is wrapped first, so the views found below are registered on the container
    // that fillAd fills at the end.
    NativeAdContainerView adContainerView = new NativeAdContainerView(context);
    adContainerView.setContentView(contentView);

    // The view under mediaId is bound as the subtitle and kept in bodyView, because it is rebound
    // as the body when the ad has no subtitle.
    View titleView = contentView.findViewById(contentConfig.titleId);
    if (titleView != null && titleView instanceof TextView) {
      adContainerView.setAdTitleView((TextView)titleView);
    }
    View bodyView = contentView.findViewById(contentConfig.mediaId);
    if (bodyView != null && bodyView instanceof TextView) {
      adContainerView.setAdSubTitleView((TextView)bodyView);
    }
    NativeAd nativeAd = ad.nativeAd;
    // Without a subtitle the subtitle view shows the ad body instead
    if (TextUtils.isEmpty(nativeAd.getSubtitle()) || TextUtils.isEmpty(nativeAd.getSubtitle().trim())) {
      // A subtitle made only of whitespace also counts as missing; when the lookup found nothing,
      // null is passed on.
      adContainerView.setAdBodyView((TextView)bodyView);
      adContainerView.setAdSubTitleView(null);
    }

    // The view under bodyId is the action view; it is kept so the flash setup below can check its
    // type.
    View actionView = contentView.findViewById(contentConfig.bodyId);
    if (actionView != null) {
      adContainerView.setAdActionView(actionView);
    }
    final View choiceViews = contentView.findViewById(contentConfig.ctaId);
    if (choiceViews != null && choiceViews instanceof ViewGroup) {
      adContainerView.setAdChoiceView((ViewGroup)choiceViews);
    }
    View iconView = contentView.findViewById(contentConfig.iconId);

    if (iconView != null && iconView instanceof AcbNativeAdIconView) {
      adContainerView.setAdIconView((AcbNativeAdIconView) iconView);
    }
    View picView = contentView.findViewById(contentConfig.privacyId);
    if (picView != null && picView instanceof AcbNativeAdPrimaryView){
      adContainerView.setAdPrimaryView((AcbNativeAdPrimaryView)picView);
    }

    // Images from the adapter named "facebooknative", in any case, are fitted whole with
    // FIT_CENTER; images from any other adapter are cropped to fill with CENTER_CROP.
    if (picView != null && picView instanceof AcbNativeAdPrimaryView) {
      AcbNativeAdPrimaryView  acbNativeAdPrimaryView = (AcbNativeAdPrimaryView) picView;
      boolean isFanAd = nativeAd.getVendorConfig().adapterConfig.name.equalsIgnoreCase("facebooknative");
      ImageView.ScaleType scaleType = isFanAd ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
      acbNativeAdPrimaryView.setImageViewScaleType(scaleType);
    }


    // Flash setup waits for a global layout pass, so the button has been laid out before it
    // starts.
    if (ad.getVendorConfig().flashEnable) {
      if (actionView instanceof FlashButton) {
        final FlashButton flashButton = (FlashButton) actionView;
        adContainerView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
          // Removing the listener first makes this setup run only on the first layout pass.
          adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // Copies the vendor's flash count and interval onto the button, then posts its runnable
          // with a 1000 ms delay.
          flashButton.o = ad.getVendorConfig().flashCount;
          flashButton.o0 = ad.getVendorConfig().flashInterval;
          flashButton.oo.postDelayed(flashButton.ooo, 1000L);
          }
        });
      } else if (actionView instanceof FlashButtonForEffect7)
      {
        final FlashButtonForEffect7 flashButtonForEffect7 = (FlashButtonForEffect7) actionView;
        // This listener is never removed; the check-and-set of the button's flag keeps later
        // layout passes from starting another animator.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
          if (!flashButtonForEffect7.o) {
            flashButtonForEffect7.o = true;
            // Each pass animates 0 to 1 over 1450 ms at constant speed and restarts from 0. The
            // repeat count comes from the button, so a count of 2 gives 3 passes.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.addUpdateListener(new FlashButtonForEffect7SweepUpdater(flashButtonForEffect7));
            valueAnimator.addListener(new FlashButtonForEffect7SweepEndListener(flashButtonForEffect7));
            valueAnimator.setRepeatCount(flashButtonForEffect7.o0);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setDuration(1450L).setInterpolator(new LinearInterpolator());
            valueAnimator.start();
          }
        });
      }
    }

    adContainerView.cornerEnabled = false;
    // Called after every view has been registered on the container; the container is returned
    // filled but not yet attached to a parent.
    adContainerView.fillAd(nativeAd, ad.getAdChance());

    return adContainerView;
  }

  /**
   * Debug-only switch: when true in a debuggable build, EFFECT_LAND hides the icon view.
   */
  private static boolean hideIcons = false;


}
