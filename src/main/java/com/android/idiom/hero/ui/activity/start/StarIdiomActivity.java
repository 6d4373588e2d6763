/*
 * Shows the user's starred idioms in a two-column grid and lets them filter by a word search.
 * showStarIdioms and showSearchResult both clear and refill the shared idioms list and then notify
 * the adapter, which was built over that list in onCreate. searchIdioms queries the starred-idiom
 * DAO with a LIKE pattern, converts each row through the presenter, and passes the results to
 * showSearchResult through the presenter's value field. searchMode records whether the grid holds
 * search results, so the back button reloads the full list instead of finishing. An EventBus event
 * only sets needsRefresh, and the reload or repeated search runs on the next onStart.
 */
package com.android.idiom.hero.ui.activity.start;

import app.tabs.Bindable;
import app.tabs.BindingActivity;
import app.tabs.Holder;

import com.android.idiom.hero.ui.presenter.IdiomClickListener;
import com.android.idiom.hero.ui.presenter.SearchEditorActionListener;
import com.android.idiom.hero.ui.presenter.StarIdiomPresenter;
import com.android.idiom.hero.ui.presenter.StarIdiomView;

import app.event.AppEvent;
import app.idiomlist.IdiomAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.idiom.hero.R;
import com.garmelio.jaguar.guar.base.App;
import com.android.idiom.hero.dao.base.DataManager;
import com.android.idiom.hero.dao.base.StarIdiomDao;
import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.dao.bean.StarIdiom;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StarIdiomActivity extends BindingActivity implements StarIdiomView, View.OnClickListener {

    /**
     * Null until onCreate builds it, so the show methods check it before notifying.
     */
    @Nullable
    public IdiomAdapter adapter;
    /**
     * Final and only ever cleared and refilled, so every update goes through notifyDataSetChanged
     * on the adapter built over it.
     */
    @NotNull
    public final ArrayList<Idiom> idioms = new ArrayList<>();
    /**
     * 判断Activity是否在搜索模式中
     */
    public boolean searchMode = false;

    /**
     * 是否需要刷新收藏的内容
     */
    public boolean needsRefresh = false;

    @Override
    public Holder createPresenter(Bindable bindable) {
        // The presenter gets this activity as its view.
        return new StarIdiomPresenter(this);
    }

    @Override
    public void showStarIdioms(@NotNull List<? extends Idiom> list) {
        // 判断收藏的内容是否为空，显示不同UI
        if (list.isEmpty()) {
            // An empty list shows the empty page, and both it and the collect button send clicks
            // to onClick. The rows shown before are cleared.
            idioms.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // An empty result shows the empty page and wires it and the collect button to onClick.
            View view = findViewById(R.id.ll_empty_page);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
            findViewById(R.id.btn_to_collect).setOnClickListener(this);
        } else {
            // A non-empty list hides the empty page before the rows are replaced.
            findViewById(R.id.ll_empty_page).setVisibility(View.GONE);
            // 先去除数据
            idioms.clear();
            // 添加数据
            idioms.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) App.getAppContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever field in the
            // window has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 搜索内容
     */
    public final void searchIdioms() {
        hideKeyboard();
        EditText editText = findViewById(R.id.edit_query);
        // With empty text no query runs and only a toast is shown.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // 在收藏的成语中模糊查询
            StarIdiomPresenter starIdiomPresenter = (StarIdiomPresenter) presenter;
            String key = editText.getText().toString();
            AbstractDao dao = DataManager.starIdiomDao;
            QueryBuilder builder;
            QueryBuilder whereBuilder;
            List list;
            // If the DAO, the builder or the where clause is null, list is null and the search
            // result is left unchanged.
            if (dao != null && (builder = dao.queryBuilder()) != null
                    && (whereBuilder = builder.where(StarIdiomDao.Properties.Word.like("%" + key + "%"))) != null) {
                list = whereBuilder.list();
            } else {
                list = null;
            }
            ArrayList<Idiom> result = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                // 将收藏的成语转换为成语
                for (StarIdiom starIdiom : (List<StarIdiom>) list) {
                    result.add(starIdiomPresenter.toIdiom(starIdiom));
                }
            }
            // An empty but non-null list still reaches showSearchResult, which then shows the
            // no-result toast.
            if (list != null) {
                starIdiomPresenter.value.showSearchResult(result);
            }
        } else {
            // 显示消息
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSearchResult(@NotNull List<? extends Idiom> list) {
        // An empty result keeps the current rows and searchMode unchanged.
        if (!list.isEmpty()) {
            // 切换搜索模式
            searchMode = true;
            // 先去除数据
            idioms.clear();
            // 添加数据
            idioms.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // 标识未匹配到相关内容
            Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        Integer id = v == null ? null : v.getId();
        // Only the collect button finishes on this branch, so a click on the empty page does
        // nothing.
        if (id == null || id.intValue() != R.id.btn_back) {
            if (id != null && id.intValue() == R.id.btn_to_collect) {
                finish();
            }
        } else if (searchMode) {
            // 切换为正常模式
            searchMode = false;
            hideKeyboard();
            // 重新加载收藏的成语数据
            ((StarIdiomPresenter) presenter).loadStarIdioms();
            ((EditText) findViewById(R.id.edit_query)).setText("");
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定数据
        RecyclerView recyclerView = findViewById(R.id.rv_idiom_list);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new IdiomAdapter(idioms);
        // 显示全部条目
        adapter.showAll = true;
        recyclerView.setAdapter(adapter);
        // 监听点击条目的事件
        if (adapter != null) {
            adapter.itemClickListener = new IdiomClickListener(this);
        }
        // 注册返回点击事件
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 输入框搜索的监听
        ((EditText) findViewById(R.id.edit_query))
                .setOnEditorActionListener(new SearchEditorActionListener(this));
        // 触发Presenter中加载收藏的成语数据的方法
        ((StarIdiomPresenter) presenter).loadStarIdioms();
        // Registered for the life of the activity, even while it is stopped, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceiveMessage(@NotNull AppEvent msg) {
        String name = msg.getKey();
        // Objects.equals keeps a null key from throwing.
        if (Objects.equals(name, "collect_idiom_status_change")) {
            // 成语收藏状态发生变化，需要更新成语列表
            needsRefresh = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsRefresh) {
            // The flag is cleared first, so one change triggers a single reload.
            needsRefresh = false;
            if (searchMode) {
                // In search mode the query is run again with the edit text's current content.
                searchIdioms();
            } else {
                ((StarIdiomPresenter) presenter).loadStarIdioms();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_idiom;
    }
}
