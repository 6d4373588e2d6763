/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd extends StandInAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        // Load and cached are reported one right after the other here, with no separate video
        // caching step as in the SDK.
        load(slot, true, () -> { callback.onFullVideoAdLoad(); callback.onFullVideoCached(); }, callback::onFullVideoLoadFail);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) { this.listener = listener; }

    public void showFullAd(Activity activity) {
        showFullScreen(activity, "全屏视频", VIDEO_MILLIS, listener::onFullVideoAdShow, listener::onFullVideoAdClick,
                listener::onVideoComplete, listener::onSkippedVideo, listener::onFullVideoAdClosed);
    }
}
