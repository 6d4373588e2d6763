/* Stand-in for the GroMore (com.bytedance.msdk) mediation ad SDK, which is not served on Maven: written from the callers. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.List;

/**
 * A feed ad (native or draw) handed out by a unified load. An express one renders its own view, sized
 * from the slot (width in dp, height 9/16 of it when the slot leaves it 0); a self-drawn one gives its
 * texts to the app's views and reports clicks on the views registered for it. Either reports the show
 * once its view is on screen.
 */
public abstract class StandInFeedAd extends StandInAd {
    private final boolean express;
    private View expressView;
    private GMDislikeCallback dislike;
    protected GMVideoListener videoListener;

    protected StandInFeedAd(Context context, String adUnitId, GMAdSlotBase slot) {
        super(context, adUnitId);
        this.slot = slot;
        this.express = slot.adStyleType == 1;
        loaded = true;
    }

    protected abstract void onShow();
    protected abstract void onClick();
    protected abstract void onRenderSuccess(float width, float height);

    public boolean isExpressAd() { return express; }

    @Override public boolean isReady() { return loaded && !destroyed; }

    public View getExpressView() { return expressView; }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) { dislike = callback; }

    public void setVideoListener(GMVideoListener listener) { videoListener = listener; }

    public void render() {
        MAIN.post(() -> {
            int width = slot.width > 0 ? slot.width : context.getResources().getConfiguration().screenWidthDp;
            int height = slot.height > 0 ? slot.height : width * 9 / 16;
            FrameLayout view = new FrameLayout(context);
            view.addView(creative(context, "信息流", height, this::onClick), new FrameLayout.LayoutParams(-1, -1));
            view.addView(control(context, "×", () -> { if (dislike != null) dislike.onSelected(0, "不感兴趣"); }),
                    new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            view.post(this::onShow);
            expressView = view;
            onRenderSuccess(width, height);
        });
    }

    public String getTitle() { return "广告 " + adUnitId; }
    public String getDescription() { return "GroMore stand-in, scenario " + slot.scenarioId; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public String getActionText() { return null; }
    /** 3: open a landing page. */
    public int getInteractionType() { return 3; }
    /** 3: one large image. */
    public int getAdImageMode() { return 3; }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
            if (views == null) continue;
            for (View v : views) if (v != null) v.setOnClickListener(x -> onClick());
        }
        container.post(this::onShow);
    }
}
