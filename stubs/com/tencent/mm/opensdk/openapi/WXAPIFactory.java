// Stand-in for the WeChat OpenSDK. No WeChat runs here: a sign-in request sent by a registered app,
// with the WeChat package installed, is answered at once with a new auth code, delivered as WeChat
// does through the app's <package>.wxapi.WXEntryActivity, whose handleIntent hands it on.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored here, whereas the OpenSDK uses it to decide whether to verify the
     * installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            registered = id != null && id.equals(appId);
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request other than a sign-in is refused with false, whereas the OpenSDK passes
            // other request types on to WeChat.
            if (!registered || !isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
                return false;
            }
            Intent intent = new Intent()
                    .setComponent(new ComponentName(context, context.getPackageName() + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_sendauth_resp_errcode", BaseResp.ERR_OK)
                    .putExtra("_wxapi_sendauth_resp_token", UUID.randomUUID().toString().replace("-", ""))
                    .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_sendauth_resp_errcode")) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("_wxapi_sendauth_resp_errcode", BaseResp.ERR_AUTH_DENIED);
            resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
            handler.onResp(resp);
            return true;
        }
    }
}
