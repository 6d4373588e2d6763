/*
 * WeChat's callback activity: it hands the code of a sign-in answer to WechatLogin ("0" when
 * WeChat gave none, as when the user refused) and closes.
 */
package com.android.idiom.hero.wxapi

import android.app.Activity
import android.os.Bundle
import app.login.WechatLogin
import com.android.idiom.hero.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WechatLogin.instance.onWechatLoginCallback(if (resp.errCode == BaseResp.ERR_OK) resp.code ?: "0" else "0")
        }
    }
}
