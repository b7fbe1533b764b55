/*
 * Shows one health check result taken from the "BUNDLE_EXTRA_HEALTH_INFO_BEAN" bundle in the
 * intent and appends it to the preference-backed history that HealthHistoryStore counts.
 * Resource-string defaults are set in the constructor, and onCreate overwrites them with any
 * values present in the bundle. onCreate then builds a HealthInfo with a formatted timestamp and
 * writes its string form under an indexed key before raising the stored count. It fills the four
 * status item views and picks the main status text and color from the low 8 bits of
 * whatWrongWithYou. Finally it animates the circle view by score.
 */
package com.bridazo.test.main.health;

import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.view.View;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.main.health.view.HealthCircleView;
import com.bridazo.test.main.health.view.HealthStatusItemView;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.HealthHistoryStore;
import com.weldeza.sports.ads.HealthInfo;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HealthResultActivity extends HSAppCompatActivity {
	/**
	 * Holds no members beyond its constructors.
	 */
	public static final Companion Companion = new Companion((byte) 0);

	public static final class Companion{

		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}

	/**
	 * Start as resource strings and are replaced by bundle values when present.
	 */
	private String heartRate;
	private String pressure;
	/**
	 * Fixed at "99"; onCreate never reads it from the bundle.
	 */
	private String spo2;
	private String breathRate;
	/**
	 * Bundle.getInt yields 0 when the key is absent.
	 */
	private int score;
	/**
	 * Flag value masked with 255 for the main status and passed unchanged to each status item.
	 */
	private int whatWrongWithYou;

	/**
	 * Uses the application context because an activity's own resources are not usable until it is
	 * attached, which happens after construction.
	 */
	public HealthResultActivity() {
		String text = HSApplication.getContext().getString(R.string.health_heart_rate);
		Intrinsics.checkExpressionValueIsNotNull(text, "HSApplication.getContext\u2026string.health_heart_rate)");
		heartRate = text;
		text = HSApplication.getContext().getString(R.string.health_pressure);
		Intrinsics.checkExpressionValueIsNotNull(text, "HSApplication.getContext\u2026R.string.health_pressure)");
		pressure = text;
		spo2 = "99";
		text = HSApplication.getContext().getString(R.string.health_breath_rate);
		Intrinsics.checkExpressionValueIsNotNull(text, "HSApplication.getContext\u2026tring.health_breath_rate)");
		breathRate = text;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_result);
		StatusBarUtils.setTransparentStatusBar(this);
		StatusBarUtils.setTranslucentStatusBarView(this);
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		View statusBarView = findViewById(R.id.statusBarView);
		Intrinsics.checkExpressionValueIsNotNull(statusBarView, "statusBarView");
		android.view.ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
		// Sizes the spacer view to the status bar height, because the status bar above it was made
		// transparent.
		layoutParams.height = statusBarHeight;
		// The caller must supply this bundle, since the reads below dereference it without a
		// check.
		Bundle inputBundle = getIntent().getBundleExtra("BUNDLE_EXTRA_HEALTH_INFO_BEAN");
		// missing values keep the defaults set in the constructor
		String heartRateExtra = inputBundle.getString("BUNDLE_EXTRA_KEY_HEART_RATE");
		heartRate = heartRateExtra == null ? heartRate : heartRateExtra;
		String pressureExtra = inputBundle.getString("BUNDLE_EXTRA_KEY_PRESSURE");
		pressure = pressureExtra == null ? pressure : pressureExtra;
		String breathRateExtra = inputBundle.getString("BUNDLE_EXTRA_KEY_BREATH_RATE");
		breathRate = breathRateExtra == null ? breathRate : breathRateExtra;
		score = inputBundle.getInt("BUNDLE_EXTRA_KEY_SCORE");
		whatWrongWithYou = inputBundle.getInt("BUNDLE_EXTRA_KEY_WHAT_WRONG_WITH_YOU");
		// "hh" is the 12-hour field, so morning and evening times of the same hour format alike.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日-hh时mm分", Locale.CHINESE);
		HealthInfo healthInfo = new HealthInfo(heartRate,pressure,spo2,breathRate,score,simpleDateFormat.format(new Date(System.currentTimeMillis())),whatWrongWithYou);
		// append the result to the stored history and bump the count
		int historyCount = HealthHistoryStore.Companion.getCount();
		BasePreferences.getNamedInstance(HSApplication.getContext(), HealthHistoryStore.Companion.getStoreName())
				.putString("PREF_KEY_HEALTH_HISTORY_".concat(String.valueOf(historyCount)), healthInfo.toString());
		BasePreferences.getNamedInstance(HSApplication.getContext(), HealthHistoryStore.Companion.getStoreName()).putInt("PREF_KEY_HEALTH_HISTORY_COUNT", historyCount + 1);
		// Each status view is optional; a missing one is skipped.
		HealthStatusItemView statusItem = findViewById(R.id.healthHeartRateItem);
		if (statusItem != null) {
			statusItem.setDataText(this.heartRate);
		}

		statusItem = findViewById(R.id.healthPressureItem);
		if (statusItem != null) {
			statusItem.setDataText(this.pressure);
		}

		statusItem = findViewById(R.id.healthSpo2Item);
		if (statusItem != null) {
			statusItem.setDataText(this.spo2);
		}

		statusItem = findViewById(R.id.healthBreathRateItem);
		if (statusItem != null) {
			statusItem.setDataText(this.breathRate);
		}

		statusItem = findViewById(R.id.healthHeartRateItem);
		if (statusItem != null) {
			// All four items get the same flag value and true; each item view derives its own
			// status text from them.
			statusItem.updateStatusText(this.whatWrongWithYou,true);
		}

		statusItem = findViewById(R.id.healthPressureItem);
		if (statusItem != null) {
			statusItem.updateStatusText(this.whatWrongWithYou,true);
		}

		statusItem = findViewById(R.id.healthSpo2Item);
		if (statusItem != null) {
			statusItem.updateStatusText(this.whatWrongWithYou,true);
		}

		statusItem = findViewById(R.id.healthBreathRateItem);
		if (statusItem != null) {
			statusItem.updateStatusText(this.whatWrongWithYou,true);
		}
		TextView mainStatus;
		// Only the low 8 bits count: 256 & 255 = 0 gives the healthy text and color, while 3 & 255
		// = 3 gives the unhealthy ones.
		if ((whatWrongWithYou & 255) == 0) {
			mainStatus = findViewById(R.id.healthResultMainStatus);
			if (mainStatus != null) {
				mainStatus.setText(this.getResources().getString(R.string.health_result_main_status_1));
			}

			mainStatus = findViewById(R.id.healthResultMainStatus);
			if (mainStatus != null) {
				mainStatus.setTextColor(this.getResources().getColor(R.color.health_status_healthy));
			}
		} else {
			mainStatus = findViewById(R.id.healthResultMainStatus);
			if (mainStatus != null) {
				mainStatus.setText(this.getResources().getString(R.string.health_result_main_status_2));
			}

			mainStatus = findViewById(R.id.healthResultMainStatus);
			if (mainStatus != null) {
				mainStatus.setTextColor(this.getResources().getColor(R.color.health_status_unhealthy));
			}
		}

		HealthCircleView healthCircleViewResult = findViewById(R.id.healthCircleViewResult);
		if (healthCircleViewResult != null) {
			// The first argument grows with score: score 80 gives 80 * 1000 / 100 + 1000 = 1800,
			// score 0 gives 1000, and score 100 gives 2000. The arithmetic runs in long.
			healthCircleViewResult.startAnimation(score * 1000L / 100 + 1000L, score);
		}

		MaterialButton healthKnowButton = findViewById(R.id.healthKnowButton);
		if (healthKnowButton != null) {
			healthKnowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Finishes without setting a result.
					finish();
				}
			});
		}
		// Logged once per onCreate, including recreations.
		AnalyticsEvents.logEvent("HealthCheck_DonePage_Show");
	}
}
