/*
 * Requests ads for a placement by walking its configured slot ids in batches, keeping the ads that
 * come back in a per-placement cache shared by all instances, and reporting request and fill
 * events. loadAdsForPlacement checks the network, risk state and config, and answers from the
 * cache when it holds enough unexpired ads. Otherwise it orders the ids with prepareIdList and
 * launches loadAdsWithIds on the main thread. That starts an overall timeout job and runs
 * loadLoop, which fires one batch at a time through requestBatch and loadAdByType. The rounds
 * continue until enough ads arrive, the ids run out or the timeout fires. A one-element flag array
 * records that the listener has been answered, so later rounds and the timeout stay silent, and
 * takeAds hands out ads while the rest stay cached.
 */
package app.ad.gromore.loader

import android.content.Context

import com.blankj.utilcode.util.NetworkUtils

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import ad.mediation.config.AdPlacementInfo
import ad.mediation.config.ConfigStore
import ad.mediation.config.AdConfigStore
import ad.mediation.config.PlacementConfig
import ads.loader.AdListener
import ads.loader.AdLoaderCallback
import ad.gromore.format.BaseAd
import ad.gromore.format.SkippableAd
import ad.gromore.format.PlaceholderFullScreenAdWrapper
import ad.gromore.format.SimpleRewardAd
import ad.gromore.format.FullScreenAdBase
import app.tracking.TbaEventReporter
import app.sdk.ads.core.strategy.risk.RiskControl

/**
 * 广告加载器，真正调用相关API发起广告请求
 * 存储缓存的广告对象
 * 上报加载相关事件
 */
class AdLoader(context: Context) : CoroutineScope {

