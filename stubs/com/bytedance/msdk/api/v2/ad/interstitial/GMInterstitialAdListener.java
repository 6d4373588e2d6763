/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialAdListener {
    void onInterstitialAdClick();
    void onInterstitialClosed();
    void onInterstitialShow();
    void onInterstitialShowFail(AdError adError);
    void onAdOpened();
    void onAdLeftApplication();
}
