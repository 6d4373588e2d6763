/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.UUID;

/** A rewarded video: shown, then (once watched) completed and the reward verified with the slot's custom data and a new transId, then closed. */
public class GMRewardAd extends StandInAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        load(slot, true, () -> { callback.onRewardVideoAdLoad(); callback.onRewardVideoCached(); }, callback::onRewardVideoLoadFail);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        showFullScreen(activity, "激励视频", VIDEO_MILLIS, listener::onRewardedAdShow, listener::onRewardClick, () -> {
            listener.onVideoComplete();
            HashMap<String, Object> data = slot.customData == null ? new HashMap<>() : new HashMap<>(slot.customData);
            data.put("transId", UUID.randomUUID().toString());
            listener.onRewardVerify(new RewardItem(data));
        }, listener::onSkippedVideo, listener::onRewardedAdClosed);
    }
}
