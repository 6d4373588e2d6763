/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardVerify(RewardItem rewardItem);
    void onVideoComplete();
    void onVideoError();
    void onRewardedAdShow();
    void onRewardClick();
    void onRewardedAdClosed();
    void onRewardedAdShowFail(AdError adError);
    void onSkippedVideo();
}
