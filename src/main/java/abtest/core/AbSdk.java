/*
 * Keeps one tracking instance per app id in a shared static map and routes custom events to each
 * instance's EventDispatcher. getOrCreateInstance either reuses a registered instance or
 * constructs a new one. Construction runs initialize, which records the process-wide Application,
 * registers the instance, and builds DeviceInfo, then a HeaderManager over it, then an
 * EventDispatcher over both. The id, user and version getters read through the HeaderManager and
 * fall back to defaults when it is absent. Static flags, the Application and the lifecycle
 * callback are shared by all instances.
 */
package abtest.core;

import analytics.common.text.util.StringUtil;
import analytics.tracker.core.AbListener;
import analytics.tracker.core.PermissionConfig;
import analytics.tracker.core.config.AbConfig;
import analytics.tracker.core.device.DeviceInfo;
import analytics.tracker.core.device.HeaderManager;
import analytics.tracker.core.device.Initializer;
import analytics.tracker.core.dispatch.EventDispatcher;
import analytics.tracker.core.event.BaseEvent;
import analytics.tracker.core.event.CustomEvent;
import analytics.tracker.core.lifecycle.LifecycleCallback;
import analytics.tracker.core.log.AbLog;
import analytics.tracker.core.log.DefaultConfig;
import analytics.tracker.core.storage.Storage;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AbSdk
{
	public static ConcurrentHashMap<String , AbSdk> sInstances;// 用于key（appId）获取相应的实例
	public static boolean sDefaultEnabled = true;
	/**
	 * Sticky OR of isAbEnabled over every config given to initialize.
	 */
	public static volatile boolean sAnyEnabled = false;
	public static boolean sEnabledByDefault = true;
	public static int sLogLevel = 1;
	public static AbConfig sCustomConfig;
	public static AbConfig sDefaultConfig = new DefaultConfig();
	public static volatile LifecycleCallback sLifecycleCallback;
	public static volatile Storage sStorage;
	public static Application sApplication;
	@SuppressLint("StaticFieldLeak")
	public volatile DeviceInfo mDeviceInfo;
	/**
	 * May be the caller's own map, which getOrCreateInstance adopts by reference and later merges
	 * into.
	 */
	public Map<String , String> mExtraParams;
	public EventDispatcher mEventDispatcher;
	@SuppressLint("StaticFieldLeak")
	public volatile HeaderManager mHeaderManager;

	static {
		sInstances = new ConcurrentHashMap<>();
	}

	public AbSdk() {
		AbLog.error(null);
	}

	public AbSdk(@NonNull Context context, @NonNull AdItem config, Map<String, String> extraParams) {
		this.mExtraParams = extraParams;
		initialize(context, config);
	}

	public static boolean isEnabledByDefault() {
		return sEnabledByDefault;
	}

	public static AbConfig getConfig() {
		return sCustomConfig == null ? sDefaultConfig : sCustomConfig;
	}

	public static void dispatchToAllInstances(
			final BaseEvent event) {
		ConcurrentHashMap<String, AbSdk> instances = sInstances;
		if (instances != null && instances.size() > 0) {
			for (AbSdk sdk : sInstances.values()) {
				EventDispatcher dispatcher = sdk.mEventDispatcher;
				// Instances without a dispatcher, such as one built by the no-argument
				// constructor, are skipped.
				if (dispatcher != null) {
					dispatcher.dispatch(event);
				}
			}
		}
	}

	public static boolean isAutoTrackEnabled() {
		return sDefaultEnabled;
	}

	public static android.content.Context getContext() {
		return sApplication;
	}

	public static AbSdk findInstance(String appId) {
		return sInstances.get(appId);
	}

	public static AbListener getDefaultListener() {
		return null;
	}

	public static boolean initWithContext(android.content.Context context) {
		Initializer.init(context);
		return false;
	}

	public static AbSdk getInstance(@NonNull Context mContext, @NonNull AdItem config) {
		return getOrCreateInstance(mContext, config, null);
	}

	public Map<String, String> getExtraParams() {
		return mExtraParams;
	}

	/**
	 * Returns null when there is no HeaderManager yet. Otherwise it returns the loaded header's
	 * ab_sdk_version, falling back to DeviceInfo, or an empty string when the header is not loaded
	 * and DeviceInfo is null.
	 */
	public String getAbVersion() {
		if (mHeaderManager != null) {
			HeaderManager headerManager = mHeaderManager;
			boolean headerLoaded = headerManager.headerLoaded;
			String version = "";
			if (headerLoaded) {
				version = headerManager.header.optString("ab_sdk_version", "");
			} else {
				DeviceInfo deviceInfo = headerManager.deviceInfo;
				if (deviceInfo != null) {
					version = deviceInfo.getAbSdkVersion();
				}
			}
			return version;
		}
		return null;
	}

	public String getUserId() {
		if (mHeaderManager != null) {
			return mHeaderManager.getUserId();
		}
		return "";
	}

	/**
	 * A null or empty bundle sends the event without properties. If copying a value throws, the
	 * error is logged and the event still goes out with the keys copied so far.
	 */
	public void trackEventBundle(@NonNull String eventName,
			@Nullable Bundle properties) {
		JSONObject params = null;
		if (properties != null) {
			try {
				if (!properties.isEmpty()) {
					params = new JSONObject();
					for (String key : properties.keySet()) {
						params.put(key, properties.get(key));
					}
				}
			} catch (Throwable e) {
				AbLog.error(e);
			}
		}
		trackEvent(eventName, params);
	}

	public String getAppId() {
		if (mHeaderManager != null) {
			return mHeaderManager.getAppId();
		}
		return "";
	}

	public void requestRefresh(boolean needSetAnyOrAll, String reason) {
		EventDispatcher dispatcher = this.mEventDispatcher;
		if (dispatcher != null) {
			// a new request (message 15) replaces any one still pending
			dispatcher.handler.removeMessages(15);
			// The flag and the reason travel together as an Object array in the message.
			dispatcher.handler.obtainMessage(15, new Object[]{Boolean.valueOf(needSetAnyOrAll), reason}).sendToTarget();
		}
	}

	public void refreshConfig(){
		EventDispatcher dispatcher = this.mEventDispatcher;
		if (dispatcher != null) {
			dispatcher.fetchConfig(null, true);
		}
	}

	/**
	 * An empty or null name is logged and dropped. This instance must be initialized, because
	 * mEventDispatcher is used here without a null check.
	 */
	public void trackEvent(@NonNull String eventName,@Nullable JSONObject properties) {
		if (TextUtils.isEmpty(eventName)) {
			AbLog.debug("event name is empty", null);
			return;
		}
		mEventDispatcher.dispatch(new CustomEvent(eventName, false,
				properties != null ? properties.toString() : null));
	}

	public String getDeviceId() {
		if (mHeaderManager != null) {
			return mHeaderManager.getDeviceId();
		}
		return "";
	}

	public static PermissionConfig getDefaultPermissionConfig() {
		return null;
	}

	/**
	 * A registered instance is returned as it is, without re-running initialize. Its extra params
	 * are merged: a null map adopts the caller's map, otherwise putAll overwrites matching keys,
	 * e.g. {a=1} plus {a=2, b=3} gives {a=2, b=3}.
	 */
	public static AbSdk getOrCreateInstance(@NonNull Context context,
			@NonNull AdItem config, Map<String, String> extraParams) {
		AbSdk sdk = sInstances.get(config.getAppId());
		if (sdk != null) {
			Map<String, String> existingParams = sdk.mExtraParams;
			if (existingParams == null) {
				sdk.mExtraParams = extraParams;
			} else if (extraParams != null) {
				existingParams.putAll(extraParams);
			}
			return sdk;
		}
		return new AbSdk(context, config, extraParams);
	}

	/**
	 * 初始化，存储数据
	 */
	public AbSdk initialize(@NonNull Context context, @NonNull AdItem config) {
		if (config.getLogger() != null) {
			AbLog.init(context, config.getLogger());
		}
		AbLog.debug("Inited Begin", null);
		// Only the first initialize sets the Application. The application context must be an
		// Application, or the cast throws.
		if (sApplication == null) {
			sApplication = (Application) context.getApplicationContext();
		}
		// Registered before the components exist, replacing any instance already stored under this
		// app id.
		sInstances.put(config.getAppId(), this);
		// HeaderManager needs DeviceInfo and EventDispatcher needs both, so this order is
		// required.
		mDeviceInfo = new DeviceInfo(sApplication, config);
		mHeaderManager = new HeaderManager(sApplication, mDeviceInfo);
		mEventDispatcher = new EventDispatcher(sApplication, mDeviceInfo, mHeaderManager);
		// reading the field forces LifecycleCallback's static initialization
		Object lock = LifecycleCallback.LOCK;
		config.applyDefaults();
		// Replaced on each initialize, the one before unregistered first, and registered with the
		// Application only when the config enables auto-tracking after applyDefaults.
		if (sLifecycleCallback != null) {
			sApplication.unregisterActivityLifecycleCallbacks(sLifecycleCallback);
		}
		sLifecycleCallback = new LifecycleCallback();
		if (config.isAutoTrackEnabled()) {
			sApplication.registerActivityLifecycleCallbacks(sLifecycleCallback);
		}
		sAnyEnabled = sAnyEnabled || config.isAbEnabled();
		AbLog.debug(StringUtil.newBuilder("Inited Config Did:").append(config.getDid()).append(" aid:")
				.append(config.getAppId()).toString(), null);
		return this;
	}
}
