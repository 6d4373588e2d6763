/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() { return customData; }
}
