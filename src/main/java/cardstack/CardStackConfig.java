package cardstack;

import guide.GuideViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Card stack settings. It starts click-through (cardClickable), with an empty highlights list.
 */
public class CardStackConfig {

    public List<CardLayoutManager> highlights = new ArrayList<>();
    public int topIndex;
    public int bottomIndex;

    public boolean cardClickable = true;

    public int[] clickIds;

    public GuideViewBinder animator;
}
