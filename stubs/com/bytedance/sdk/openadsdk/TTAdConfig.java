// Stand-in for the Pangle ad SDK (see TTAdSdk): the settings are accepted and unused.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    /**
     * Settings are ignored; build returns an empty config, while Pangle's config keeps them.
     */
    public static final class Builder {
        public Builder appId(String appId) { return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder appName(String name) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
