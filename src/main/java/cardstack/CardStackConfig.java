package cardstack;

import guide.GuideViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Card stack settings. It starts dismissed by a tap anywhere (dismissOnTap), with an empty highlights list.
 */
public class CardStackConfig {

    public List<CardLayoutManager> highlights = new ArrayList<>();
    public int layoutId;
    public int backgroundColor;

    public boolean dismissOnTap = true;

    public int[] clickIds;

    public GuideViewBinder binder;
}
