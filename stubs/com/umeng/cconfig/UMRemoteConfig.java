// Stand-in for Umeng remote config. No Umeng server is reached: a fetch brings the values put in
// "fetched" (none unless set), and activeFetchConfig makes them the values getConfigValue reads.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.util.HashMap;
import java.util.Map;

public final class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    public final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** In auto-update mode a fetch runs as soon as a listener is set. */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        if (settings.autoUpdate) {
            listener.onFetchComplete();
        }
    }

    public void activeFetchConfig() {
        synchronized (active) {
            active.putAll(fetched);
        }
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    public String getConfigValue(String key) {
        synchronized (active) {
            return active.get(key);
        }
    }
}
