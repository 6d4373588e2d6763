/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2;

import org.json.JSONObject;

public class GMAdConfig {
    public String appId, appName, publisherDid;
    public GMConfigUserInfoForSegment userInfo;
    public GMPrivacyConfig privacyConfig;
    public JSONObject localConfig;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setAppName(String appName) { config.appName = appName; return this; }
        /**
         * This builder drops the arguments of setDebug, setOpenAdnTest and setPangleOption,
         * whereas the SDK's builder keeps each one on the config it builds.
         */
        public Builder setDebug(boolean debug) { return this; }
        public Builder setPublisherDid(String did) { config.publisherDid = did; return this; }
        public Builder setOpenAdnTest(boolean open) { return this; }
        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment info) { config.userInfo = info; return this; }
        public Builder setPangleOption(GMPangleOption option) { return this; }
        public Builder setPrivacyConfig(GMPrivacyConfig privacy) { config.privacyConfig = privacy; return this; }
        public Builder setCustomLocalConfig(JSONObject local) { config.localConfig = local; return this; }
        public GMAdConfig build() { return config; }
    }
}
