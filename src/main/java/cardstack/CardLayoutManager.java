/*
 * Declares queries for an optional card container, shape, round and radius values, and each child
 * view's bounds.
 */
package cardstack;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface CardLayoutManager {

    @Nullable
    CardContainer getCardContainer();

    int getShape();

    int getRound();

    float getRadius();

    RectF getChildBounds(View child);
}
