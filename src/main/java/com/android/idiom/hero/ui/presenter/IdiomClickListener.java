package com.android.idiom.hero.ui.presenter;

import android.content.Intent;

import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.ui.activity.start.IdiomDetailsActivity;
import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import app.event.AppEvent;
import app.idiomlist.IdiomAdapter;

/**
 * A tap on a starred idiom: hands the shown list to the details screen (sticky
 * "show_idiom_details", for previous and next) and opens the idiom there.
 */
public class IdiomClickListener implements IdiomAdapter.OnIdiomClickListener {
    public final StarIdiomActivity activity;

    public IdiomClickListener(StarIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdiomClick(Idiom idiom) {
        EventBus.getDefault().postSticky(new AppEvent("show_idiom_details", activity.idioms));
        Intent intent = new Intent(activity, IdiomDetailsActivity.class);
        intent.putExtra("idiom_json", new Gson().toJson(idiom));
        activity.startActivity(intent);
    }
}
