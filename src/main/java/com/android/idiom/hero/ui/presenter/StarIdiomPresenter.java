/*
 * Reads every row of the starred table, copies each into a plain Idiom, and hands the list to the
 * bound view.
 */
package com.android.idiom.hero.ui.presenter;

import com.android.idiom.hero.dao.base.DataManager;
import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.dao.bean.StarIdiom;

import java.util.ArrayList;
import java.util.List;

import app.tabs.Holder;

/** Loads the starred idioms, as idioms, for the starred list. */
public class StarIdiomPresenter extends Holder<StarIdiomView> {

    public StarIdiomPresenter(StarIdiomView view) {
        super(view);
    }

    public void loadStarIdioms() {
        List<Idiom> idioms = new ArrayList<>();
        // DataManager.open must have run first; until then starIdiomDao is null.
        for (StarIdiom starIdiom : DataManager.starIdiomDao.loadAll()) {
            idioms.add(toIdiom(starIdiom));
        }
        value.showStarIdioms(idioms);
    }

    public Idiom toIdiom(StarIdiom s) {
        // Arguments follow Idiom's constructor order, with explanation before derivation, which
        // differs from StarIdiom's order.
        return new Idiom(s.getId(), s.getWord(), s.getPinyin(), s.getExplanation(), s.getDerivation(), s.getExample(),
                s.getAbbreviation());
    }
}
