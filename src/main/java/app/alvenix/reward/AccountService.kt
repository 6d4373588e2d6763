/*
 * Answers the reward SDK's login requests with the app's WeChat login. login keeps the SDK
 * callback, then either reports success at once when a stored login exists or opens
 * WechatLoginPopup with this object as its listener. The popup's result comes back through
 * onLoginSuccess or onLoginFailed, which forward to the kept callback. One shared instance is
 * used, so the callback saved in login is the one that popup results reach.
 */
package app.alvenix.reward

import android.content.Context
import android.content.Intent
import app.login.WechatLogin
import com.lxj.xpopup.XPopup
import app.core.common.data.config.store.UserConfigStore
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.garmelio.jaguar.guar.dialog.WechatLoginPopup

class AccountService : IAccountService, WechatLoginPopup.LoginCallback {

    companion object {
        private val instanceLazy by lazy { AccountService() }

        fun getInstance(): AccountService {
            return instanceLazy
        }
    }

    /**
     * Holds only the latest callback; a second login call before the first finishes replaces it.
     */
    private var redCallback: IRedLoginCallback? = null
    private val microGameRequestCode = 100

    // 微信登录成功
    override fun onLoginSuccess() {
        // Updates the SDK account before invoking the callback, so the SDK already has the
        // logged-in user id when it is told of success.
        val account = PangrowthAccount()
        account.setLogin(true);
        account.setUserId(UserConfigStore.instance.getAppUserId())
        RewardSDK.updateAccount(account);

        // 回调登录成功
        redCallback?.onSuccess(account)
    }

    // 迷你游戏登录结果
    // 返回true为接管处理登录结果, false为非登录结果
    override fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Claims only results with request code 100, and reports them handled without reading
        // resultCode or data.
        return requestCode == microGameRequestCode
    }

    // 处理账号登录
    override fun login(
        activity: Context,
        extra: MutableMap<String, String>?,
        callback: IRedLoginCallback?
    ) {
        redCallback = callback

        if (WechatLogin.getInstance().hasStoredLogin()) {
            onLoginSuccess()
        } else {
            // Back presses and outside taps do not dismiss this popup.
            val content = WechatLoginPopup(activity, this)

            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(content)
                .show()
        }
    }

    override fun login(
        context: Context?,
        type: PangrowthLoginType?,
        extra: HashMap<String, Any>?
    ): Boolean {
        // This overload always reports that it did not handle the login.
        return false;
    }


    // 微信登录失败
    override fun onLoginFailed() {
        redCallback?.onFailed()
    }
}
