/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.nativeAd.StandInFeedAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMDrawAd extends StandInFeedAd {
    private GMDrawAdListener listener;

    GMDrawAd(Context context, String adUnitId, GMAdSlotBase slot) { super(context, adUnitId, slot); }

    public void setDrawAdListener(GMDrawAdListener listener) { this.listener = listener; }

    @Override protected void onShow() { if (listener != null) listener.onAdShow(); }
    @Override protected void onClick() { if (listener != null) listener.onAdClick(); }
    @Override protected void onRenderSuccess(float width, float height) {
        if (listener instanceof GMDrawExpressAdListener) ((GMDrawExpressAdListener) listener).onRenderSuccess(width, height);
    }
}
