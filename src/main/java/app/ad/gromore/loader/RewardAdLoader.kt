/*
 * Acts as a callback that takes a Boolean. When it is true, it builds a reward-video slot and
 * starts a GMRewardAd load; when it is false, it reports failure straight to onResult. The load
 * outcome is handled by RewardVideoLoadListener, which gets the same onResult, placement and
 * listener along with the GMRewardAd instance.
 */
package app.ad.gromore.loader

import app.account.remote.AppApi
import app.storage.UserInfoStore
import app.tracking.TbaEventReporter
import ad.gromore.format.BaseAd
import ad.mediation.config.AdPlacementInfo
import ads.loader.AdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo

class RewardAdLoader(
    private val onResult: (List<BaseAd>?, Int, String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val listener: AdListener?

) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            val customData =
                kotlin.collections.HashMap<String, String>()
            // 按接口环境标记 GroMore 自定义数据
            when {
                // Each prefix includes its trailing dot, so an environment starting with
                // testadmin. never matches test. and the order of branches does not matter. If
                // none of the three prefixes matches, customData stays empty and is still set on
                // the slot.
                AppApi.environment.startsWith("test.") -> {
                    customData["gromoreExtra"] = "stage";
                }
                AppApi.environment.startsWith("testadmin.") -> {
                    customData["gromoreExtra"] = "pre";
                }
                AppApi.environment.startsWith("admin.") -> {
                    customData["gromoreExtra"] = "prod";
                }
            }
            val gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().build()
            val baiduOption = GMAdOptionUtil.getGMAdSlotBaiduOption().build()
            val videoAdSlot = GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(gdtOption)
                .setGMAdSlotBaiduOption(baiduOption)
                .setCustomData(customData)
                .setRewardName("金币")
                .setScenarioId(TbaEventReporter.extractValue(request.scene)) //场景ID
                .setRewardAmount(1)
                .setMuted(false) //设置激励视频是否使用静音模式
                .setUserID(UserInfoStore.deviceId)
                .setDownloadType(0)
                .setOrientation(
                    1
                ) //期望视频的播放方向
                .setBidNotify(true) //是否使用回传竞价信息

                .build()
            // Built with the request's activity and the placement id. The activity is null when
            // activityRef is unset or its referent is gone, because unlike BannerAdLoader there is
            // no check for that here.
            val rewardVideoAd = GMRewardAd(request.activityRef?.get(), placement.id)
            rewardVideoAd.loadAd(
                videoAdSlot,
                RewardVideoLoadListener(onResult, placement, rewardVideoAd, listener = listener)
            )
        } else {
            // This uses the same code and message that BannerAdLoader reports for a false flag.
            onResult.invoke(null, -5100, "gromore init failed")
        }

    }
}
