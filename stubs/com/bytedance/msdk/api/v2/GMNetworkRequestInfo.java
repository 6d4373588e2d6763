/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2;

/** The network and unit that serve a splash ad while the mediation config is not loaded yet. */
public class GMNetworkRequestInfo {
    public final String appId, adUnitId;

    public GMNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
