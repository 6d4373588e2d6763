/*
 * Sets up the reward SDK and keeps the app's login state in step with it. init builds one
 * RewardConfig from string resources and the config objects below. Only when the SDK reports
 * success does it set initState and run registerListeners, which pushes any stored WeChat tokens,
 * adds a task reward listener and starts the CPM listener. updateAccountWithWxToken and
 * getRedPacketFragment both read initState, so they do nothing or return null until that callback
 * has run. CPM values reach observers as maps through cpmLiveData.
 */
package app.alvenix.reward

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.storage.UserInfoStore
import app.login.WechatLogin
import app.core.common.data.config.store.UserConfigStore
import com.android.idiom.hero.R
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.IPrivacyConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.squareup.picasso.Picasso
import com.ixvolin.shiranui.main.InfoManager
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * 任务系统SDK管理器
 * 负责SDK的初始化、账号管理和红包功能配置
 */
class RewardManager {
    
    private val tag = "AlveNixService"
    
    // SDK初始化状态
    val initState = MutableLiveData<Boolean>()
    var initialized = false
    
    // CPM值
    val cpmLiveData = MutableLiveData<Map<String, Any?>>()
    // 保留两位小数的格式
    private val decimalFormat = DecimalFormat("0.00")
    
    companion object {
        // Single shared instance, created on first access; the LiveData fields live on it, so
        // observers must use this instance to see SDK results.
        val instance by lazy { RewardManager() }
    }
    
    /**
     * Red package behaviour stays at the AbsRedPackageFunc defaults, since no member is
     * overridden.
     */
    private fun createRedPackageFunc(): AbsRedPackageFunc {
        return object : AbsRedPackageFunc() {
        }
    }
    
    private fun createPushCallback(context: Context): AbsPushCallback {
        return object : AbsPushCallback() {
            /**
             * Defers to the base class, so push handling is not changed here.
             */
            override fun onIntercept(model: PushModel): Boolean {
                return super.onIntercept(model)
            }
        }
    }
    
    private fun createRedPacketConfig(): IRedPacketConfig {
        return object : IRedPacketConfig {
            /**
             * Returning false keeps the SDK from showing the red packet dialog by itself; the
             * dialog callbacks below take no action.
             */
            override fun autoShowRedPacket(): Boolean {
                return false
            }

            override fun onShow(dialogType: DialogType) {
            }

            override fun onClick(dialogType: DialogType, dialogClickType: String) {
            }

            override fun onCloseClick(dialogType: DialogType) {
            }

            override fun onDismiss(dialogType: DialogType) {
            }

            override fun onEnd(endStatus: EndStatus) {
            }

            override fun onOpenClick() {
            }

        }
    }

    private fun createAppConfig(): IAppConfig {
        return object : IAppConfig() {
            /**
             * No extra config or query parameters are passed to the SDK.
             */
            override fun getExtraConfig(): Map<String, Any>? {
                return null
            }

            override fun getExtraQuery(): JSONObject? {
                return null
            }
        }
    }
    
    /**
     * 初始化成功后执行的操作
     */
    private fun registerListeners() {
        // Stored WeChat credentials are forwarded only when a previous login exists; otherwise the
        // account stays unset until AccountService reports a login.
        if (WechatLogin.getInstance().hasStoredLogin()) {
            val userConfig = UserConfigStore.instance
            updateAccountWithWxToken(
                userConfig.getWxAccessToken(),
                userConfig.getWxRefreshToken(),
                userConfig.getWechatOpenId()
            )
        }
        
        // Rewards are delivered to this listener but not acted on here.
        RewardSDK.registerTaskRewardListener(object : ITaskRewardListener {
            override fun onTaskReward(taskReward: TaskReward) {
            }
        })
        
        registerCpmListener()
    }
    
    fun getRedPacketFragment(): Fragment? {
        // Gives a fragment only after a successful init; both false and a null value (init not
        // finished) fall through to null.
        return when (initState.getValue()) {
            true ->
                return TaskTabFragment()
            
            else -> null
        }
    }
    
    fun updateAccountWithWxToken(wechatAccessToken: String?, wechatRefreshToken: String?, wechatOpenId: String?) {
        // Returns without touching the SDK until init has succeeded, so calls made earlier are
        // dropped rather than queued.
        if (initState.getValue() != true) return
        
        val userConfig = UserConfigStore.instance
        
        // The account is marked logged in with the app's own user id, and the WeChat tokens are
        // handed over after it.
        val account = PangrowthAccount()
        account.setLogin(true)
        account.setUserId(userConfig.getAppUserId())
        RewardSDK.updateAccount(account)
        
        RewardSDK.transmitWxTokenToSDK(wechatAccessToken, wechatRefreshToken, wechatOpenId)
    }
    
