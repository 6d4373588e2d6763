/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api;

/** Bid data of a loaded ad: the network that filled it, its unit id and its price. */
public class GMAdEcpmInfo {
    private final String adNetworkRitId;
    private final String preEcpm;
    private final int reqBiddingType;

    public GMAdEcpmInfo(String adNetworkRitId, String preEcpm, int reqBiddingType) {
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.reqBiddingType = reqBiddingType;
    }

    public String getAdNetworkRitId() { return adNetworkRitId; }
    public String getPreEcpm() { return preEcpm; }
    public int getAdNetworkPlatformId() { return 1; }
    public String getAdnName() { return "pangle"; }
    public String getAdNetworkPlatformName() { return "pangle"; }
    public int getReqBiddingType() { return reqBiddingType; }
}
