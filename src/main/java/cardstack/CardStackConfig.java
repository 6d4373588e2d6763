package cardstack;

import com.android.idiom.hero.base.guide.GuideViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Card stack settings. It starts enabled, with an empty cards list.
 */
public class CardStackConfig {

    public List<CardLayoutManager> cards = new ArrayList<>();
    public int topIndex;
    public int bottomIndex;

    public boolean enabled = true;

    public int[] visiblePositions;

    public GuideViewBinder animator;
}
