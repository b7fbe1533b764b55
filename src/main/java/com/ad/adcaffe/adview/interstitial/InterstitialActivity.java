/*
 * Hosts a preloaded InterstitialView passed in through the static interstitialView field, which
 * must be set before the activity starts; onDestroy releases the view and clears the field. The
 * close button controls leaving: back is ignored while it is hidden, and a click reports dismissal
 * to the listener, records at most one view impression, then finishes. When the button appears is
 * set by the nested runnables, by a countdown, and by a ten-second fallback posted on each resume.
 */
package com.ad.adcaffe.adview.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcaffe.Model.Ad;

import net.vallara.ads.R;

public class InterstitialActivity extends Activity {

	/**
	 * Shared across launches; each launch consumes it and sets it to null in onDestroy.
	 */
	public static InterstitialView interstitialView;
	public Context context;
	CountDownTimer countDownTimer;
	/**
	 * tracked keeps the close button from recording a second impression.
	 */
	boolean tracked,clicked;
	/** What the ad's page asks for: show the close button, at once or when its video ends, or after a countdown. */
	final Runnable runnableShowClose = new ShowCloseButtonTask(this);
	/**
	 * The same instance as runnableShowClose, so a video ending and an immediate request behave
	 * alike.
	 */
	final Runnable runnableOnVideoPlayEnd = runnableShowClose;
	final CountDownStarter runnableStartCountDownCloseButton = new CountDownStarter();

	final class CountDownStarter {
		/**
		 * Wraps a delay such as 5000 ms into a TimerStartTask that shows a five-second countdown.
		 */
		Runnable createWithParams(long millis) {
			return new TimerStartTask(InterstitialActivity.this, millis);
		}
	}
	@Override
	public void onBackPressed() {
		if(interstitialView ==null || interstitialView.getCloseButton().getVisibility() == View.VISIBLE)
			super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);
		try {
			this.context =this;
			if (interstitialView != null) {
				interstitialView.setActivity(this);
			} else {
				finish();
			}

			FrameLayout container = (FrameLayout) findViewById(R.id.container);
			// Ads with both isadm and admtype equal to 1 start with the close button hidden; all
			// others show it at once.
			if (interstitialView.getAdDisplayed().isadm == 1 && interstitialView.getAdDisplayed().admtype == 1)
				interstitialView.getCloseButton().setVisibility(View.INVISIBLE);
			else
				interstitialView.getCloseButton().setVisibility(View.VISIBLE);
			if (interstitialView != null) {
				interstitialView.getCloseButton().setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {

							try {
								if (interstitialView.getInterstitialAdListener() != null) {
									interstitialView.getInterstitialAdListener().onDismiss(interstitialView);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						try {
							if(interstitialView !=null)
							{
								Ad ad = interstitialView.getAdDisplayed();
								if(!clicked&&!tracked)
								{
									tracked = true;
									interstitialView.getTracker().trackViewImpression(ad);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						InterstitialActivity.this.finish();

					}
				});
				// A View can have only one parent, so it is detached from any earlier container
				// before addView.
				if ((ViewGroup) interstitialView.getParent() != null)
					((ViewGroup) interstitialView.getParent()).removeView(interstitialView);
				container.addView(interstitialView);
				interstitialView.showPreloadedAd(interstitialView.getmPlacementID());
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	public static final class RedirectHandler extends Handler {
		public final void handleMessage(Message message) {
			// Message 0 marks a failed redirect: the spinner is hidden, a hint is shown and the
			// click count is reset to 0.
			if (interstitialView != null && message.what == 0) {
				interstitialView.hideProgressSpinner();
				interstitialView.setRedirectHint("Failed to Redirect");
				interstitialView.setClickCount(0);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the countdown from touching the view after it is released.
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (interstitialView != null) {
			interstitialView.release();
			interstitialView.setActivity(null);
		}
		interstitialView = null;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fallback: ten seconds after every resume, the close button is made visible
				// whatever hid it.
				if (interstitialView != null && interstitialView.getCloseButton().getVisibility() != View.VISIBLE)
					interstitialView.getCloseButton().setVisibility(View.VISIBLE);
			}
		}, 10000);
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// Only isadm ads have a video to resume; onStop pauses the video in every case.
		if (interstitialView.getAdDisplayed().isadm == 1) {
			interstitialView.resumeVideo();
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		interstitialView.pauseVideo();
		super.onStop();
	}

}
