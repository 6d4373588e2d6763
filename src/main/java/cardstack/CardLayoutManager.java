package cardstack;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Layout contract for a card stack. getCardContainer may return null.
 */
public interface CardLayoutManager {

    @Nullable
    CardContainer getCardContainer();

    int getVisibleCount();

    int getItemCount();

    float getOverlayAlpha();

    RectF getChildBounds(View child);
}
