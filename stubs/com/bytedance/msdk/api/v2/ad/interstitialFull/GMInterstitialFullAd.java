/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        // Both load callbacks fire together in this stub; the SDK reports cached only after the
        // video has downloaded.
        load(slot, true, () -> { callback.onInterstitialFullAdLoad(); callback.onInterstitialFullCached(); },
                callback::onInterstitialFullLoadFail);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        showFullScreen(activity, "全屏插屏", VIDEO_MILLIS, listener::onInterstitialFullShow, listener::onInterstitialFullClick,
                listener::onVideoComplete, listener::onSkippedVideo, listener::onInterstitialFullClosed);
    }
}
