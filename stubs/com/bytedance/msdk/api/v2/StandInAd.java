/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.function.Consumer;

/**
 * What every ad of the stand-in shares: loading against the mediation config, readiness, bid data and
 * the plain views it shows (a coloured panel named after its unit, with a close or skip control).
 */
public abstract class StandInAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a stand-in video plays before it counts as watched. */
    public static final long VIDEO_MILLIS = 15000;
    public static final String TAG_CLOSE = "gm_close", TAG_CREATIVE = "gm_creative";

    protected final Context context;
    protected final String adUnitId;
    protected GMAdSlotBase slot;
    protected boolean loaded, shown, destroyed;

    protected StandInAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Answers on the next main-loop turn; a load needs a context, a unit id and (unless told otherwise) the config. */
    protected void load(GMAdSlotBase slot, boolean needsConfig, Runnable onLoaded, Consumer<AdError> onFail) {
        this.slot = slot;
        MAIN.post(() -> {
            if (needsConfig && !GMMediationAdSdk.configLoadSuccess()) {
                onFail.accept(new AdError(40001, "mediation config not loaded"));
            } else if (context == null || adUnitId == null || adUnitId.isEmpty()) {
                onFail.accept(new AdError(40002, "no context or ad unit id"));
            } else {
                loaded = true;
                onLoaded.run();
            }
        });
    }

    public boolean isReady() { return loaded && !shown && !destroyed; }

    public void destroy() { destroyed = true; }

    public GMAdEcpmInfo getShowEcpm() { return loaded ? new GMAdEcpmInfo(adUnitId, "0", slot.bidNotify ? 1 : 0) : null; }

    public int getAdNetworkPlatformId() { return 1; }

    public String getAdNetworkRitId() { return adUnitId; }

    public String getPreEcpm() { return loaded ? getShowEcpm().getPreEcpm() : null; }

    public String getAdNetworkPlatformName() { return "pangle"; }

    protected int dp(int value) { return Math.round(value * context.getResources().getDisplayMetrics().density); }

    /** The creative: a coloured panel with the format and unit id on it; a click on it is an ad click. */
    protected TextView creative(Context c, String kind, int minHeightDp, Runnable onClick) {
        TextView v = new TextView(c);
        v.setText(kind + " · " + adUnitId);
        v.setTag(TAG_CREATIVE);
        v.setTextColor(Color.WHITE);
        v.setTextSize(18);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF2F6FD6);
        v.setMinHeight(dp(minHeightDp));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /** A dark control with its word in the given corner of a FrameLayout. */
    protected TextView control(Context c, String word, Runnable onClick) {
        TextView v = new TextView(c);
        v.setText(word);
        v.setTag(TAG_CLOSE);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xCC222222);
        v.setPadding(dp(12), dp(6), dp(12), dp(6));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /**
     * A full-screen ad over the activity: shown on the next turn, its video (if any) watched after
     * videoMillis; the close control removes it and reports a skip first when the video was not watched.
     */
    protected void showFullScreen(Activity activity, String kind, long videoMillis, Runnable onShow, Runnable onClick,
                                  Runnable onWatched, Runnable onSkipped, Runnable onClose) {
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.addView(creative(activity, kind, 0, onClick), new FrameLayout.LayoutParams(-1, -1));
        boolean[] watched = {videoMillis == 0};
        Runnable end = () -> { watched[0] = true; onWatched.run(); };
        overlay.addView(control(activity, "关闭", () -> {
            MAIN.removeCallbacks(end);
            content.removeView(overlay);
            if (!watched[0]) onSkipped.run();
            onClose.run();
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        MAIN.post(onShow);
        if (videoMillis > 0) MAIN.postDelayed(end, videoMillis);
    }
}
