package cardstack;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that a guide page leaves uncovered: the hole is anchor's bounds widened by padding, with
 * corners of radius round (getRound). getShape gives the shape, getRadius the radius
 * of a round hole around the anchor.
 */
public class GuideHighlight implements CardLayoutManager {
    public final View anchor;
    public final int shape;
    public final int round;
    public final int padding;

    public GuideHighlight(View anchor, int shape, int round, int padding) {
        this.anchor = anchor;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    @Override
    public CardContainer getCardContainer() {
        return null;
    }

    @Override
    public int getShape() {
        return shape;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public float getRadius() {
        return Math.max(anchor.getWidth(), anchor.getHeight()) / 2f + padding;
    }

    /** The anchor's bounds, widened by padding, in child's coordinates. */
    @Override
    public RectF getChildBounds(View child) {
        int[] a = new int[2];
        int[] c = new int[2];
        anchor.getLocationInWindow(a);
        child.getLocationInWindow(c);
        float left = a[0] - c[0] - padding;
        float top = a[1] - c[1] - padding;
        return new RectF(left, top, left + anchor.getWidth() + 2 * padding, top + anchor.getHeight() + 2 * padding);
    }
}
