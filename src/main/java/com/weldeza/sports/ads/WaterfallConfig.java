/*
 * Holds one placement's strategy settings and builds a merged waterfall JSON from a raw waterfall
 * plus vendor group definitions. The constructor tries the merge immediately; mergeState records
 * the outcome so later calls reuse it, and reset drops the result and tries again. Merging walks
 * each raw group and matches every raw vendor to an unused definition entry by type and id list.
 * It writes ecpm and weight onto that entry's JSON and keeps only groups left with at least one
 * vendor. A non-empty merged waterfall passed in is used as it is.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WaterfallConfig
{
	public boolean isEnabled;
	int strategyId;
	long placementId;
	long timeoutMillis;

	JSONArray vendorGroupsJson;
	JSONArray mergedWaterfall;
	JSONArray rawWaterfall;
	VendorTierList tiers;

	long expireTime;
	// 0 = not merged yet, 1 = merged, 2 = merge failed
	int mergeState;

	WaterfallConfig(int strategyId, long placementId, JSONArray rawWaterfall, long timeoutMillis, JSONArray vendorJson, long expireTime, JSONArray mergedWaterfall) {

		this.timeoutMillis = timeoutMillis;
		this.strategyId = strategyId;
		this.placementId = placementId;
		this.rawWaterfall = rawWaterfall;
		this.vendorGroupsJson = vendorJson;
		this.expireTime = expireTime;
		this.mergedWaterfall = mergedWaterfall;
		mergeState = 0;
		tiers = null;

		tryMerge();
	}

	public final boolean isValid() {

		// Zero in timeout, placement id or strategy id makes the config invalid; negative values
		// pass.
		return timeoutMillis != 0 && placementId != 0 && strategyId != 0;
	}

	/**
	 搜索 id
	 @return vendor entry
	 */
	private VendorTierList.VendorEntry findMatchingVendor(JSONObject vendorObj) {

		// Parsed once per merge and reused, so used flags carry across every lookup until reset
		// discards the list.
		if (tiers == null) {
			tiers = new VendorTierList(vendorGroupsJson);
		}

		String vendorType = vendorObj.optString("vendor");
		int adFormat = vendorObj.optInt("adformat", -1);

		String typeName = StrategyCache.formatTypeName(vendorType, adFormat);

		for (int i = 0; i < tiers.groups.size(); i++)
		{
			VendorTierList.VendorGroup group = tiers.groups.get(i);

			for (int j = 0; j < group.entries.size(); j++)
			{
				VendorTierList.VendorEntry vendor = group.entries.get(j);

				// Claimed entries are skipped, so two identical raw vendors map to two different
				// definition entries.
				if (!vendor.used && typeName.equals(vendor.adType))
				{
					JSONArray vendorIds = vendorObj.optJSONArray("id");
					ArrayList<String> ids = vendor.ids;

					// A match needs the same ids in the same order; an empty id list never
					// matches, and an entry or raw vendor without ids is skipped.
					if (vendorIds != null && ids != null && vendorIds.length() == ids.size())
					{
						boolean allMatch = !ids.isEmpty();
						for (int k = 0; k < ids.size(); k++)
						{
							if (!vendorIds.optString(k).equals(ids.get(k)))
							{
								allMatch = false;
							}
						}
						if (allMatch)
						{
							return vendor;
						}
					}
				}

			}

		}
		return null;
	}

	private void tryMerge() {

		if (mergeState != 0) {
			return;
		}

		// Marked failed first, so every early return below leaves the failed state, and no further
		// attempt runs until reset sets the state back to 0.
		mergeState = 2;

		if (strategyId < 0) {
			return;
		}

		// A supplied merged waterfall takes precedence over merging.
		if (mergedWaterfall != null && mergedWaterfall.length() > 0) {
			mergeState = 1;
			return;
		}

		if (rawWaterfall != null && vendorGroupsJson != null) {
			mergeVendorPriorities();
		}

		if (mergedWaterfall != null && mergedWaterfall.length() != 0) {
			mergeState = 1;
		}
		else {
			GoldenEyeLogger.logAd("ge-strategy merge failed");
		}
	}

	private void mergeVendorPriorities() {

		if (rawWaterfall == null || vendorGroupsJson == null) {
			return;
		}

		ArrayList<Object> newWaterfall = new ArrayList<Object>();

		for (int index = 0; index < rawWaterfall.length(); index++)
		{
			if (rawWaterfall.isNull(index)) {
				continue;
			}

			JSONObject rawStrategyData = rawWaterfall.optJSONObject(index);

			if (rawStrategyData == null) {
				continue;
			}

			JSONObject strategyData = new JSONObject();

			try
			{
				// Missing priority or pc keys are left out instead of being written as -1; pc is
				// stored as parallelCount.
				int priority = rawStrategyData.optInt("priority", -1);
				if (priority != -1)
				{
					strategyData.put("priority", priority);
				}

				int parallelCount = rawStrategyData.optInt("pc", -1);
				if (parallelCount != -1)
				{
					strategyData.put("parallelCount", parallelCount);
				}

				JSONArray rawVendorJson = rawStrategyData.optJSONArray("vendorIds");

				// Groups without vendors are dropped from the output entirely.
				if (rawVendorJson == null || rawVendorJson.length() == 0) {
					continue;
				}

				ArrayList<Object> vendorArray = new ArrayList<Object>();

				for (int i = 0; i < rawVendorJson.length(); i++)
				{
					JSONObject rawVendorItem = rawVendorJson.optJSONObject(i);

					if (rawVendorItem == null) {
						continue;
					}

					VendorTierList.VendorEntry vendor = findMatchingVendor(rawVendorItem);

					if (vendor == null) {
						continue;
					}
					vendor.used = true;

					// The definition's own JSONObject is written to, so ecpm and cpmInfo are added
					// inside vendorGroupsJson in place.
					JSONObject vendorItem = vendor.vendorJson;

					double ecpm = rawVendorItem.optDouble("ecpm", -1);

					// ecpm is written only when present and not negative, for example 1.25 becomes
					// an object with others set to 1.25; weight defaults to 0 and is always
					// written.
					if (ecpm >= 0)
					{
						JSONObject ecpmData = new JSONObject();
						ecpmData.put("others", ecpm);
						vendorItem.put("ecpm", ecpmData);
					}


					int weight = rawVendorItem.optInt("weight", 0);
					JSONObject cpmInfo = new JSONObject();
					cpmInfo.put("others", weight);
					vendorItem.put("cpmInfo", cpmInfo);
					vendorArray.add(vendorItem);
				}

				if (vendorArray.size() <= 0) {
					continue;
				}

				strategyData.put("vendorIds", new JSONArray(vendorArray));
				newWaterfall.add(strategyData);
			}
			catch (Exception e) {
				// A JSON error ends the whole loop, keeping only the groups built before it.
				break;
			}

		}

		// If no group survived, mergedWaterfall is left as it was, and tryMerge then records
		// failure.
		if (newWaterfall.size() > 0) {
			mergedWaterfall = new JSONArray(newWaterfall);
		}

	}

	/**
	 * Clears the result and the tier list with its used flags, then merges again from the raw
	 * data.
	 */
	final void reset() {

		mergeState = 0;
		tiers = null;
		mergedWaterfall = null;
		tryMerge();
	}

	final boolean isMerged() {

		// After the first attempt this call returns at once; only reset allows a new merge.
		tryMerge();
		return mergeState == 1;
	}

	public final JSONArray getMergedWaterfall() {

		if (isMerged()) {
			return mergedWaterfall;
		}

		return null;
	}

	/**
	 * Parsed view of the vendor group JSON; non-object groups, groups without a vendorIds array
	 * and non-object entries are skipped.
	 */
	public final class VendorTierList {

		public ArrayList<VendorGroup> groups;

		VendorTierList(JSONArray vendorJson) {

			parseGroups(vendorJson);
		}

		private void parseGroups(JSONArray groupJson) {

			ArrayList<VendorGroup> groupsArray = new ArrayList<VendorGroup>();

			for (int i = 0; i < groupJson.length(); i++)
			{
				VendorGroup group;
				JSONObject groupItem = groupJson.optJSONObject(i);
				if (groupItem == null) {
					continue;
				}
				JSONArray array = groupItem.optJSONArray("vendorIds");
				if (array == null) {
					continue;
				}

				group = new VendorGroup();
				ArrayList<VendorEntry> vendorArray = new ArrayList<VendorEntry>();

				for (int j = 0; j < array.length(); j++)
				{
					JSONObject vendorJson = array.optJSONObject(j);
					if (vendorJson == null) {
						continue;
					}

					VendorEntry vendor = new VendorEntry();
					vendor.used = false;

					String adType = vendorJson.optString("adType");
					// Lowercased for matching; a missing key gives an empty string.
					vendor.adType = adType.toLowerCase();
					vendor.vendorJson = vendorJson;

					ArrayList<String> ids = new ArrayList<String>();

					JSONArray idsArray = vendorJson.optJSONArray("id");

					// Without an id array, ids stays null and the entry can never be matched.
					if (idsArray != null) {

						for (int k = 0; k < idsArray.length(); k++) {
							String id = idsArray.optString(k);
							if (id != null) {
								ids.add(id);
							}
						}
						vendor.ids = ids;
					}
					vendorArray.add(vendor);
				}
				group.entries = vendorArray;
				groupsArray.add(group);
			}

			groups = groupsArray;
		}

		public final class VendorGroup
		{

			public ArrayList<VendorEntry> entries;
		}

		public final class VendorEntry
		{

			public boolean used;
			public String adType;
			public JSONObject vendorJson;
			public ArrayList<String> ids;
		}
	}
}
