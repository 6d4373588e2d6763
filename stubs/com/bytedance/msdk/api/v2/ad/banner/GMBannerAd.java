/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** A banner: its view reports the show once it is on screen, and its close control closes it. */
public class GMBannerAd extends StandInAd {
    private GMBannerAdListener listener;
    private FrameLayout bannerView;

    public GMBannerAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        load(slot, true, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void setAdBannerListener(GMBannerAdListener listener) { this.listener = listener; }

    public View getBannerView() {
        if (!loaded || destroyed) return null;
        if (bannerView == null) {
            bannerView = new FrameLayout(context);
            bannerView.addView(creative(context, "Banner", slot.height > 0 ? slot.height : 60, () -> listener.onAdClicked()),
                    new FrameLayout.LayoutParams(-1, -2));
            bannerView.addView(control(context, "×", () -> listener.onAdClosed()),
                    new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            bannerView.post(() -> listener.onAdShow());
        }
        return bannerView;
    }
}
