/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.draw;

public interface GMDrawAdListener {
    void onAdShow();
    void onAdClick();
}
