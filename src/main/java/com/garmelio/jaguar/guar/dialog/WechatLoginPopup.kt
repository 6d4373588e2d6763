/*
 * Asks the user to sign in with WeChat for the reward SDK: the button starts the app's WeChat
 * login and reports its result to the callback, the close icon reports a failed login.
 */
package com.garmelio.jaguar.guar.dialog

import android.content.Context
import android.view.View
import app.login.WechatLogin
import com.android.idiom.hero.R
import com.lxj.xpopup.core.CenterPopupView

class WechatLoginPopup(context: Context, private val callback: LoginCallback) : CenterPopupView(context) {
    interface LoginCallback {
        fun onLoginSuccess()
        fun onLoginFailed()
    }

    override fun getImplLayoutId() = R.layout.popup_wechat_login

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_wechat_login).setOnClickListener {
            dismiss()
            WechatLogin.instance.login(object : WechatLogin.WechatLoginCallback {
                override fun onSuccess() = callback.onLoginSuccess()
                override fun onFailed() = callback.onLoginFailed()
            })
        }
        findViewById<View>(R.id.iv_wechat_login_close).setOnClickListener {
            dismiss()
            callback.onLoginFailed()
        }
    }
}
