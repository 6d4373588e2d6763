package app.idiomlist;

import com.android.idiom.hero.dao.bean.Idiom;

import java.util.List;

import app.tabs.Bindable;

/** The idiom library list, as IdiomPresenter fills it. */
public interface IdiomListView extends Bindable {
    void showSearchResult(List<? extends Idiom> idioms);

    void appendIdioms(List<? extends Idiom> idioms);
}
