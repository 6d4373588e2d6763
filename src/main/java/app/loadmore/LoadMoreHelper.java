package app.loadmore;

import app.base.BaseAdapter;
import app.loadstate.LoadState;

/**
 * The load-more footer of an adapter's list: when the footer is bound while the state is Complete
 * and pending allows it, the state turns to Loading and listener runs to load the next page.
 * loading lets the next load start even when the list does not fill the screen; otherwise pending
 * is set only once the list fills it (ScrollToPositionTask).
 */
public class LoadMoreHelper {
    public final BaseAdapter adapter;
    public boolean enabled;
    public boolean loading = true;
    public boolean pending = true;
    public LoadState state = LoadState.Complete;
    public Runnable listener;

    public LoadMoreHelper(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setEnabled(boolean enabled) {
        boolean hadMore = hasMore();
        this.enabled = enabled;
        if (hadMore != hasMore()) {
            adapter.notifyDataSetChanged();
        }
        state = LoadState.Complete;
    }

    /** True while the footer is shown. */
    public boolean hasMore() {
        return enabled && listener != null;
    }

    /** The footer's adapter position: the last one. */
    public int getPosition() {
        return adapter.getItemCount() - 1;
    }

    /** Called when the footer is bound. */
    public void onFooterBound() {
        if (state == LoadState.Complete && pending && hasMore()) {
            state = LoadState.Loading;
            adapter.recyclerView.post(listener);
        }
    }
}
