/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;

import java.util.ArrayList;
import java.util.List;

/** Loads slot.adCount draw ads (express unless the slot asks for another ad style). */
public class GMUnifiedDrawAd extends StandInAd {
    public GMUnifiedDrawAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(GMAdSlotDraw slot, GMDrawAdLoadCallback callback) {
        load(slot, true, () -> {
            List<GMDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new GMDrawAd(context, adUnitId, slot));
            callback.onAdLoadSuccess(ads);
        }, callback::onAdLoadFail);
    }
}
