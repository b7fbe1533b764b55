/*
 * Fetches a placement's waterfall tiers over HTTP GET and reports them to the listener given at
 * construction. fetchConfig cancels any earlier request and sends the strategy id and a user-agent
 * value as parameters. It hands the listener either the response's waterfall array or an error:
 * code -1 for parameter, status or parse problems, or the transport error as received. cancel
 * stops the current request and forgets it.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WaterfallConfigRequest
{
	public interface WaterfallConfigListener {

		void onResult(ErrorResult error, JSONArray tiers);
	}

	private static String baseUrl = AdUrls.waterfallUrl;

	private String placement;
	private WaterfallConfigListener listener;
	private AdHttpRequest request;
	private int strategyId;

	public WaterfallConfigRequest(String placement, int strategyId, WaterfallConfigListener listener) {

		this.placement = placement;
		this.listener = listener;
		this.strategyId = strategyId;
	}

	public final void cancel() {

		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	public final void fetchConfig(int timeoutMillis) {


		// No request is made without a listener, because results would have nowhere to go.
		if (this.listener == null) {
			GoldenEyeLogger.infoTagged("WaterfallConfigRequest", "you should set listener in construction");
			return;
		}

		// The earlier request is cancelled before being replaced.
		if (request != null) {
			request.cancel();
		}

		request = new AdHttpRequest(baseUrl, HttpConstants.HttpMethod.GET);

		// A zero or negative timeout leaves the request's default timeouts in place.
		if (timeoutMillis > 0) {
			request.setConnectTimeout(timeoutMillis).setReadTimeout(timeoutMillis);
		}

		Map<String,String> params = new HashMap<String, String>();

		boolean isRequestError = false;

		try {

			params.put("strategyid", "" + strategyId);
			params.put("goldeneyeid", StrategyCache.getUserAgent());

		}
		catch (Exception e) {
			e.printStackTrace();
			isRequestError = true;
		}


		// A failure while building parameters is reported at once with code -1 and no request is
		// started.
		if (isRequestError) {
			this.listener.onResult(new ErrorResult(-1, "error parameter"), null);
			return;
		}

		this.request.setParams(params);

		this.request.setResultListener(new AdHttpRequest.ResultListener()
		{
			@Override
			public void onSuccess(AdHttpRequest task) {

				if (task.isSuccess()) {
					JSONObject remoteJson;
					JSONArray tiers = null;

					// The body is parsed only when no JSON was produced already.
					if(task.responseJson == null && task.responseBody != null){
						task.responseJson = AdHttpRequest.parseJson(task.responseBody);
					}

					remoteJson = task.responseJson;
					GoldenEyeLogger.infoTagged("WaterfallConfigRequest", "fetch waterfall tiers config - remoteJson: " + remoteJson);

					if (remoteJson != null) {
						tiers = remoteJson.optJSONArray("waterfall");
					}

					// A missing waterfall key, or one that is not an array, counts as an invalid
					// response.
					if (tiers != null)
					{
						listener.onResult(null, tiers);
					}
					else {
						listener.onResult(new ErrorResult(-1, "invalid response"), null);
					}
				}
				else {
					// A non-success response passes its message through with code -1.
					listener.onResult(new ErrorResult(-1, task.responseMessage), null);
				}
			}

			@Override
			public void onFailure(AdHttpRequest task, ErrorResult error) {

				listener.onResult(error, null);
			}
		});

		this.request.start();
	}
}
