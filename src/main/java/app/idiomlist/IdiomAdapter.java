/*
 * The adapter's positions run from the idioms to one extra position counted only while hasFooter
 * holds. Binding that last position hands control to loadMoreHelper.onFooterBound, which may start
 * the next page. On attach, a span-size lookup gives the footer the grid's full width.
 */
package app.idiomlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.idiom.hero.R;
import com.android.idiom.hero.dao.bean.Idiom;

import java.util.List;

import app.base.BaseAdapter;
import app.loadmore.LoadMoreHelper;

/**
 * Idioms in a grid, one word a cell; a tap goes to itemClickListener. While paging is on
 * (pagingEnabled, and the load-more helper has a footer), a full-width load-more footer follows
 * the idioms, unless showAll asks for the idioms alone.
 */
public class IdiomAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as given, not copied, so its contents are what getItemCount and
     * binding read.
     */
    public final List<Idiom> idioms;
    public boolean pagingEnabled;
    public boolean showAll;
    public OnIdiomClickListener itemClickListener;
    private final LoadMoreHelper loadMoreHelper = new LoadMoreHelper(this);

    public IdiomAdapter(List<Idiom> idioms) {
        this.idioms = idioms;
    }

    public LoadMoreHelper getLoadMoreHelper() {
        return loadMoreHelper;
    }

    private boolean hasFooter() {
        return pagingEnabled && !showAll && loadMoreHelper.hasMore();
    }

    @Override
    public int getItemCount() {
        return idioms.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate viewType
        // directly; any position at or past idioms.size() is the footer.
        return position < idioms.size() ? R.layout.item_idiom : R.layout.item_load_more;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With 20 idioms, position 20 is the footer, and binding it is what may start loading the
        // next page.
        if (position >= idioms.size()) {
            loadMoreHelper.onFooterBound();
            return;
        }
        Idiom idiom = idioms.get(position);
        ((TextView) holder.itemView).setText(idiom.getWord());
        // itemClickListener is read at click time, so a listener set after binding still gets the
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onIdiomClick(idiom);
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The footer takes a whole row of the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Only a GridLayoutManager present at attach time gets this lookup.
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4 and 20 idioms, positions 0 to 19 take one span each
                    // and position 20 takes all 4.
                    return position < idioms.size() ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public interface OnIdiomClickListener {
        void onIdiomClick(Idiom idiom);
    }
}
