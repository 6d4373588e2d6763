/*
 * Drives one guide from its builder: show() starts at page 0, and each dismiss() takes down the
 * current page and then either shows the next one or ends the guide. The fields page and overlay
 * describe the page on screen; showPage sets both and dismiss reads them. Each Mask is added to
 * the activity's decor view, above the whole window, and draws the page colour with the highlights
 * cut out. The builder's callback hears onShown once, after the first page, and onRemoved when the
 * last page goes.
 */
package event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cardstack.CardLayoutManager;
import cardstack.CardStackConfig;
import guide.GuideBuilder;

/**
 * A guide on screen, shown by GuideBuilder. Each page covers the activity with its colour
 * (backgroundColor) except for holes over its highlights, and shows its layout (layoutId), filled by
 * its binder. The page takes every touch under it; a tap anywhere (dismissOnTap) or on one of
 * clickIds dismisses it. dismiss() shows the next page, or removes the guide after the last.
 */
public class DownloadEvent {
    public final GuideBuilder builder;
    private int page;
    private Mask overlay;

    public DownloadEvent(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        // With no activity or no pages, nothing is shown and onShown is not called.
        if (builder.fragment.getActivity() == null || builder.cardStacks.isEmpty()) {
            return;
        }
        showPage(0);
        if (builder.callback != null) {
            builder.callback.onShown(this);
        }
    }

    public void dismiss() {
        // Once the overlay is detached, a repeat call returns with no effect, such as a dismiss
        // after the guide has been removed.
        if (overlay == null || overlay.getParent() == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // With 3 pages, dismissing page 2 tests 3 < 3, which fails, so onRemoved fires. A detached
        // activity also ends the guide here.
        if (page + 1 < builder.cardStacks.size() && builder.fragment.getActivity() != null) {
            showPage(page + 1);
        } else if (builder.callback != null) {
            builder.callback.onRemoved(this);
        }
    }

    private void showPage(int index) {
        page = index;
        CardStackConfig config = builder.cardStacks.get(index);
        Activity activity = builder.fragment.requireActivity();
        overlay = new Mask(activity, config);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay is passed only to supply layout params; the view is attached on the next
        // line.
        View top = LayoutInflater.from(activity).inflate(config.layoutId, overlay, false);
        overlay.addView(top);
        if (config.binder != null) {
            config.binder.bind(top, this);
        }
        // Clickable even without a listener, so touches on the mask never reach the views beneath
        // it.
        overlay.setClickable(true);
        if (config.dismissOnTap) {
            overlay.setOnClickListener(v -> dismiss());
        }
        if (config.clickIds != null) {
            for (int id : config.clickIds) {
                top.findViewById(id).setOnClickListener(v -> dismiss());
            }
        }
    }

    private static final class Mask extends FrameLayout {
        private final CardStackConfig config;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, CardStackConfig config) {
            super(context);
            this.config = config;
            paint.setColor(config.backgroundColor);
            // A FrameLayout skips onDraw by default, so without this the colour and the holes
            // would never be drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // With EVEN_ODD, each highlight inside the full rect becomes a hole, so only the area
            // outside the highlights is painted. Where two highlights overlap, the overlap is
            // painted again.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (CardLayoutManager highlight : config.highlights) {
                float round = highlight.getRound();
                path.addRoundRect(highlight.getChildBounds(this), round, round, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
