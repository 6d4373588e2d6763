/*
 * Runs a shake-to-earn screen. A sensor shake, a button or a guide tap opens an animated
 * red-packet dialog, and the dialog callbacks lead to a rewarded ad. When that ad closes, a reward
 * claim goes to the presenter, whose replies refresh the coin and cash labels and the progress bar
 * and open a result dialog. Two flags share the state: shakeBusy blocks new shakes until a dialog,
 * ad error, stop or expiry callback clears it, and adLoading blocks overlapping ad loads. Sensor
 * listening starts in onResume and stops in onPause and onDestroyView, and shake info is reloaded
 * on resume and after result, failure and limit callbacks.
 */
package app.shake.ui

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardResp
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawCoinBean
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawRule
import com.garmelio.jaguar.guar.ui.activity.RulesActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.fragment_shake.*

import app.framework.base.mvp.BaseMvpFragment
import app.framework.base.mvp.MvpView
import app.game.client.core.util.SoundPlayer
import app.util.CashConverter
import app.core.common.data.config.store.AppConfigStore
import app.core.common.data.config.store.UserConfigStore
import app.shake.sensor.ShakeCallback
import app.shake.sensor.ShakeSensorService
import app.shake.contract.ShakeView
import app.shake.presenter.ShakePresenter
import app.game.client.core.dialog.shake.CashLimitCallback
import app.game.client.core.dialog.shake.CoinLowDialog
import app.shake.withdraw.dialog.DialogCallback
import app.game.client.core.dialog.shake.NoTimesDialog
import app.shake.withdraw.dialog.ResultCallback
import app.shake.withdraw.dialog.SandRewardDialog
import app.game.client.core.dialog.shake.ShakeRedAnimDialog
import app.game.client.core.dialog.shake.ShakeRedDialog
import app.shake.withdraw.dialog.ShakeRedResultDialog
import app.shake.withdraw.dialog.ShakeWithdrawCoinDialog
import app.shake.withdraw.dialog.ShakeWithdrawDialog
import app.shake.withdraw.dialog.ShakeWithdrawSuccessDialog
import app.shake.withdraw.dialog.WithdrawCoinCallback
import app.game.client.core.dialog.shake.WithdrawCoinListener
import app.game.client.core.dialog.shake.WithdrawFailedCallback
import app.ui.dialog.LoadingDialog
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import ad.gromore.format.BaseAd
import ad.gromore.format.RewardAdController
import ads.loader.AdListener

