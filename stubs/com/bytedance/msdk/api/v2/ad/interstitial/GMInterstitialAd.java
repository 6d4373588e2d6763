/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/** An image interstitial: no video, closed by its control. */
public class GMInterstitialAd extends StandInAd {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        load(slot, true, callback::onInterstitialLoad, callback::onInterstitialLoadFail);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        showFullScreen(activity, "插屏", 0, listener::onInterstitialShow, listener::onInterstitialAdClick,
                () -> { }, () -> { }, listener::onInterstitialClosed);
    }
}
