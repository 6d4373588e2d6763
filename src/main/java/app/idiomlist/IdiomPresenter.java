package app.idiomlist;

import com.android.idiom.hero.dao.base.DataManager;

import app.tabs.Holder;

/**
 * Pages through the idiom table, PAGE_SIZE idioms at a time, in id order.
 */
public class IdiomPresenter extends Holder<IdiomListView> {
    public static final int PAGE_SIZE = 20;
    public int pageIndex = 0;

    public IdiomPresenter(IdiomListView view) {
        super(view);
    }

    public void loadIdioms() {
        value.appendIdioms(DataManager.idiomDao.queryBuilder().limit(PAGE_SIZE).offset(pageIndex * PAGE_SIZE).list());
        pageIndex++;
    }
}
