/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adUnitId) { super(appId, adUnitId); }
}
