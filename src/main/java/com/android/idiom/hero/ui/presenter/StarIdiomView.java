package com.android.idiom.hero.ui.presenter;

import com.android.idiom.hero.dao.bean.Idiom;

import java.util.List;

import app.tabs.Bindable;

/** The starred-idiom list, as StarIdiomPresenter fills it. */
public interface StarIdiomView extends Bindable {
    void showStarIdioms(List<? extends Idiom> idioms);

    void showSearchResult(List<? extends Idiom> idioms);
}
