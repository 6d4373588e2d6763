/*
 * Stand-in for the Pangrowth reward SDK's entry points (com.bytedance.pangrowth.reward.api and
 * .api.login): its configs, RewardSDK and the account service it calls for sign-in. A plain
 * stand-in: init keeps the config and reports success on the main thread, the account and WeChat
 * tokens are kept, one-time custom tasks are credited once per key, a reward video is played as
 * its events (response, expected reward, impression, reward, close), and the task tab is a plain
 * page that asks the account service to sign in when no account is set.
 */
package com.bytedance.pangrowth.reward.api

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.IPrivacyConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import org.json.JSONObject

abstract class AbsRedPackageFunc

interface IRewardInitCallback {
    fun onInitResult(success: Boolean)
}

fun interface AlveNixImageLoader {
    fun load(url: String?, imageView: ImageView)
}

class RedConfig private constructor(val accountService: IAccountService?, val imageLoader: AlveNixImageLoader?) {
    class Builder {
        private var accountService: IAccountService? = null
        private var imageLoader: AlveNixImageLoader? = null
        fun redPackageFunction(func: AbsRedPackageFunc) = this
        fun accountService(service: IAccountService) = apply { accountService = service }
        fun redPacketConfig(config: IRedPacketConfig) = this
        fun privacyConfig(config: IPrivacyConfig) = this
        fun appConfig(config: IAppConfig) = this
        fun setPushCallback(callback: AbsPushCallback) = this
        fun setAlveNixImageLoader(loader: AlveNixImageLoader) = apply { imageLoader = loader }
        fun isNeedPrecreate(precreate: Boolean) = this
        fun build() = RedConfig(accountService, imageLoader)
    }
}

class RewardConfig private constructor(val siteId: String, val appId: String, val redConfig: RedConfig?, val wxAuthConfig: WXAuthConfig?) {
    class Builder {
        private var siteId = ""
        private var appId = ""
        private var redConfig: RedConfig? = null
        private var wxAuthConfig: WXAuthConfig? = null
        fun siteId(id: String) = apply { siteId = id }
        fun appId(id: String) = apply { appId = id }
        fun debug(debug: Boolean) = this
        fun redConfig(config: RedConfig) = apply { redConfig = config }
        fun initDpSDK(init: Boolean) = this
        fun initMicroGame(init: Boolean) = this
        fun wxAuthConfig(config: WXAuthConfig) = apply { wxAuthConfig = config }
        fun build() = RewardConfig(siteId, appId, redConfig, wxAuthConfig)
    }
}

object RewardSDK {
    private val main = Handler(Looper.getMainLooper())
    private var config: RewardConfig? = null
    private val taskListeners = mutableListOf<ITaskRewardListener>()
    private val cpmListeners = mutableListOf<ICpmCallback>()
    private val doneTasks = mutableSetOf<String>()
    var account: PangrowthAccount? = null
        private set
    var wxTokens: Triple<String?, String?, String?>? = null
        private set

    @JvmStatic
    fun init(config: RewardConfig, context: Context, callback: IRewardInitCallback) {
        val ok = config.appId.isNotEmpty() && config.siteId.isNotEmpty()
        main.post {
            if (ok) this.config = config
            callback.onInitResult(ok)
        }
    }

    @JvmStatic fun registerTaskRewardListener(listener: ITaskRewardListener) { taskListeners += listener }
    @JvmStatic fun registerCpmListener(callback: ICpmCallback) { cpmListeners += callback }
    @JvmStatic fun updateAccount(account: PangrowthAccount) { this.account = account }
    @JvmStatic fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        wxTokens = Triple(accessToken, refreshToken, openId)
    }
    @JvmStatic fun needInitTTWebViewIndependent(context: Context) = false
    @JvmStatic fun initTTWebView(context: Context, appId: String) {}

    @JvmStatic
    fun updateOneTimeTaskDoneByExtra(key: String, done: Boolean, extra: TaskExtra, callback: IUpdateOneTimeTaskCallback, params: JSONObject) {
        when {
            config == null -> callback.onFailed(-1, "not initialized")
            params.optString("token").isEmpty() -> callback.onFailed(-2, "no token")
            !doneTasks.add(key) -> callback.onSuccess(TaskStatus(key, true), AutoRewardResult(-4, false))
            else -> {
                callback.onSuccess(TaskStatus(key, done), AutoRewardResult(0, true))
                taskListeners.forEach { it.onTaskReward(TaskReward(key, extra.amount, extra.rewardType)) }
            }
        }
    }

    @JvmStatic
    fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {
        if (config == null) callback.onFail(-1, "not initialized")
        else callback.onSuccess(CheckRewardResult("luckycat://reward_video?task_key=$taskKey"))
    }

    /** Plays the reward video named by the schema: each event in the order a shown video gives them. */
    @JvmStatic
    fun goReward(context: Context, schema: SchemaModel, callback: IGoRewardCallback) {
        // No video is shown: every event, the reward and the close reach the callback at once,
        // inside this call, whereas the SDK delivers them while its ad plays, after goReward has
        // returned.
        val taskKey = schema.url.substringAfter("task_key=", "")
        if (config == null || taskKey.isEmpty()) return callback.onFail(-1, "bad schema")
        callback.onRewardEvent(1)
        val extra = TaskExtra(1, 0, 0, config!!.siteId, "")
        callback.provideExpectReward(mapOf("cpm" to extra), object : ITaskExtraCallback {})
        callback.onRewardEvent(3)
        cpmListeners.forEach { it.onCpmGet(extra.cpm.toInt(), JSONObject().put("rit", 0L).put("task_id", 0L).put("task_key", taskKey)) }
        callback.onSuccess(JSONObject().put("reward_type", "gold").put("reward_amount", 0), null)
        callback.onRewardEvent(7)
    }

    @JvmStatic
    fun getTaskTabFragment(): ITaskTabFragment? = config?.let { TaskTab(it) }

    class TaskTab(val config: RewardConfig) : ITaskTabFragment {
        private var callback: ITaskTabCallback? = null
        private val page = TaskTabPage().also { it.tab = this }
        override fun setTaskTabCallback(callback: ITaskTabCallback) { this.callback = callback }
        override fun getFragment(): Fragment = page
        override fun onTabVisible() {}
        override fun onTabInvisible() {}

        fun onShown(page: Fragment) {
            callback?.onWebViewShow()
            if (account?.login != true) {
                config.redConfig?.accountService?.login(page.requireActivity(), null, object : IRedLoginCallback {
                    override fun onSuccess(account: PangrowthAccount) { updateAccount(account) }
                    override fun onFailed() {}
                })
            }
        }
    }

    /** The task tab's page: the tasks done so far, and the sign-in request when no account is set. */
    class TaskTabPage : Fragment() {
        internal var tab: TaskTab? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            TextView(inflater.context).apply { text = "任务 " + doneTasks.joinToString() }
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) { tab?.onShown(this) }
    }
}
