/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2;

import java.util.Map;

/** The user's segment data, by which the mediation config is chosen. */
public class GMConfigUserInfoForSegment {
    public String userId, channel, subChannel;
    public Map<String, String> customInfos;

    public void setUserId(String userId) { this.userId = userId; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setSubChannel(String subChannel) { this.subChannel = subChannel; }
    public void setCustomInfos(Map<String, String> customInfos) { this.customInfos = customInfos; }
}
