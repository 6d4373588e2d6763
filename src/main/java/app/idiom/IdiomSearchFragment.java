/*
 * Shows idioms in a two-column grid that pages in more rows as the user scrolls, searches words,
 * and opens a details screen on tap. Loading goes through IdiomPresenter, which is handed this
 * fragment; paging state lives in the adapter's LoadMoreHelper. If the idiom data isn't ready when
 * the view is created, an error view is shown. The list is built later, on the "idiom_data_ready"
 * event or after a retry that reloads the data. setupIdiomList must run before any paging, since
 * the adapter is null until then.
 */
package app.idiom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.idiom.hero.R;
import com.garmelio.jaguar.guar.base.App;
import com.android.idiom.hero.dao.base.DataManager;
import com.android.idiom.hero.dao.base.IdiomDao;
import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.ui.activity.start.IdiomDetailsActivity;
import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.common.data.config.store.AppConfigStore;
import app.event.AppEvent;
import app.idiomlist.IdiomAdapter;
import app.idiomlist.IdiomListView;
import app.idiomlist.IdiomPresenter;
import app.loadmore.LoadMoreHelper;
import app.loadmore.ScrollToPositionTask;
import app.loadstate.LoadState;
import app.tabs.Bindable;
import app.tabs.BindingFragment;
import app.tabs.Holder;

