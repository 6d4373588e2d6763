/*
 * Shows the about screen: the app version with a "V" in front, a back button, and two text links
 * that each open SimpleWebActivity.
 */
package com.android.idiom.hero.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.idiom.hero.R;
import com.garmelio.jaguar.guar.base.App;

import org.jetbrains.annotations.Nullable;

import app.tabs.BaseActivity;

public final class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity handles all three clicks itself, and onClick tells them apart by view id.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_user_term).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText("V" + App.getInstance().getVersionName());
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view is ignored rather than dereferenced.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_privacy) {
            // Both link branches pass the same two extras, "url" and "title". They differ only in
            // which string resources fill them, so a new link needs just another branch with its
            // own pair.
            Intent intent = new Intent(this, SimpleWebActivity.class);
            intent.putExtra("url", getString(R.string.privacy_policy_url));
            intent.putExtra("title", getString(R.string.user_privacy));
            startActivity(intent);
        } else if (id == R.id.tv_user_term) {
            Intent intent = new Intent(this, SimpleWebActivity.class);
            intent.putExtra("url", getString(R.string.term_of_use_url));
            intent.putExtra("title", getString(R.string.user_terms));
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
