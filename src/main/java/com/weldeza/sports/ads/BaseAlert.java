/*
 * Stores a named alert's configuration through setConfig and launches AlertActivity carrying that
 * name. getMatchingCondition and alertSection both read the map that setConfig stored, so
 * setConfig should run first; subclasses supply availability.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.alerts.impl.AlertActivity;
import com.tormerio.app.framework.HSApplication;

import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract class BaseAlert implements AlertManager.Alert {
	protected Map<String, ?> config;
	protected Map<String, ?> alertSection;
	boolean shown = false;
	boolean enabled;
	String alertName;

	BaseAlert(String name) {
		this.alertName = name;
	}

	void setConfig(Map<String, ?> config) {
		this.config = config;
		// Refreshed whenever the config is replaced.
		this.alertSection = MapUtils.getMap(this.config, "Alert");
	}

	@Override
	public void show() {
		final Intent intent = new Intent(HSApplication.getContext(), AlertActivity.class);
		// Required because the activity is started from the application context rather than from
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("AlertName", this.alertName);
		HSApplication.getContext().startActivity(intent);
	}

	/**
	 * Uses the country of the current locale, for example `US` for `en_US`.<br/>
	 * country-specific configuration is determined by matching the country to `Regions`,
	 * otherwise the `Default` configuration is used
	 * @return the country specific configuration
	 */
	final Map<String, ?> getMatchingCondition() {
		final String country = Locale.getDefault().getCountry();
		Map<String, ?> conditions = MapUtils.getMap(this.config, "Conditions");
		if (conditions == null) {
			return null;
		}

		List<?> conds = MapUtils.getList(conditions, "Regional");
		if (conds == null) {
			return MapUtils.getMap(conditions, "Default");
		}

		// The first Regional entry whose Regions list contains the country wins, and non-map
		// entries are skipped; with locale en_US the country compared is "US".
		for (Object cond : conds) {
			if (cond instanceof Map) {
				Map condMap = (Map) cond;
				List<?> regions = MapUtils.getList(condMap, "Regions");
				if (regions != null && regions.contains(country)) {
					return condMap;
				}
			}
		}

		return MapUtils.getMap(conditions, "Default");
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	boolean isConfigEmpty() {
		// Treats a config that was never set the same as an empty one.
		return this.config == null || this.config.isEmpty();
	}
}
