/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/** What a load asks for; each format's slot has a Builder with the setters its callers use. */
public class GMAdSlotBase {
    public int adCount = 1, adStyleType = 1, width, height, orientation, timeOut = 3000;
    public boolean bidNotify, muted;
    public String scenarioId = "", userId = "", rewardName = "";
    public int rewardAmount;
    public Map<String, String> customData;

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {
        protected final S slot;

        protected Builder(S slot) { this.slot = slot; }

        public B setAdCount(int count) { slot.adCount = count; return (B) this; }
        public B setAdStyleType(int type) { slot.adStyleType = type; return (B) this; }
        public B setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return (B) this; }
        public B setScenarioId(String id) { slot.scenarioId = id; return (B) this; }
        public B setUserID(String id) { slot.userId = id; return (B) this; }
        public B setBidNotify(boolean notify) { slot.bidNotify = notify; return (B) this; }
        public B setMuted(boolean muted) { slot.muted = muted; return (B) this; }
        public B setOrientation(int orientation) { slot.orientation = orientation; return (B) this; }
        /**
         * This setter and the two option setters below discard their argument in this stub, while
         * the GroMore SDK keeps them on the slot for the load.
         */
        public B setDownloadType(int type) { return (B) this; }
        public B setGMAdSlotGDTOption(GMAdOptionUtil.Option option) { return (B) this; }
        public B setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return (B) this; }
        public B setCustomData(Map<String, String> data) { slot.customData = data; return (B) this; }
        public B setRewardName(String name) { slot.rewardName = name; return (B) this; }
        public B setRewardAmount(int amount) { slot.rewardAmount = amount; return (B) this; }
        /**
         * The banner size, refresh, close button, preload and splash button setters also drop
         * their values here.
         */
        public B setBannerSize(int size) { return (B) this; }
        public B setRefreshTime(int seconds) { return (B) this; }
        public B setAllowShowCloseBtn(boolean allow) { return (B) this; }
        public B setSplashPreLoad(boolean preload) { return (B) this; }
        public B setTimeOut(int millis) { slot.timeOut = millis; return (B) this; }
        public B setSplashButtonType(int type) { return (B) this; }

        public S build() { return slot; }
    }
}
