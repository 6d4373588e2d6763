/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.slot;

import android.widget.FrameLayout;

/** Per-network slot options (GDT, Baidu); the stand-in serves every network alike and keeps none. */
public class GMAdOptionUtil {
    public static class Option {
        public Option setNativeAdLogoParams(FrameLayout.LayoutParams params) { return this; }
        public Option build() { return this; }
    }

    public static Option getGMAdSlotGDTOption() { return new Option(); }
    public static Option getGMAdSlotBaiduOption() { return new Option(); }
}
