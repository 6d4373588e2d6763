package com.garmelio.jaguar.guar.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.android.idiom.hero.dao.base.DataManager;
import ad.mediation.config.GmAdManager;
import com.garmelio.jaguar.guar.ui.HotSplashActivity;
import app.alvenix.reward.RewardManager;
import app.account.remote.AppApi;
import kotlin.Unit;
import app.core.common.data.config.RemoteConfigManager;
import app.bridge.sdk.api.SdkBridge;
import app.feature.base.common.privacy.ActivityLifecycleLogger;
import app.feature.base.common.privacy.AppLogHelper;
import app.feature.base.common.privacy.PrivacySdkManager;
import app.storage.UserInfoStore;
import app.storage.KeyBehaviorStore;
import com.ixvolin.shiranui.main.BehaviorReporter;
import app.core.common.data.config.store.AppConfigStore;
import app.core.common.data.config.store.VersionStore;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/** The one Application of the program: the idiom app and its reward layer. */
public class App extends Application {

    public static App instance;
    public static Context context;
    /** False while a flow that leaves the app (an ad, a sign-in) should not be followed by the hot splash. */
    public static boolean allowSplash = true;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** True while no activity of the app is started: the app is in the background. */
    public final MutableLiveData<Boolean> inBackgroundLiveData = new MutableLiveData<>(true);
    public final String channelName = "official";
    public final String channelId = "1001";
    public final String channel = channelName;

    private int startedActivities;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public MutableLiveData<Boolean> getInBackgroundLiveData() {
        return inBackgroundLiveData;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        Utils.init(this);
        MMKV.initialize(this);
        DataManager.INSTANCE.open(this);
        RemoteConfigManager.INSTANCE.init();
        VersionStore.INSTANCE.checkVersion(getVersionCode(), getVersionName(), new VersionStore.VersionListener() {
            @Override public void onNewUser() { AppConfigStore.INSTANCE.setNewUser(true); }
            @Override public void onStart() { }
            @Override public void onUpdate(int version, String versionName) { }
        });
        GmAdManager.INSTANCE.init(this, () -> { });
        AppApi.INSTANCE.fetchAdPlacementConfig(() -> Unit.INSTANCE);
        RewardManager.Companion.getInstance().init(this);
        AppApi.INSTANCE.fetchCloudConfig(() -> Unit.INSTANCE);
        AppApi.INSTANCE.fetchUserInfo((code, info) -> Unit.INSTANCE);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
        initAsukaIfNeeded();
    }

    private boolean asukaStarted;

    /** Called by the SDK bridge once the device ids are known: the ad SDK's user data is sent again with them. */
    public void initSdks() {
        GmAdManager.INSTANCE.refreshUserInfoDefault();
    }

    /** Whether the attribution layer logs: only in a debuggable build. */
    public boolean isLogEnabled() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The helper through which the attribution layer starts AppLog. */
    public AppLogHelper appLogHelper() {
        return AppLogHelper.INSTANCE;
    }

    /**
     * Starts the attribution layer once: the SDK bridge (ad user data, the oaid and device id,
     * location), the behaviour reporter (its first stage on the first
     * start) and the reporter's retry on each minute's tick.
     */
    public void initAsukaIfNeeded() {
        if (asukaStarted) return;
        asukaStarted = true;
        SdkBridge bridge = PrivacySdkManager.Companion.getInstance();
        bridge.initLifecycleCallbacks();
        if (KeyBehaviorStore.INSTANCE.getSendCsjInstall() == 0) BehaviorReporter.INSTANCE.onAgreeTerms();
        else BehaviorReporter.INSTANCE.onAppStart();
        bridge.fetchOaid(oaid -> {
            String did = KeyBehaviorStore.INSTANCE.getCsjBdDid();
            UserInfoStore.INSTANCE.setDeviceId(did);
            UserInfoStore.INSTANCE.setDeviceOaid(oaid);
            bridge.reportDeviceIds(oaid, did);
            return Unit.INSTANCE;
        });
        bridge.requestLocation(location -> Unit.INSTANCE);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BehaviorReporter.INSTANCE.retryOnNetworkAvailable();
            }
        }, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /** Called when the first activity of the app is started again after all had stopped. */
    private void onBackToForeground(Activity activity) {
        if (allowSplash) {
            HotSplashActivity.Companion.start(activity, activity.getClass().getSimpleName());
        } else {
            allowSplash = true;
        }
    }

    private final class ForegroundTracker implements ActivityLifecycleCallbacks {
        private boolean wasInBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                inBackgroundLiveData.setValue(false);
                if (wasInBackground) {
                    onBackToForeground(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                wasInBackground = true;
                inBackgroundLiveData.setValue(true);
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
