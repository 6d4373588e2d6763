// Stand-in for ByteDance AppLog. The device id is made once per install and kept in the app's
// preferences; init tells the observers on the main thread; events are kept in an outbox.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AppLog {
    /** Events in the order they were sent, each with its name under "event". */
    public static final List<JSONObject> sent = new ArrayList<>();
    private static final List<IDataObserver> observers = new ArrayList<>();
    private static String did = "";

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enabled) {
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static synchronized String getDid() {
        return did;
    }

    public static void init(Context context, InitConfig config) {
        SharedPreferences prefs = context.getSharedPreferences("applog_" + config.getAid(), Context.MODE_PRIVATE);
        String stored = prefs.getString("did", null);
        boolean isNew = stored == null;
        if (isNew) {
            stored = String.valueOf(1_000_000_000_000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString("did", stored).apply();
        }
        String id = stored;
        synchronized (AppLog.class) {
            did = id;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IDataObserver> current;
            synchronized (AppLog.class) {
                current = new ArrayList<>(observers);
            }
            for (IDataObserver observer : current) {
                observer.onIdLoaded(id, "", "");
                observer.onRemoteIdGet(isNew, "", id, "", "", "", "");
            }
        });
    }

    public static void onEventV3(String event, JSONObject params) {
        try {
            JSONObject copy = new JSONObject(params.toString());
            copy.put("event", event);
            synchronized (sent) {
                sent.add(copy);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
