/*
 * Lists saved health check results in a RecyclerView through a FlexibleAdapter, reading the count
 * and each HealthInfo from HealthHistoryStore once in onCreate. An empty store yields a single
 * placeholder item instead. The list is not refreshed while the activity stays open.
 */
package com.bridazo.test.main.health;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AnalyticsEvents;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import com.weldeza.sports.ads.EmptyHealthHistoryItem;
import com.weldeza.sports.ads.HealthHistoryItem;
import com.weldeza.sports.ads.HealthHistoryStore;
import com.weldeza.sports.ads.HealthInfo;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.StatusBarUtils;

import java.util.ArrayList;

public final class HealthHistoryActivity extends HSAppCompatActivity {
	/**
	 * Filled once in onCreate and wrapped by the adapter.
	 */
	private final ArrayList<AbstractFlexibleItem<?>> historyItems = new ArrayList<>();
	private FlexibleAdapter<AbstractFlexibleItem<?>> adapter;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_history);
		Activity activity = this;
		StatusBarUtils.setStatusBarColor(activity,getResources().getColor(R.color.background_gray));
		AppCompatImageView healthHistoryBack = findViewById(R.id.healthHistoryBack);
		// The back button is optional in the layout; without it, only system back leaves the
		// screen.
		if (healthHistoryBack != null) {
			healthHistoryBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					finish();
				}
			});
		}
		int count = HealthHistoryStore.Companion.getCount();
		if (count == 0) {
			// A placeholder row keeps an empty history from showing a blank list.
			historyItems.add(new EmptyHealthHistoryItem(activity));
		} else {
			// newest entries first
			for (int i = 0; i < count; i++) {
				// Reads store indexes from last to first: with count 3, i = 0, 1, 2 reads items 2,
				// 1, 0.
				HealthInfo info = HealthHistoryStore.Companion.getItem(count - 1 - i);
				historyItems.add(new HealthHistoryItem(activity, info));
			}
		}
		adapter = new FlexibleAdapter<>(historyItems);
		RecyclerView healthHistoryRecyclerView = findViewById(R.id.healthHistoryRecyclerView);
		// Throws if the layout lacks the RecyclerView.
		Intrinsics.checkExpressionValueIsNotNull(healthHistoryRecyclerView, "healthHistoryRecyclerView");
		healthHistoryRecyclerView.setAdapter(adapter);
		// A LinearLayoutManager stacks the items in a single vertical list.
		healthHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		AnalyticsEvents.logEvent("HealthCheck_HistoryPage_Show");
	}
}
