package com.weldeza.sports.ads;

/**
 * The game SDK's cloud-config puller: CmGameSdk.init gives it the version URL and the callback that
 * takes the pulled config.
 */
public final class CloudConfigPuller {
    private static final CloudConfigPuller INSTANCE = new CloudConfigPuller();
    public String versionUrl;
    public boolean initialized;
    private CloudConfigCallback callback;

    public static CloudConfigPuller getInstance() {
        return INSTANCE;
    }

    /** The version query of the host: its channel, model and SDK version. */
    public static String buildVersionQuery(HostConfig hostConfig) {
        return hostConfig.getSdkVersion() + "&ch=" + hostConfig.getChannel() + "&mod=" + hostConfig.getModel();
    }

    public void setCallback(CloudConfigCallback callback) {
        this.callback = callback;
    }
}
