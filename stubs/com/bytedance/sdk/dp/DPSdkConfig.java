/* Stand-in for the short-video SDK's start settings and their builder. */
package com.bytedance.sdk.dp;

public final class DPSdkConfig {
    public interface InitListener {
        void onInitComplete(boolean result);
    }

    private boolean debug;
    private boolean needInitAppLog;
    private String partner;
    private String secureKey;
    private String appId;
    private InitListener initListener;

    private DPSdkConfig() {
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInitAppLog() {
        return needInitAppLog;
    }

    public String getPartner() {
        return partner;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public String getAppId() {
        return appId;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public static final class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            config.needInitAppLog = need;
            return this;
        }

        public Builder partner(String partner) {
            config.partner = partner;
            return this;
        }

        public Builder secureKey(String secureKey) {
            config.secureKey = secureKey;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