    /**
     * Companion state is shared by every AdLoader instance, so all loaders read and write the same
     * per-placement cache.
     */
    companion object {
        /**
         * adPos => ArrayList<BaseAd>
         */
        private val adCacheMap = HashMap<String, ArrayList<BaseAd>>()
        val placementSizes = HashMap<String, Pair<Int, Int>>()

        /**
         * Returns the live map rather than a copy, so callers change the cache directly.
         */
        fun getAdCache(): HashMap<String, ArrayList<BaseAd>> {
            return adCacheMap
        }

        /**
         * Returns true at the first unexpired ad it finds. Unlike cachedAds it removes nothing, so
         * a list holding only expired ads stays in the map and yields false, as does a missing or
         * empty list.
         */
        fun hasCachedAd(adPlacement: String): Boolean {
            getAdCache()[adPlacement]?.let { list ->
                if (list.isNotEmpty()) {
                    val adIterator = list.iterator()
                    while (adIterator.hasNext()) {
                        val ad = adIterator.next()
                        if (ad.isExpired()) {
                            continue
                        }
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Replaces the whole list stored for the position instead of appending to it.
         */
        fun cacheAds(adPosition: String, ads: ArrayList<BaseAd>) {
            getAdCache()[adPosition] = ads
            "cache ad $adPosition"
        }

    }

    /**
     * Every read builds a new SupervisorJob, so each launch below runs on the main thread, where
     * the listeners touch views, under its own parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + SupervisorJob()

    /**
     * Created on first use. It is the only source loader getAdLoaderFor hands out, for source
     * "gm".
     */
    private val adLoader2 by lazy { AdLoader2(context) }

    fun getAdLoader2(): AdLoaderCallback {
        return adLoader2
    }

    //不停地按批次请求下一组id，直到广告数量满足需求或id全部请求完毕
    private suspend fun loadAdsWithIds(
        existedCacheAds: ArrayList<BaseAd>?,
        placementConfig: PlacementConfig,
        list: LinkedList<AdPlacementInfo>,
        firstConfig: AdPlacementInfo?,
        isPreload: Boolean,
        adLoadSlot: AdRequest,
        listener: AdListener
    ) {
        //如果缓存为空，则直接使用新的
        val adCacheList =
            existedCacheAds
                ?: ArrayList<BaseAd>().also { adCacheMap[placementConfig.placement()] = it }
        // 是否已经把结果返回给业务层
        val answered = booleanArrayOf(false)
        // 是否总体超时
        val timedOut = booleanArrayOf(false)
        // Read once per load so that the timeout path and the final-failure path pass
        // handleFailure the same value.
        val isRiskControlled = isRiskControlled()
        // 总体超时计时，超时后不再继续请求
        val timeoutJob = launch(Dispatchers.Main) {
            // totalTimeout is in milliseconds; for example, 5000 fires after 5 s. timedOut is
            // set first, so a round that finishes later sees it and stops recursing.
            delay(placementConfig.totalTimeout().toLong())
            timedOut[0] = true
            // Answers only if no round has answered yet, so the listener gets one result from this
            // load.
            if (!answered[0]) {
                answered[0] = true
                handleFailure(firstConfig, isPreload, isRiskControlled, listener, answered)
            }
        }
        // Passes this instance as the loader. adCacheList is the list that gathers results
        // across every round.
        loadLoop(list, placementConfig, answered, timeoutJob, adCacheList, adLoadSlot, this, listener, timedOut, firstConfig, isPreload, isRiskControlled)
    }

    fun isRiskControlled(): Boolean = false

    /**
     * Runs one round per call and then calls itself for the next one. The number of calls is
     * therefore ceil(ids / batchSize) plus one final call that sees the emptied list.
     */
    private suspend fun loadLoop(list: LinkedList<AdPlacementInfo>, config: PlacementConfig,
                                 answered: BooleanArray, timeoutJob: Job,
                                 adCacheList: ArrayList<BaseAd>,
                                 adLoadSlot: AdRequest,
                                 loader: AdLoader,
                                 listener: AdListener, timedOut: BooleanArray,
                                 firstConfig: AdPlacementInfo?, isPreload: Boolean, isRiskControlled: Boolean
    ) {
        // The ids are exhausted without an earlier answer. This call cancels the timeout, marks
        // the load as answered and fails only if no round produced any ad.
        if (list.isEmpty()) {
            "${config.placement()} 所有id都请求完毕，结束此次请求"
            answered[0] = true
            timeoutJob.cancel()
            if (adCacheList.isEmpty()) {
                "${config.placement()} 所有id请求失败"
                handleFailure(firstConfig, isPreload, isRiskControlled, listener, answered)
            } else {
                "${config.placement()} 全部id请求完成，应返回${adLoadSlot.adCount}个，实际返回${adCacheList.size}ge"
                // Hands out up to adCount ads. The leftovers stay in the same list, which is the
                // cached one, so unused ads remain available for later loads.
                val ads = loader.takeAds(config.placement(), adCacheList, adLoadSlot.adCount)
                if (ads.size > 0) {
                    // Fill is reported once per load, using only the first returned ad.
                    loader.reportAdLoaded(ads[0])
                }
                listener.onAdsLoaded(ads)
            }

            return
        }

        val batchIds = ArrayList<AdPlacementInfo>()
        val stringBuilder = StringBuilder()
        //一次从列表中取batch个数的id
        var index = 0
        // Removes ids from the head of the shared list. For example, batchSize 3 with 5 ids takes
        // ids 0 to 2 now and leaves 2 ids for the next round.
        while (index < config.batchSize() && list.isNotEmpty()) {
            val item = list.removeAt(0)
            batchIds.add(item)
            stringBuilder.append("[$item]  ")
            index++
        }

        "${config.placement()}开始请求，本轮请求的id:$stringBuilder"
        // The last batch has no round timeout and is bounded only by the overall timeout job.
        // Earlier batches are cut off after roundTimeout ms; callbacks that arrive later still add
        // their ads to adCacheList.
        if (list.isEmpty()) {
            requestBatch(batchIds, loader, adLoadSlot, listener, config, adCacheList, answered)
        } else {
            "设置超时时间----${config.roundTimeout()}"
            withTimeoutOrNull(config.roundTimeout().toLong()) {
                requestBatch(batchIds, loader, adLoadSlot, listener, config, adCacheList, answered)
            }
        }

        // Stops once any path has answered the listener or the overall timeout has elapsed, so no
        // further rounds start.
        if (answered[0] || timedOut[0]) {
            "${config.placement()}请求已经返回了广告结果给业务层或总体已经超时(${config.totalTimeout()}),不继续执行 是否返回广告-> ${answered[0]}  是否总体超时->${timedOut[0]}"
            return
        }
        // The count includes ads from earlier rounds and any cache the load started with.
        if (adCacheList.size >= adLoadSlot.adCount) {
            timeoutJob.cancel()
            "${config.placement()} 请求到${adCacheList.size}个广告，满足期望${adLoadSlot.adCount}个，结束请求返回广告"
            answered[0] = true
            // Records the priority of the next id that was not requested, for the next rotation.
            // For example, with priorities [1,2,3,4] and batchSize 2, a first round that fills
            // records 3, and prepareIdList then starts from 3.
            if (list.size > 0) {
                "${config.placement()}: 结束请求返回广告，标记成功时数组：$list"
                "${config.placement()}: 结束请求返回广告，标记成功时的位置 ${list.first().priority}"
                // 记录下一次轮流请求的起始优先级
                AdConfigStore.instance.setRollPosition(list.first().priority)
            }
            val ads = loader.takeAds(config.placement(), adCacheList, adLoadSlot.adCount)
            if (ads.size > 0) {
                loader.reportAdLoaded(ads[0])
            }
            listener.onAdsLoaded(ads)
            return
        }
        "${config.placement()} 此轮请求超时或完成，请求下一轮"
        // The count fell short, so the next batch is requested with the same shared flags and
        // list.
        loadLoop(list, config, answered, timeoutJob, adCacheList, adLoadSlot, loader, listener, timedOut, firstConfig, isPreload, isRiskControlled)
    }

    // 并发请求本轮所有id，广告数量满足或本轮全部返回后恢复
    private suspend fun requestBatch(
        batchIds: ArrayList<AdPlacementInfo>,
        loader: AdLoader,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        config: PlacementConfig,
        adCacheList: ArrayList<BaseAd>,
        answered: BooleanArray
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val resumed = AtomicBoolean(false)
        // Counts callbacks from this batch. The resumed flag ensures that only one of the
        // concurrently arriving callbacks resumes the continuation.
        val finishedCount = AtomicInteger(0)
        "循环开始请求-------开始请求${batchIds.size}"
        for (idConfig in batchIds) {
            "循环开始请求-------开始请求${idConfig.id}"
            // Callbacks can arrive on any thread and in any order. An id whose type matches no
            // branch in loadAdByType never calls back, so it never counts toward finishedCount.
            loader.loadAdByType(idConfig, adLoadSlot, adListener) { ads, code, msg ->
                "${idConfig.adPlacement} ${idConfig.adSource}:${idConfig.id}  请求结果-> 广告个数:${ads?.size ?: 0} $code $msg"
                // requestStartTime was stamped by loadAdByType just before dispatch, so this is
                // the latency of this single id.
                val costTime = System.currentTimeMillis() - idConfig.startTime
                "loadAsync: $costTime   ${config.roundTimeout()}"
                // roundTimeout also serves as the slow-load threshold, even for the last batch,
                // which runs without a round timeout.
                if (costTime > config.roundTimeout()) {
                    loader.recordSlowLoad(idConfig, costTime, code)
                }
                // A null list and an empty list both count as a failed id. Non-empty results go
                // into the list shared by all rounds.
                if (ads == null || ads.isEmpty()) {
                    loader.recordLoadFailure(idConfig, costTime, code)
                } else if (ads.isNotEmpty()) {
                    adCacheList.addAll(ads)
                }
                // Once another path has answered, the first callback ends the round right away
                // instead of waiting for the rest of the batch.
                if (answered[0] && resumed.compareAndSet(false, true)) {
                    "${idConfig.adPlacement} ${idConfig.adSource}:${idConfig.id} 请求返回了结果，但已经返回了广告结果给业务层"
                    continuation.resume(true)
                    return@loadAdByType
                }
                // Resumes when the total reaches adCount or every id in the batch has called back.
                // For example, with batch 3 and adCount 2, two single-ad callbacks resume the
                // round without waiting for the third. Because || short-circuits, finishedCount is
                // not incremented when the size test already passes.
                if ((adCacheList.size >= adLoadSlot.adCount || finishedCount.incrementAndGet() >= batchIds.size)
                    && resumed.compareAndSet(false, true)
                ) {
                    continuation.resume(true)
                }
            }
        }
    }

    // 所有广告都请求失败后 处理 降级的广告请求
    private fun handleFailure(
        idConfig: AdPlacementInfo?, isPreload: Boolean, isRiskControlled: Boolean,
        listener: AdListener, answered: BooleanArray
    ) {
        // Fallback ads are considered only for a non-preload, risk-controlled load that had at
        // least one id. Every other case reports -4.
        if (idConfig != null && !isPreload && isRiskControlled) {
            when (idConfig.type) {
                "50003", "50006" -> {
                    // Marks the load as answered before delivering, so the timeout job will not
                    // also report a failure.
                    answered[0] = true
                    idConfig.adSource = "tb"
                    val ads = arrayListOf<BaseAd>()
                    val fallbackAd = PlaceholderFullScreenAdWrapper(idConfig)
                    // The validity is expireMinutes converted to milliseconds; for example, 30
                    // minutes gives 1,800,000 ms.
                    fallbackAd.setCacheTimeout(idConfig.expiredTime * 60 * 1000L)

                    // Wires the fallback ad's events straight to the caller's listener, since this
                    // ad never passes through cachedAds.
                    fallbackAd.setOnAdClick {
                        listener.onAdClicked(fallbackAd)
                    }.setOnAdImpression {
                        listener.onAdOpened(fallbackAd)
                    }.setOnAdClosed {
                        listener.onAdClosed(fallbackAd)
                    }
                    ads.add(fallbackAd)
                    listener.onAdsLoaded(ads)
                }

                "50001", "50000" -> {
                    idConfig.adSource = "tb"
                    val ads = arrayListOf<BaseAd>()
                    val fallbackAd = SimpleRewardAd(idConfig)
                    fallbackAd.setCacheTimeout(idConfig.expiredTime * 60 * 1000L)
                    fallbackAd.setOnAdImpression {
                        listener.onAdOpened(fallbackAd)
                    }.setOnAdClick {
                        listener.onAdClicked(fallbackAd)
                    }
                    ads.add(fallbackAd)
                    listener.onAdsLoaded(ads)
                }

                else -> {
                    listener.onError(-4, "id都请求失败")
                }
            }
            return
        }
        listener.onError(-4, "id都请求失败")
    }

    //抽象出加载单个广告类型的方法
    private fun loadAdByType(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) {

        // INIT AD REQUIRED DATA
        idConfig.scene = adLoadSlot.scene
        // Must be set before dispatch, because requestBatch measures costTime from this stamp.
        idConfig.startTime = System.currentTimeMillis()

        //根据adType加载广告
        when (idConfig.type) {
            "50000" -> loadBannerSource(idConfig, adLoadSlot, adListener, listener)
            "50001" -> loadRewardedAd(idConfig, adLoadSlot, adListener, listener)
            "50002" -> loadVideoSource(idConfig, adLoadSlot, adListener, listener)
            "50003", "50007" -> loadNativeSource(idConfig, adLoadSlot, adListener, listener)
            "50004" -> loadInterstitialSource(idConfig, adLoadSlot, adListener, listener)
            "50005" -> loadDrawSource(idConfig, adLoadSlot, adListener, listener)
            "50006" -> loadRewardedSource(idConfig, adLoadSlot, adListener, listener)
            "50008" -> loadSplashSource(idConfig, adLoadSlot, adListener, listener)
            "50009" -> loadInterstitialFullSource(idConfig, adLoadSlot, adListener, listener)
        }
    }

    /**
     * Only "gm" resolves to a loader. Any other source calls the callback synchronously with null
     * and -5, which requestBatch counts as a finished and failed id, and returns null so the
     * caller's safe call skips the load.
     */
    private fun getAdLoaderFor(
        source: String,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ): AdLoaderCallback? {
        return when (source) {
            "gm" -> getAdLoader2()
            else -> {
                listener(null, -5, "no such ad source $source")
                null
            }
        }
    }

    /**
     * Like the other load*Source helpers, this forwards to the resolved source loader. For an
     * unknown source only the -5 callback happens.
     */
    private fun loadVideoSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadFullScreenVideo(idConfig, adLoadSlot, adListener, listener)

    private fun loadInterstitialSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) {
        "${idConfig.adPlacement} 请求插屏广告 -> ${idConfig.adSource}:${idConfig.id}"
        getAdLoaderFor(idConfig.adSource, listener)?.loadInterstitial(idConfig, adLoadSlot, adListener, listener)
    }

    private fun loadDrawSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) {
        "${idConfig.adPlacement} 请求draw广告 -> ${idConfig.adSource}:${idConfig.id}"
        getAdLoaderFor(idConfig.adSource, listener)?.loadDraw(idConfig, adLoadSlot, adListener, listener)
    }

    private fun loadRewardedSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadRewarded(idConfig, adLoadSlot, adListener, listener)

    private fun loadSplashSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadSplash(idConfig, adLoadSlot, adListener, listener)

    private fun loadBannerSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadBanner(idConfig, adLoadSlot, adListener, listener)

    private fun loadNativeSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadNative(idConfig, adLoadSlot, adListener, listener)

    //加载广告的实际方法
    fun loadAdsForPlacement(
        adPlacement: String,
        adLoadSlot: AdRequest,
        listener: AdListener,
        isPreload: Boolean = false
    ) {
        "$adPlacement start load"
        //检查网络
        if (!NetworkUtils.isConnected()) {
            "$adPlacement 当前没有联网 直接返回失败"
            // When NetworkUtils.isConnected() returns false, the load fails at once with 404,
            // before config or cache are looked at.
            listener.onError(404, "network unavailable")
            return
        }
        //策略配置，风控用
        if (RiskControl.isRisk()) {
            "$adPlacement 您被检测为风控，不请求任何广告"
            // Risk state is checked before the cache, so even cached ads are not returned while
            // RiskControl.isRisk() is true.
            listener.onError(1088, "you are risk")
            return
        }
        //获取广告配置
        val config = ConfigStore.getPlacementConfig(adPlacement)
        // Without a config for the placement there are no ids to request, so the load fails with
        // -1.
        if (config == null) {
            listener.onError(-1, "$adPlacement ad config is null or empty")
            "$adPlacement ad config is null or empty"
            return
        }
        //缓存广告对象
        val cachedAds = cachedAds(adPlacement, listener)
        // cachedAds has already dropped expired ads and bound the current listener. A shortfall
        // falls through, and the same list is handed to loadAdsWithIds, so new ads are appended to
        // the cached ones.
        if (cachedAds != null) {
            if (adLoadSlot.adCount <= cachedAds.size) {
                "$adPlacement 缓存广告数量满足，直接返回 ${cachedAds.size}"
                cachedAds.forEach {
                    it.adConfig.scene = adLoadSlot.scene
                }
                // Each cached ad gets the caller's scene before it is handed out. Any surplus
                // stays in the cache.
                listener.onAdsLoaded(takeAds(config.placement(), cachedAds, adLoadSlot.adCount))
                return
            }
        }

        //数据上报，请求上报
        TbaEventReporter.reportEvent("ad_request", hashMapOf<String, Any>().apply {
            put("ad_pos_id", adPlacement)
            put("ad_scene", TbaEventReporter.extractScene(adLoadSlot.scene))
        })
        // The request time is stamped only when a network load actually starts; cache hits never
        // reach this line.
        adLoadSlot.requestTime = System.currentTimeMillis()

        "getIdConfigs:根据条件返回IdConfigs  $adPlacement   $config"
        val adIdsTemp: LinkedList<AdPlacementInfo> = prepareIdList(adPlacement, config)
        // Captured before loadLoop drains the list, because handleFailure needs it after every id
        // has been removed.
        val firstConfig = if (adIdsTemp.size > 0) adIdsTemp[0] else null
        // The result arrives asynchronously, on the main thread.
        launch(Dispatchers.Main) {
            loadAdsWithIds(
                cachedAds, config, adIdsTemp, firstConfig, isPreload, adLoadSlot, listener)
        }
    }

    //预加载，已有可用缓存时不再加载
    fun preload(adPlacement: String, adLoadSlot: AdRequest) {
        "$adPlacement start preload"
        // Skips the load when at least one unexpired ad is cached, even if there are fewer ads
        // than adLoadSlot asks for.
        if (hasCachedAd(adPlacement)) {
            "$adPlacement 已有缓存 不再次预加载"
            return
        }
        // isPreload = true keeps handleFailure from producing fallback ads.
        loadAdsForPlacement(adPlacement, adLoadSlot, object : AdListener() {
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                // Puts the delivered ads back at the head of the list takeAds left under the
                // placement, so the surplus stays cached too. Failures are ignored.
                getAdCache()[adPlacement]?.addAll(0, ads) ?: cacheAds(adPlacement, ads)
            }

            override fun onError(code: Int, errorMsg: String) {
            }
        }, true)
    }


    private fun cachedAds(
        adPlacement: String,
        adListener: AdListener
    ): ArrayList<BaseAd>? {
        // Removes expired ads from the cached list in place. It rebinds every remaining ad's
        // callbacks to adListener, so events reach the latest requester and not the one that
        // loaded the ad.
        return getAdCache()[adPlacement]?.let {
            if (it.isNotEmpty()) {
                val adIterator = it.iterator()
                while (adIterator.hasNext()) {
                    val ad = adIterator.next()
                    if (ad.isExpired()) {
                        adIterator.remove()
                        continue
                    }
                    ad.setOnAdImpression {
                        adListener.onAdOpened(ad)
                    }.setOnAdClosed {
                        adListener.onAdClosed(ad)
                    }.setOnAdClick {
                        adListener.onAdClicked(ad)
                    }.setOnFailedToShow {
                        adListener.onFailedToShow()
                    }.setOnEmptyReload {
                        adListener.onEmptyReload()
                    }
                    if (ad is SkippableAd) {
                        ad.setOnSkip {
                            adListener.onSplashSkipped(ad)
                        }
                    }
                    // A FullScreenAdBase also gets its reward, skip and play callbacks.
                    if (ad is FullScreenAdBase) {
                        ad.setRewardedListener {
                            adListener.onRewardVerified(ad)
                        }.setSkippedListener {
                            adListener.onVideoSkipped(ad)
                        }.setExitListener {
                            adListener.onVideoExit()
                        }.setPlayRewardAgainListener {
                            adListener.onPlayRewardAgain()
                        }.setPlayFailedListener {
                            adListener.onPlayFailed()
                        }.setPlayCompletedListener {
                            adListener.onPlayCompleted()
                        }
                    }
                }
                // Returns null when nothing valid remains, so the caller falls back to a fresh
                // list and a full load.
                if (it.isNotEmpty()) {
                    return@let it
                } else null
            } else null
        }
    }

    // 开启轮流请求时，从上次成功的优先级位置开始排列id
    private fun prepareIdList(
        adPlacement: String,
        config: PlacementConfig
    ): LinkedList<AdPlacementInfo> {
        val list: LinkedList<AdPlacementInfo>
        // Rotation resumes from the priority that IdPriorityRecorder stored after the last load
        // that filled.
        if (config.isRotation()) {
            "$adPlacement 使用id轮流请求"
            if (config.idList().size == 1) {
                "$adPlacement 广告列表只有一个，直接返回"
                return config.idList()
            }
            val lastPriority = AdConfigStore.instance.getRollPosition()
            "$adPlacement 上一次使用到的优先级的位置：$lastPriority"
            // A recorded priority of 0 means no position has been stored, so the ids keep their
            // configured order.
            if (lastPriority == 0) {
                "$adPlacement 初始位置不做处理"
                return config.idList()
            }
            // Takes the last index whose priority matches. When no id matches, startIndex stays 0
            // and the order is unchanged.
            var startIndex = 0
            config.idList().forEachIndexed { index, item ->
                if (item.priority == lastPriority) {
                    startIndex = index
                }
            }
            "$adPlacement 现在该优先级在列表中的位置：$startIndex  现在从这里开始请求"
            if (startIndex >= config.idList().size) {
                "$adPlacement 标记位已经是最后一个或者已经超过，则重新开始"
                return config.idList()
            }
            // Rotates the list so it starts at startIndex. For example, priorities [10,20,30,40]
            // with last priority 30 give startIndex 2 and the order [30,40,10,20].
            list = LinkedList()
            list.addAll(config.idList().subList(startIndex, config.idList().size))
            list.addAll(config.idList().subList(0, startIndex))
            "$adPlacement 根据标记位重新排列顺序 $list"
        } else {
            "$adPlacement id从头顺序请求 ${config.idList()}"
            list = config.idList()
        }
        return list
    }

    //从缓存的广告中取maxCount个广告，剩余的放回缓存
    fun takeAds(
        pos: String,
        currentAdCacheList: ArrayList<BaseAd>,
        maxCount: Int
    ): ArrayList<BaseAd> {
        // Zero returns an empty list and leaves the cache untouched.
        if (maxCount == 0) {
            return arrayListOf()
        }
        // 需要的数量不少于缓存数量，全部取出
        if (maxCount >= currentAdCacheList.size) {
            val equalNumberList: ArrayList<BaseAd> = arrayListOf()
            equalNumberList.addAll(currentAdCacheList)
            currentAdCacheList.clear()
            return equalNumberList
        }

        if (maxCount == 1) {
            // Takes the oldest ad, at index 0.
            return arrayListOf(currentAdCacheList.removeAt(0))
        }

        // Takes maxCount ads from the head. For example, 5 cached ads with maxCount 3 return the
        // first 3 and leave 2.
        val newList = ArrayList<BaseAd>()
        val iterator = currentAdCacheList.iterator()
        var count = 0
        while (iterator.hasNext()) {
            newList.add(iterator.next())
            iterator.remove()
            if (++count == maxCount) {
                break
            }
        }
        if (currentAdCacheList.isNotEmpty()) {
            // Stores the shortened list under pos again, so the leftovers stay cached for this
            // placement.
            adCacheMap[pos] = currentAdCacheList
        }
        return newList
    }

    //广告上报
    fun reportAdLoaded(ad: BaseAd) {
        // ecpmInfo may be null, in which case all four ecpm-derived fields are reported as null.
        val ecpm = ad.getEcpmInfo()
        ad.adConfig.let {
            TbaEventReporter.reportAdResponse(
                it.adPlacement,
                it.scene,
                it.adSource,
                it.id,
                ad.getAdType(),
                ecpm?.adNetworkRitId,
                ecpm?.preEcpm,
                ecpm?.adNetworkPlatformId,
                ecpm?.adnName
            )
        }
    }

    private fun loadRewardedAd(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) {
        // getAdLoaderFor returns null for unknown sources, so the safe call in the else branch
        // then does nothing beyond the -5 callback already sent.
        val loader = getAdLoaderFor(idConfig.adSource, listener)
        if (loader is AdLoader2) {
            loader.loadRewarded(idConfig, adLoadSlot, adListener, listener)
        } else {
            loader?.loadRewarded(idConfig, adLoadSlot, adListener, listener)
        }
    }

    private fun loadInterstitialFullSource(
        idConfig: AdPlacementInfo,
        adLoadSlot: AdRequest,
        adListener: AdListener,
        listener: (List<BaseAd>?, Int, String) -> Unit
    ) = getAdLoaderFor(idConfig.adSource, listener)?.loadInterstitialFull(idConfig, adLoadSlot, adListener, listener)

    /**
     * requestBatch passes the elapsed milliseconds as the second argument and the result code as
     * the third. Values up to 20000 ms are formatted as seconds with one decimal; for example,
     * 1530 becomes "1.5".
     */
    private fun recordLoadFailure(idConfig: AdPlacementInfo, reasonType: Long, positionId: Int) {
        if (reasonType <= 20000) {
            DecimalFormat("#0.0").format(reasonType / 1000f)
        }
    }

    /**
     * Called when an id's latency exceeds roundTimeout, whether or not it returned ads. It applies
     * the same 20000 ms limit and seconds format as recordLoadFailure.
     */
    private fun recordSlowLoad(idConfig: AdPlacementInfo, reasonType: Long, positionId: Int) {
        if (reasonType <= 20000) {
            DecimalFormat("#0.0").format(reasonType / 1000f)
        }
    }
}
