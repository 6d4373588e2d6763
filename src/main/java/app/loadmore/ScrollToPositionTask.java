/*
 * Compares the first and last completely visible positions with the adapter's item count, and sets
 * helper.pending when the list is not wholly in view. Any manager that is not a
 * LinearLayoutManager is handled as a StaggeredGridLayoutManager.
 */
package app.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Run after a page is added: lets the next page load (helper.pending) once the list fills the
 * screen, so that scrolling to its end loads more.
 */
public class ScrollToPositionTask implements Runnable {
    public final LoadMoreHelper helper;
    public final RecyclerView.LayoutManager layoutManager;

    public ScrollToPositionTask(LoadMoreHelper helper, RecyclerView.LayoutManager layoutManager) {
        this.helper = helper;
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        int count = helper.adapter.getItemCount();
        int first;
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else {
            int[] firsts = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            int[] lasts = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            // The first position comes from the first span and the last from the last span.
            first = firsts[0];
            last = lasts[lasts.length - 1];
        }
        // With 20 items all fully visible, first is 0 and last is 19, so last + 1 equals count and
        // pending stays as it was; it is never cleared here.
        if (first != 0 || last + 1 != count) {
            helper.pending = true;
        }
    }
}
