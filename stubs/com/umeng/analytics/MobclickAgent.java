// Stand-in for Umeng analytics' MobclickAgent: custom events are kept in an outbox instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    /** Events in the order they were sent: the event name under "event", then its parameters. */
    public static final List<Map<String, Object>> sent = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(params);
        event.put("event", eventId);
        synchronized (sent) {
            sent.add(event);
        }
        Log.d("MobclickAgent", eventId + " " + params);
    }
}
