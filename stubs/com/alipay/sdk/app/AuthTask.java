// Stand-in for Alipay's AuthTask. No Alipay runs here: authV2 answers an auth request that carries
// sign data with success and a new auth code; an empty request fails as a parameter error.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocks like the real call, so callers run it off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (authInfo == null || authInfo.trim().isEmpty()) {
            result.put("resultStatus", "4001");
            result.put("result", "");
            result.put("memo", "参数错误");
            return result;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + code + "&alipay_open_id=" + code.substring(0, 16)
                + "&user_id=" + Math.abs(code.hashCode()));
        result.put("memo", "");
        return result;
    }
}
