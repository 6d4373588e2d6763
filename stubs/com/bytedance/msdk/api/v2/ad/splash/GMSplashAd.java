/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A splash: served by the given network even before the mediation config loads. Shown in a container, it
 * counts down SHOW_MILLIS and is then dismissed; its skip control ends it early with a skip.
 */
public class GMSplashAd extends StandInAd {
    public static final long SHOW_MILLIS = 5000;
    private GMSplashAdListener listener;

    public GMSplashAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo networkInfo, GMSplashAdLoadCallback callback) {
        load(slot, networkInfo == null, callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    public void showAd(ViewGroup container) {
        shown = true;
        Context c = container.getContext();
        FrameLayout view = new FrameLayout(c);
        view.addView(creative(c, "开屏", 0, listener::onAdClicked), new FrameLayout.LayoutParams(-1, -1));
        Runnable dismiss = listener::onAdDismiss;
        view.addView(control(c, "跳过", () -> { MAIN.removeCallbacks(dismiss); listener.onAdSkip(); }),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        view.post(listener::onAdShow);
        MAIN.postDelayed(dismiss, SHOW_MILLIS);
    }
}
