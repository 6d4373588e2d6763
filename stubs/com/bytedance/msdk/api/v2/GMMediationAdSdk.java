/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry: initialize (re)loads the mediation config (here: accepted on the next main-loop turn
 * when an app id is given) and then tells every registered config callback.
 */
public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static boolean configLoaded;
    private static GMConfigUserInfoForSegment userInfo;

    public static void initialize(Context context, GMAdConfig adConfig) {
        userInfo = adConfig.userInfo;
        configLoaded = false;
        if (adConfig.appId == null || adConfig.appId.isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            for (GMSettingConfigCallback callback : new ArrayList<>(callbacks)) callback.configLoad();
        });
    }

    public static boolean configLoadSuccess() { return configLoaded; }

    public static void registerConfigCallback(GMSettingConfigCallback callback) { callbacks.add(callback); }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) { callbacks.remove(callback); }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment info) { userInfo = info; }

    public static GMConfigUserInfoForSegment getUserInfoForSegment() { return userInfo; }
}
