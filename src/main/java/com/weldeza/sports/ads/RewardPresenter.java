/*
 * Drives the reward ad and the double-reward request for a QuizCallbacks.RewardListener view.
 * showAd signals that loading has started, builds an express ad view with a custom layout, stores
 * it in adView and hands it to the view. release destroys that ad view and any native ad, then
 * asks the view to clear it. requestDoubleReward posts the event data as JSON through the quiz
 * API. QuizDoubleRewardCallback then hides loading and may call release and showAd again.
 * rewardEvent must be set before a reward ad grants its reward, or no request is sent.
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.TextUtils;

import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardPresenter extends BasePresenter<QuizCallbacks.RewardListener> {

  public static final RewardPresenterCompanion companion = new RewardPresenterCompanion((byte) 0);
  private NativeAd adLoader;
  private final QuizPlaceholder rewardState = new QuizPlaceholder();
  /**
   * Read by QuizDoubleRewardAdListener; a null value there leads to a data error toast instead of
   * a request.
   */
  public RewardEvent rewardEvent;
  public boolean pending;
  /**
   * The ad view from the latest showAd call; release destroys it and resets this field to null.
   */
  private ExpressAdView adView;

  /**
   * Static accessor that lets QuizDoubleRewardCallback and QuizDoubleRewardAdListener reach the presenter's
   * listener.
   */
  public static final QuizCallbacks.RewardListener callbackOf(RewardPresenter presenter) {
    // May be null when no view is attached, and every caller in these classes checks the result
    // before use.
    return presenter.view;
  }

  /**
   * Each step null-checks its target, so calling this with nothing loaded, or twice, only asks the
   * view to clear its ad again.
   */
  public final void release() {
    ExpressAdView provider = this.adView;
    if (provider != null) {
      provider.destroy();
    }

    NativeAd nativeAd = this.adLoader;
    if (nativeAd != null) {
      nativeAd.release();
    }

    QuizCallbacks.RewardListener listener = this.view;
    if (listener != null) {
      listener.clearAdView();
    }

    // Clearing both fields keeps a later release from destroying the same ad objects a second
    // time.
    this.adView = null;
    adLoader = null;
  }

  public final void showAd(Context context, String placement) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(placement, "placement");
    // Reports the start of loading to the launcher's listener before anything is built.
    QuizLauncher.QuizListener launcherListener = QuizLauncher.Companion.getInstance().listener;
    if (launcherListener != null) {
      launcherListener.onLoadStart();
    }

    QuizCallbacks.RewardListener listener = this.view;
    if (listener != null) {
      // Closes whatever the view currently shows before the new ad replaces it.
      listener.onClose();
    }

    ExpressAdView acbExpressAdView = new ExpressAdView(
        context,
        QuizTexts.getTipText(),
        ""
    );
    // Maps each ad part to a view id inside the quiz_ad_layout layout.
    acbExpressAdView.setCustomLayout(new NativeViewIds(R.layout.quiz_ad_layout)
        .setTitleId(R.id.tv_title)
        .setMediaId(R.id.content_text)
        .setBodyId(R.id.download_btn)
        .setPrivacyId(R.id.image_view)
        .setCtaId(R.id.ad_conner)
    );
    acbExpressAdView.setAutoSwitchAd(0);
    this.adView = acbExpressAdView;
    // When the ad is shown, AdListener reports onStart to the launcher's listener.
    acbExpressAdView.setExpressAdViewListener(new AdListener());

    acbExpressAdView.prepareAd(new ExpressAdView.PrepareCallback() {
      @Override
      public void onCpmReady(ExpressAdView expressAdView, float v) {
        Intrinsics.checkParameterIsNotNull(expressAdView, "acbExpressAdView");
      }

      @Override
      public void onAdLoaded(ExpressAdView acbExpressAdView, ErrorResult errorResult) {
        Intrinsics.checkParameterIsNotNull(acbExpressAdView, "acbExpressAdView");
        QuizCallbacks.RewardListener rewardListener = RewardPresenter.callbackOf(RewardPresenter.this);
        if (rewardListener != null) {
          rewardListener.onDismiss();
        }
      }
    });

    // The view receives the ad view right after prepareAd is called, without waiting for
    // onAdLoaded.
    listener = this.view;
    if (listener != null) {
      listener.onAdLoaded(acbExpressAdView);
    }
  }

  /** Requests the doubled reward for the given event */
  public static final void requestDoubleReward(RewardPresenter presenter, Context context, RewardEvent rewardEvent) {
    QuizApiClient.Companion client = QuizApiClient.Companion;
    QuizApiClient apiClient = client.getInstance();
    String eventId = rewardEvent.eventId;
    int rewardType = rewardEvent.rewardType;
    double rewardValue = rewardEvent.rewardValue;
    // This single callback object receives both the JSON error path and the network response.
    QuizDoubleRewardCallback rewardCallback = new QuizDoubleRewardCallback(presenter, context);
    QuizCallback<QuizRewardDoubleBean> callback = (QuizCallback) rewardCallback;
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // Besides the event's three values, two fixed fields are sent with every request.
    JSONObject params = new JSONObject();

    String json;
    try {
      params.put("reward_type", rewardType);
      params.put("reward_value", rewardValue);
      params.put("event_id", eventId);
      params.put("reward_event_type", 33);
      params.put("reward_event_id", 0);
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onFailure(e.getMessage());
    }

    json = params.toString();
    Intrinsics.checkExpressionValueIsNotNull(json, "params.toString()");
    if (TextUtils.isEmpty((CharSequence) json)) {
      callback.onFailure("request params json error");
    } else {
      RequestBodyFactory bodyFactory = RequestBodyFactory.INSTANCE;
      // A null body from the factory ends the request with a failure message instead of a network
      // call.
      RequestBody data = bodyFactory.create(json);
      if (data != null) {
        QuizApi api = apiClient.retrofit.create(QuizApi.class);
        // QuizDoubleRewardCallback handles the response and calls onLoadFinished on both success and
        // failure.
        api.postRewardDouble(data).enqueue(callback);
      } else {
        callback.onFailure("request body error");
      }
    }
  }

  /**
   * Holds no state; the byte constructor ignores its argument and is used only for the static
   * companion field.
   */
  public static final class RewardPresenterCompanion {

    private RewardPresenterCompanion() {
    }

    public RewardPresenterCompanion(byte b) {
      this();
    }
  }
}
