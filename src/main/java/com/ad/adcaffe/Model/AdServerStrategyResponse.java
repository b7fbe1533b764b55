package com.ad.adcaffe.Model;

/**
 * The ad server's answer to a strategy request: an optional bid response and the placement's
 * strategy (flag 0 new, 1 unchanged, 2 new concise waterfall).
 */
public class AdServerStrategyResponse {
    public AdResponse ad_resp;
    public StrategyBean strategy;
    public long waterfall_ts;
    public int refresh_config;

    public AdResponse getAdResp() {
        return ad_resp;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public long getWaterfall_ts() {
        return waterfall_ts;
    }

    public int getRefresh_config() {
        return refresh_config;
    }

    public static class StrategyBean {
        public int flag;
        public int strategy_id;
        public long strategy_ts;
        public String waterfall;

        public int getFlag() {
            return flag;
        }

        public int getStrategy_id() {
            return strategy_id;
        }

        public long getStrategy_ts() {
            return strategy_ts;
        }

        public String getWaterfall() {
            return waterfall;
        }
    }
}