class ShakeFragment : BaseMvpFragment<ShakeView, ShakePresenter>(), ShakeView, View.OnClickListener, DialogCallback, WithdrawFailedCallback,
    ResultCallback, WithdrawCoinCallback, WithdrawCoinListener, CashLimitCallback, ShakeCallback {

    /**
     * Coin total cached from the last showInfo; it drives the 3000-coin guide check, the
     * withdraw-coin dialog and the balance check in showWithdrawCoinDialog.
     */
    private var totalShakeCoin = 0f
    private var totalShakeFkCash = 0f
    /**
     * Expiry seconds from showInfo, passed unchanged to SandRewardDialog.
     */
    private var expireSec = 0
    /**
     * True from the start of requestRewardAd until the load fails, stops, expires or an ad is
     * shown; while true, further ad requests return at once.
     */
    private var adLoading = false
    /**
     * Set when a shake or a gain-button tap is accepted and cleared only by onShakeReset,
     * onResultDismissed, the ad failure callbacks or an ad closed without a claim, so repeated sensor
     * events cannot stack dialogs.
     */
    private var shakeBusy = false
    /**
     * The WeChat refresh receiver, registered on the first sign-in tap and unregistered in
     * onDestroyView.
     */
    private var wxReceiver: WxAppRegisterReceiver? = null

    override fun getLayoutRes(): Int = R.layout.fragment_shake

    override fun createPresenter(view: MvpView?): ShakePresenter = ShakePresenter(this)

    override fun bindClickListeners() {
        btn_shake_gain.setOnClickListener(this)
        event_rule.setOnClickListener(this)
        lav_full_guide.setOnClickListener(this)
        csl_shake_coin.setOnClickListener(this)
        csl_shake_cash.setOnClickListener(this)
        shake_progress_full.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.fetchUserDetails()
    }

    override fun onResume() {
        super.onResume()
        // Initialize runs before startListening on every resume because onPause stops listening.
        ShakeSensorService.initialize(context, this)
        ShakeSensorService.startListening()

        // An empty string is sent when no WeChat open ID is stored.
        presenter.loadShakeInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
        resetViews()
        // The start guide stays visible until showRedAnimDialog sets isShakeClickGuide.
        if (!AppConfigStore.instance.isShakeClickGuide) {
            lav_shake_start_guide.visibility = View.VISIBLE
            lav_shake_start_guide.playAnimation()
        } else {
            lav_shake_start_guide.visibility = View.GONE
        }
    }

    fun resetViews() {
        event_rule.text = Html.fromHtml("<u>活动规则</u>")
        shake_progress_text.text = "0"
        shake_progress.progress = 0
    }

    override fun onShakeReset() {
        shakeBusy = false
    }

    /**
     * Frees the shake gate and reloads info, so the counts on screen follow the server after a
     * reward.
     */
    override fun onResultDismissed() {
        shakeBusy = false
        presenter.loadShakeInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
    }

    override fun showRewardExpired() {
        val noTimesDialog = NoTimesDialog.newInstance()
        parentFragmentManager.beginTransaction().add(noTimesDialog, "noTimesDialog").commitAllowingStateLoss()
    }

    override fun showNoChance() = showRewardExpired()

    override fun onContentLoaded() {}

    override fun refreshList() {}

    override fun onCancel() {
        handleCancel()
    }

    // Nothing to do when the dialog is cancelled.
    fun handleCancel() {}

    /**
     * With the full-progress bonus showing, a shake claims the extra reward through loadExtraInfo
     * and showExtra; otherwise it plays the sound and opens the animation dialog. shakeBusy stays
     * set until a callback clears it.
     */
    override fun onShake() {
        if (shakeBusy) return
        shakeBusy = true

        if (shake_progress_full.visibility == View.VISIBLE) {
            presenter.loadExtraInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
        } else {
            SoundPlayer.getInstance().play(App.context, R.raw.shake)
            showRedAnimDialog()
        }
    }

    /**
     * Shows a review-pending toast and then refreshes the shake info.
     */
    override fun showWithdrawFailed() {
        ToastUtils.showShort("提现审核中，请耐心等待")
        presenter.loadShakeInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
    }

    /**
     * Shows the success dialog for accountCash and refreshes the shake info.
     */
    override fun showCashLimit(accountCash: Float) {
        val withSuccessDialog: ShakeWithdrawSuccessDialog = ShakeWithdrawSuccessDialog.newInstance(accountCash)
        parentFragmentManager.beginTransaction().add(withSuccessDialog, "withSuccessDialog").commitAllowingStateLoss()

        presenter.loadShakeInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
    }

    /**
     * Progress counts the shakes done and max the shakes needed. Both zero means the exhausted
     * state: the bar is filled at 100 of 100 and the counters and guides are hidden. Example from
     * showInfo: a need of 10 with 1 left in the round gives progress 9 and max 10, so the bar
     * stays visible and the one-left marker shows. With 0 left, progress 10 reaches max and the
     * full state shows.
     */
    fun updateProgress(progress: Int, max: Int) {
        if (progress == 0 && max == 0) {
            shake_red_hint.text = "奖励全部领取,明日领取更多"
            shake_progress.max = 100
            shake_progress.progress = 100

            shake_add_chance_red.visibility = View.GONE
            shake_add_chance_red_hint.visibility = View.GONE
            shake_progress_text.visibility = View.GONE
            shake_progress_bar.visibility = View.GONE
            lav_full_guide.visibility = View.GONE
            return
        }

        shake_progress.max = max
        shake_progress.progress = progress

        // Full state: the bar and counters are hidden and lav_full_guide is shown, and tapping it
        // acts as a shake.
        if (progress >= max) {
            shake_progress_bar.visibility = View.GONE

            lav_full_guide.playAnimation()
            lav_full_guide.visibility = View.VISIBLE

            shake_add_chance_red_hint.visibility = View.GONE
            shake_progress_text.visibility = View.GONE
            shake_red_hint.text = "现金立即到账"
        } else {
            shake_progress_bar.visibility = View.VISIBLE

            lav_full_guide.cancelAnimation()
            lav_full_guide.visibility = View.GONE

            shake_add_chance_red_hint.visibility = View.VISIBLE
            shake_progress_text.visibility = View.VISIBLE
            shake_red_hint.text = "次，现金立即到账"
        }

        // Shown only when exactly one shake remains, for example progress 9 of 10.
        if (max - progress == 1) {
            shake_add_chance_red.visibility = View.VISIBLE
        } else {
            shake_add_chance_red.visibility = View.GONE
        }
    }

    override fun onRewardAdRequested() {
        requestRewardAd()
    }

    /**
     * Forwards only the rule's amount and day_type to the presenter.
     */
    override fun onWithdrawRuleSelected(withdrawBean: ShakeWithdrawRule) {
        presenter.withdraw(withdrawBean.amount, withdrawBean.day_type)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.event_rule -> {
                startActivity(Intent(context, RulesActivity::class.java))
            }

            // Sets the gate before loading so that a sensor shake during the request cannot also
            // fire. It is cleared in onResultDismissed after showExtra's result dialog.
            R.id.shake_progress_full -> {
                shakeBusy = true
                presenter.loadExtraInfo(UserConfigStore.instance.wechatOpenId.orEmpty())
            }

            R.id.lav_full_guide -> {
                // Goes through the same shakeBusy gate as a sensor shake.
                onShake()
            }

            R.id.csl_shake_coin -> {
                // With no open ID stored, the tap starts a WeChat login instead of opening the
                // coin withdraw dialog.
                if (TextUtils.isEmpty(UserConfigStore.instance.wechatOpenId)) {
                    val wxAppId: String = resources.getString(R.string.wechat_app_id)
                    val wxAPI = WXAPIFactory.createWXAPI(context, wxAppId, true)
                    wxAPI?.registerApp(wxAppId)

                    // The receiver registers the app ID again whenever WeChat sends this refresh
                    // broadcast; one is registered however often the user taps.
                    if (wxReceiver == null) {
                        wxReceiver = WxAppRegisterReceiver(wxAPI, wxAppId)
                        context?.registerReceiver(
                            wxReceiver,
                            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                        )
                    }

                    if (wxAPI != null && wxAPI.isWXAppInstalled) {
                        // Auth request with the userinfo scope; this class does not handle its
                        // result.
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "wechat_sdk"
                        wxAPI.sendReq(req)
                    } else {
                        ToastUtils.showShort("您没有安装微信！")
                    }
                } else {
                    // Marks the withdraw guide as seen, so later showInfo calls hide it.
                    AppConfigStore.instance.isShakeWithGuide = true
                    lav_shake_guide.visibility = View.GONE
                    lav_shake_guide.cancelAnimation()
                    val coinDialog = ShakeWithdrawCoinDialog.newInstance(totalShakeCoin)
                    coinDialog.setCallback(this)
                    coinDialog.setUserDetails(presenter.smallCashDetails)
                    parentFragmentManager.beginTransaction().add(coinDialog, "shakeWithdrawCoinDialogFragment")
                        .commitAllowingStateLoss()
                }
            }

            R.id.csl_shake_cash -> {
                val cashDialog = SandRewardDialog.newInstance(totalShakeFkCash, expireSec)
                cashDialog.setCallback(this)
                parentFragmentManager.beginTransaction().add(cashDialog, "cashDialogFragment").commitAllowingStateLoss()
            }

            R.id.btn_shake_gain -> {
                // Goes through the shakeBusy gate, so a shake while its dialog chain runs cannot
                // stack another.
                if (shakeBusy) return
                shakeBusy = true
                showRedAnimDialog()
            }
        }
    }

    /**
     * Replies that arrive while the fragment is not resumed are dropped. The coin guide is only
     * checked above 3000 coins; below that, its visibility is left as it was.
     */
    override fun showInfo(resp: ShakeInfoResp) {
        if (!isResumed) return
        totalShakeCoin = resp.total_shake_coin
        if (totalShakeCoin > 3000F) {
            if (!AppConfigStore.instance.isShakeWithGuide) {
                lav_shake_guide.visibility = View.VISIBLE
                lav_shake_guide.playAnimation()
            } else {
                lav_shake_guide.visibility = View.GONE
                lav_shake_guide.cancelAnimation()
            }
        }
        totalShakeFkCash = resp.total_shake_fk_cash
        expireSec = resp.expire_sec
        event_coin.text = CashConverter.formatAmount(resp.total_shake_coin, 1.0f)
        event_wallet.text = CashConverter.formatAmount(resp.total_shake_fk_cash, 1.0f)
        event_day_time.text = presenter.formatExpiry(resp.expire_sec)
        shake_progress_text.text = resp.extra_need_shake_cnt_round.toString()
        // Shakes done equals the needed count minus those left in the round.
        updateProgress(resp.extra_need_shake_cnt - resp.extra_need_shake_cnt_round, resp.extra_need_shake_cnt)
        // The visibility check means playAnimation is called only when the bonus button changes to
        // visible.
        if (resp.extra_type == 1 && shake_progress_full.visibility != View.VISIBLE) {
            shake_progress_full.visibility = View.VISIBLE
            shake_progress_full.playAnimation()
        }
    }

    /**
     * Hides the bonus button, shows the new wallet total and opens the result dialog as type 2,
     * the cash icon.
     */
    override fun showExtra(resp: ShakeExtraResp) {
        if (shake_progress_full.visibility == View.VISIBLE) {
            shake_progress_full.visibility = View.GONE
        }

        event_wallet.text = CashConverter.formatAmount(resp.total_amount, 1.0f)
        val fkCash = CashConverter.formatAmount(resp.amount, 1.0f)
        showRedResultDialog(2, fkCash)
    }

    // Opens the result dialog, animating from the coin (type 1) or cash icon.
    fun showRedResultDialog(type: Int, amount: String) {
        // The icon's screen position is passed to the dialog as the starting point of its
        // animation.
        val location = IntArray(2)
        if (type == 1) {
            iv_shake_coin.getLocationOnScreen(location)
        } else {
            iv_shake_cash.getLocationOnScreen(location)
        }
        val resultDialog = ShakeRedResultDialog.newInstance(type, amount, location)
        resultDialog.setCallback(this)
        parentFragmentManager.beginTransaction().add(resultDialog, "shakeRedResultDialogFragment")
            .commitAllowingStateLoss()
    }

    override fun showWithdrawCoinDialog(bean: ShakeWithdrawCoinBean) {
        // The rule amount is scaled by 10000 to compare it with coins. For example, an amount of 1
        // needs 10000 coins, so a total of 8000 shows CoinLowDialog variant 2.
        if (totalShakeCoin < bean.withdrawBean.amount * 10000) {
            val coinLowDialog = CoinLowDialog.newInstance(2)
            parentFragmentManager.beginTransaction().add(coinLowDialog, "shakeCoinLowDialogFragment")
                .commitAllowingStateLoss()
        } else {
            val withdrawDialog = ShakeWithdrawDialog.newInstance(bean.withdrawBean.amount, bean.withdrawBean)
            withdrawDialog.setCallback(this)
            parentFragmentManager.beginTransaction().add(withdrawDialog, "shakeWechatCoinDialog").commitAllowingStateLoss()
        }
    }

    override fun showCoinLowDialog() {
        // Variant 1, unlike variant 2 used in showWithdrawCoinDialog.
        val coinLowDialog = CoinLowDialog.newInstance(1)
        parentFragmentManager.beginTransaction().add(coinLowDialog, "shakeCoinLowDialogFragment").commitAllowingStateLoss()
    }

    override fun showReward(resp: ShakeRewardResp) {
        // Type 1 updates the coin label and type 2 the wallet label. Other types update neither,
        // but the result dialog still opens.
        when (resp.type) {
            1 -> event_coin.text = CashConverter.formatAmount(resp.total_amount, 1f)
            2 -> event_wallet.text = CashConverter.formatAmount(resp.total_amount, 1f)
        }

        shake_progress_text.text = resp.extra_need_shake_cnt_round.toString()
        updateProgress(resp.extra_need_shake_cnt - resp.extra_need_shake_cnt_round, resp.extra_need_shake_cnt)

        showRedResultDialog(resp.type, CashConverter.formatAmount(resp.amount, 1f))
    }

    /**
     * A dismissal reported to this callback opens the red-packet dialog next in the chain.
     */
    override fun onDismiss() {
        showRedDialog()
    }

    override fun onDestroyView() {
        ShakeSensorService.stopListening()
        wxReceiver?.let { context?.unregisterReceiver(it) }
        wxReceiver = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        ShakeSensorService.stopListening()
    }

    fun showRedDialog() {
        val redDialog = ShakeRedDialog.newInstance()
        redDialog.setCallback(this)
        parentFragmentManager.beginTransaction().add(redDialog, "shakeRedDialogFragment").commitAllowingStateLoss()
    }

    fun showRedAnimDialog() {
        // Marks the start guide as seen, so onResume keeps it hidden.
        AppConfigStore.instance.isShakeClickGuide = true
        lav_shake_start_guide.cancelAnimation()
        lav_shake_start_guide.visibility = View.GONE
        val redAnimDialog = ShakeRedAnimDialog.newInstance()
        redAnimDialog.setCallback(this)
        parentFragmentManager.beginTransaction().add(redAnimDialog, "shakeRedAnimDialogFragment").commitAllowingStateLoss()
    }

    fun requestRewardAd() {
        if (adLoading) {
            return
        }
        // Local to this request and captured by the listener. Only onRewardVerified, which the loader
        // calls when the reward is verified, lets onAdClosed claim the reward.
        var adClicked = false
        adLoading = true
        val loadingDialog = LoadingDialog.newInstance("奖励正在入账")
        parentFragmentManager.beginTransaction().add(loadingDialog, "loadingDialogFragment").commitAllowingStateLoss()
        val adRequestConfig = AdRequest.Builder(activity)
            .setScene("yao_reward_ad")
            .build()

        AdLoader(App.context).loadAdsForPlacement("207008", adRequestConfig, object : AdListener() {
            override fun onError(code: Int, errorMsg: String) {
                shakeBusy = false
                adLoading = false
                loadingDialog.dismissAllowingStateLoss()
                ToastUtils.showShort("广告加载失败，请稍后再试")
            }

            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                // If the activity is already destroyed, the loaded ads are cached under the same
                // code and nothing is shown.
                if (activity != null && requireActivity().isDestroyed) {
                    AdLoader.cacheAds("207008", ads)
                    return
                }
                // Only the first ad is used, and it is shown only if it is a RewardAdController.
                val baseAd = ads[0]
                adLoading = false
                loadingDialog.dismissAllowingStateLoss()
                if (baseAd is RewardAdController) {
                    activity?.let { baseAd.show(it) }
                }
            }

            // On close, a claim is sent only if the reward was verified, the rit ID and transId are
            // present and an eCPM price exists. The presenter's reply comes back through
            // showReward.
            override fun onAdClosed(ad: BaseAd) {
                super.onAdClosed(ad)
                if (ad is RewardAdController) {
                    val ecpm = ad.getPreEcpmPrice()?.toFloat()
                    // toString on a missing value gives the text "null", which is why transId is
                    // compared with "null" below.
                    val transId = ad.getRewardItem()?.customData?.get("transId").toString()
                    val ritId = ad.getEcpmInfo()?.adNetworkRitId.orEmpty()
                    if (adClicked) {
                        if (TextUtils.isEmpty(ritId) || TextUtils.isEmpty(transId) || TextUtils.equals(transId, "null")) {
                            ToastUtils.showShort("广告状态异常，请稍后再试")
                            shakeBusy = false
                            return
                        }
                        if (ecpm != null) {
                            presenter.claimReward(ShakeRewardReq(UserConfigStore.instance.wechatOpenId.orEmpty(), ecpm, ritId, transId))
                        } else shakeBusy = false
                    } else {
                        shakeBusy = false
                        ToastUtils.showShort("很遗憾，未观看完整视频，无法获取奖励")
                    }
                }
            }

            override fun onRewardVerified(ad: BaseAd) {
                super.onRewardVerified(ad)
                adClicked = true
            }

            // Resets the same state as onError: both flags, the loading dialog and a failure
            // toast.
            override fun onStop() {
                super.onStop()
                shakeBusy = false
                adLoading = false
                loadingDialog.dismissAllowingStateLoss()
                ToastUtils.showShort("广告加载失败，请稍后再试")
            }

            override fun onVideoSkipped(ad: BaseAd) {
                super.onVideoSkipped(ad)
                // Frees both gates, so a new shake or ad request can start.
                shakeBusy = false
                adLoading = false
            }
        })
    }
}