public final class IdiomSearchFragment extends BindingFragment
        implements IdiomListView, View.OnClickListener {
    /**
     * Null until setupIdiomList runs; onReceiveMessage relies on that to build the list only once.
     */
    @Nullable
    public IdiomAdapter adapter;

    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The rows behind the list. They are edited in place, each edit is followed by an adapter
     * notify call, and the whole list is sent with the details event.
     */
    @NotNull
    public final ArrayList<Idiom> idioms = new ArrayList<>();

    /**
     * An empty result keeps the current rows and only shows a toast. Otherwise the rows are
     * replaced and paging is turned off, so scrolling to the end cannot add normal pages under the
     * search results until the back button turns paging on again.
     */
    @Override
    public void showSearchResult(@NotNull List<? extends Idiom> results) {
        if (!results.isEmpty()) {
            hideKeyboard(); // 隐藏键盘

            idioms.clear();
            idioms.addAll(results);

            LoadMoreHelper loadMoreHelper = adapter == null ? null : adapter.getLoadMoreHelper();
            if (loadMoreHelper != null) {
                loadMoreHelper.enabled = false;
            }

            if (loadMoreHelper != null) {
                loadMoreHelper.setEnabled(false);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The back button only appears while search results are shown.
            view.findViewById(R.id.btn_search_back).setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getHostActivity(), "没有搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void appendIdioms(@NotNull List<? extends Idiom> list) {
        int startPosition = idioms.size();
        idioms.addAll(list);

        if (adapter != null) {
            adapter.notifyItemRangeInserted(startPosition, list.size());
        }

        if (adapter != null) {
            LoadMoreHelper loadMoreHelper = adapter.getLoadMoreHelper();

            // While more pages may follow, the footer state is set to Complete and its single row
            // at getPosition() is rebound.
            if (loadMoreHelper.hasMore()) {
                loadMoreHelper.state = LoadState.Complete;

                // 通知 RecyclerView 更新
                loadMoreHelper.adapter.notifyItemRangeChanged(loadMoreHelper.getPosition(), 1);

                // When no load is running, pending is cleared and a ScrollToPositionTask is posted
                // 50 ms later. GridLayoutManager, used by this list, extends LinearLayoutManager,
                // so the first branch is the one taken.
                if (!loadMoreHelper.loading) {
                    loadMoreHelper.pending = false;
                    RecyclerView recyclerView = loadMoreHelper.adapter.recyclerView;
                    if (recyclerView != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            if (layoutManager instanceof LinearLayoutManager) {
                                recyclerView.postDelayed(new ScrollToPositionTask(loadMoreHelper, layoutManager), 50L);
                            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                recyclerView.postDelayed(new ScrollToPositionTask(loadMoreHelper, layoutManager), 50L);
                            }
                        }
                    }
                }
            }
            // A short page is the last one: paging ends with it.
            if (list.size() < IdiomPresenter.PAGE_SIZE) {
                adapter.getLoadMoreHelper().setEnabled(false);
            }
        }

    }


    /**
     * Runs before the data check in onViewCreated, so favorites and back respond even while the
     * error view is up.
     */
    @Override
    public void initViews() {
        View indexFavorites = view.findViewById(R.id.btn_favorites);
        indexFavorites.setOnClickListener(this);

        View searchBackButton = view.findViewById(R.id.btn_search_back);
        searchBackButton.setOnClickListener(this);
    }

    /**
     * Builds the list once data is ready. The presenter must be an IdiomPresenter, because paging,
     * the first load and search all call it.
     */
    public final void setupIdiomList() {
        RecyclerView recyclerView = view.findViewById(R.id.rv_idiom_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new IdiomAdapter(idioms);

        adapter.pagingEnabled = true;

        adapter.getLoadMoreHelper().enabled = true;
        if (adapter != null) {
            adapter.getLoadMoreHelper().setEnabled(true);
        }

        if (adapter != null) {
            adapter.getLoadMoreHelper().loading = false;
        }

        if (adapter != null) {
            LoadMoreHelper helper = adapter.getLoadMoreHelper();
            // Reaching the end of the list calls the presenter's loadIdioms, the same call used
            // for the first page below.
            helper.listener = ((IdiomPresenter) presenter)::loadIdioms;
            helper.setEnabled(true);
        }

        recyclerView.setAdapter(adapter);

        if (adapter != null) {
            // A tap posts the full row list as a sticky event, so the details screen can still
            // receive it when it registers later. The tapped idiom itself goes in as JSON under
            // idiom_json.
            adapter.itemClickListener = new IdiomAdapter.OnIdiomClickListener() {
                @Override
                public void onIdiomClick(@NotNull Idiom idiom) {

                    EventBus.getDefault().postSticky(new AppEvent("show_idiom_details", idioms));

                    Intent intent = new Intent(getHostActivity(), IdiomDetailsActivity.class);
                    intent.putExtra("idiom_json", new Gson().toJson(idiom));
                    startActivity(intent);
                }
            };
        }

        ((IdiomPresenter) presenter).loadIdioms();


        EditText editQuery = view.findViewById(R.id.edit_query);

        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView view, int actionId, @Nullable KeyEvent event) {


                // Only the keyboard's search action is handled and consumed; other actions return
                // false and keep their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    IdiomSearchFragment fragment = IdiomSearchFragment.this;
                    String indexQuery = ((EditText) fragment.view.findViewById(R.id.edit_query)).getText().toString();

                    if (!TextUtils.isEmpty(indexQuery)) {
                        // 按关键字在成语表中模糊查询，并把结果交给列表界面
                        IdiomPresenter searchPresenter = (IdiomPresenter) fragment.presenter;
                        // Each step of the query is null-checked, and a missing DAO skips the
                        // search with no message. The pattern matches the text anywhere in the
                        // word, so typing one character finds each word that contains it.
                        AbstractDao dao = DataManager.idiomDao;
                        QueryBuilder builder;
                        QueryBuilder filtered;
                        List list;
                        if (dao != null && (builder = dao.queryBuilder()) != null
                                && (filtered = builder.where(IdiomDao.Properties.Word.like("%" + indexQuery + "%"))) != null) {
                            list = filtered.list();
                        } else {
                            list = null;
                        }
                        if (list != null) {
                            // Results go to the view held in the presenter's value, not straight
                            // to this fragment.
                            searchPresenter.value.showSearchResult(list);
                        }
                    } else {
                        // An empty box still consumes the action, showing a toast instead of
                        // running a query.
                        Toast.makeText(getHostActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }

                    return true; // 表示事件已处理
                }
                return false;
            }
        });
    }

    /**
     * Unregisters from EventBus, which this fragment registers with only when the data was not
     * ready in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        this.viewCache.clear();
    }

    /**
     * Every IdiomPresenter cast in this class depends on the presenter made here.
     */
    @Override
    public Holder createPresenter(Bindable view) {
        return new IdiomPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blackboard;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        initViews();

        // Registering here lets the ready event reach the fragment after the view is created. The
        // error view and its try button both send clicks to onClick, but only tv_try has a case
        // there.
        if (!AppConfigStore.INSTANCE.isDataReady()) {
            // DataManager posts "idiom_data_ready" once the start step has loaded the data.
            EventBus.getDefault().register(this);
            View errorView = this.view.findViewById(R.id.view_error);
            errorView.setOnClickListener(this);
            errorView.setVisibility(View.VISIBLE);
            View tryButton = this.view.findViewById(R.id.tv_try);
            tryButton.setOnClickListener(this);
        } else {
            setupIdiomList();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(AppEvent event) {
        // Runs on the main thread. Other keys are ignored, and a list already built by a retry is
        // not built again.
        if ("idiom_data_ready".equals(event.getKey()) && adapter == null) {
            setupIdiomList();
            view.findViewById(R.id.view_error).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view; if the activity
     * or its window is missing, a null token is passed.
     */
    public final void hideKeyboard() {
        Context applicationContext = App.getAppContext();
        InputMethodManager inputMethodManager = (InputMethodManager) applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            IBinder iBinder = null;
            Activity activity = getHostActivity();
            if (activity != null) {
                Window activityWindow = activity.getWindow();
                if (activityWindow != null) {
                    View decorView = activityWindow.getDecorView();
                    if (decorView != null) {
                        iBinder = decorView.getWindowToken();
                    }

                }
            }


            inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onClick(@Nullable View view) {
        // A null view maps to id 0, which falls through to default.
        Integer id = view == null ? null : view.getId();
        switch (id == null ? 0 : id) {
            case R.id.btn_favorites:
                startActivity(new Intent(getHostActivity(), StarIdiomActivity.class));
                break;
            // Back from search clears the box, sets the presenter's pageIndex to 0, empties the
            // rows and loads again. It then turns paging back on, since showSearchResult turned it
            // off.
            case R.id.btn_search_back:
                hideKeyboard();

                EditText editQuery = this.view.findViewById(R.id.edit_query);
                editQuery.setText("");

                ((IdiomPresenter) presenter).pageIndex = 0;

                idioms.clear();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ((IdiomPresenter) presenter).loadIdioms();

                LoadMoreHelper loadMoreHelper = adapter == null ? null : adapter.getLoadMoreHelper();
                if (loadMoreHelper != null) {
                    loadMoreHelper.enabled = true;
                }

                if (adapter != null) {
                    adapter.getLoadMoreHelper().setEnabled(true);
                }

                this.view.findViewById(R.id.btn_search_back).setVisibility(View.GONE);
                break;
            // Retry reloads the data only when the active network reports connected; otherwise a
            // toast asks the user to connect. Once DataManager calls onLoaded, the list is built
            // and the error view is hidden.
            case R.id.tv_try:
                ConnectivityManager connectivityManager = (ConnectivityManager) App.getAppContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                    DataManager.INSTANCE.load(App.getAppContext(), new DataManager.OnLoadCallback() {
                        @Override
                        public void onLoaded() {
                            setupIdiomList();

                            IdiomSearchFragment.this.view.findViewById(R.id.view_error).setVisibility(View.GONE);
                        }

                    });
                } else {
                    Toast.makeText(getHostActivity(), "请联网后再试", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