    fun registerCpmListener() {
        RewardSDK.registerCpmListener(object : ICpmCallback {
            override fun onCpmGet(cpm: Int, extra: JSONObject?) {
                try {
                    // 取出 rit（广告位id），task_id（任务id）,task_key（用来标识场景），组成 key-value 后发出
                    // 如果 extra 有时候为空，这一块需要判空
                    val map = HashMap<String, Any?>()
                    map["cpm"] = cpm
                    // getLong and getString throw when a key is missing or not convertible, so one
                    // absent field skips the whole map through the catch; a null extra instead
                    // yields null for all three fields.
                    map["rit"] = extra?.getLong("rit")
                    map["task_id"] = extra?.getLong("task_id")
                    map["task_key"] = extra?.getString("task_key")

                    // postValue delivers the map on the main thread whatever thread the SDK calls
                    // from; several quick posts may collapse to the latest map.
                    cpmLiveData.postValue(map)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            override fun onError(errorCode: Int, message: String) {
            }
        })
    }

    fun init(context: Context) {
        // Skips setup once init has succeeded; a failed init leaves the value unset, so a later
        // call tries again.
        if (initState.value == true) return

        val growthId = context.getString(R.string.growth_id)
        val gmAppId = context.getString(R.string.gm_app_id)

        // growth_id goes to appId and gm_app_id to siteId; debug, the content SDK and micro games
        // are off, and WeChat auth takes the app's own tokens through WxTokenProvider instead of
        // the SDK's auth ability.
        val config = RewardConfig.Builder()
            .siteId(gmAppId)
            .appId(growthId)
            .debug(false)
            .redConfig(
                RedConfig.Builder()
                    .redPackageFunction(createRedPackageFunc())
                    .accountService(AccountService.getInstance())
                    .redPacketConfig(createRedPacketConfig())
                    .privacyConfig(PrivacyConfigImpl())
                    .appConfig(createAppConfig())
                    .setPushCallback(createPushCallback(context))
                    .setAlveNixImageLoader { url, imageView ->
                        Picasso.get().load(url).into(imageView)
                    }
                    .isNeedPrecreate(true)
                    .build()
            )
            .initDpSDK(false)
            .initMicroGame(false)
            .wxAuthConfig(
                WXAuthConfig.get()
                    .setAppId(context.getString(R.string.wechat_app_id))
                    .setTokenProvider(WxTokenProvider())
                    .setIsUseSdkAuthAbility(false)
            )

            .build()
        
        RewardSDK.init(config, context, object : IRewardInitCallback {
            override fun onInitResult(success: Boolean) {
                if (success) {
                    // initState must be set before registerListeners, because
                    // updateAccountWithWxToken checks it and would otherwise drop the stored
                    // tokens. A false result leaves everything unset.
                    initState.value = true
                    registerListeners()
                }
            }
        })
    }
    
    fun initWebView(context: Context) {
        // The web view is set up separately only when the SDK says it needs this, with the same
        // growth_id as init.
        if (RewardSDK.needInitTTWebViewIndependent(context)) {
            val growthId = context.getString(R.string.growth_id)
            RewardSDK.initTTWebView(context, growthId)
        }
    }
    
    /**
     * Reads the tokens from UserConfigStore on every request, so tokens saved after init are still
     * seen; a missing value becomes an empty string because these methods return non-null.
     */
    private class WxTokenProvider : WXAuthConfig.ITokenProvider {
        override fun provideAccessToken(): String {
            return UserConfigStore.instance.getWxAccessToken() ?: ""
        }
        
        override fun provideOpenId(): String {
            return UserConfigStore.instance.getWechatOpenId() ?: ""
        }
        
        override fun provideRefreshToken(): String {
            return UserConfigStore.instance.getWxRefreshToken() ?: ""
        }
    }
    
    // 隐私信息配置
    private class PrivacyConfigImpl : IPrivacyConfig {
        // 是否允许使用androidid
        override fun isCanUseAndroidId(): Boolean {
            return true
        }
        
        // 是否允许使用OAID
        override fun isCanUseOaid(): Boolean {
            return true
        }
        
        // 获取OAID
        override fun getOaid(): String {
            return UserInfoStore.instance.getDeviceOaid()
        }
        
        // 获取AndroidId
        override fun getAndroidId(): String {
            return InfoManager.getAndroidId()
        }
    }
    
    fun toPercent(cpm: Int): Float {
        // Scales cpm linearly against 33000: 330 gives 1.0, 33000 gives 100.0, and larger values
        // go past 100.
        return cpm / 33000.0f * 100
    }
}
