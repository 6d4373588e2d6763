package app.idiom;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.idiom.hero.R;

import java.util.List;

// 成语格子完成高亮：模式0切换到UI线程，其余模式直接更新格子并在最后一格播放动画
public final class IdiomHighlightTask implements Runnable {

    public final int mode;
    public final IdiomGameFragment screen;
    public final List cells;
    public final int position;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    final IdiomGameFragment game = this.screen;
                    final List cells = this.cells;
                    final int position = this.position;
                    // getActivity() is not checked for null, so this task must only run while the
                    // fragment is attached.
                    game.getActivity().runOnUiThread(new IdiomHighlightTask(game, cells, position, 1));
                    return;
                }
            default:
                {
                    final IdiomGameFragment game = this.screen;
                    final List cells = this.cells;
                    final int position = this.position;
                    ((TextView) cells.get(position)).setBackground(game.getResources()
                            .getDrawable(R.drawable.bg_idiom_complete));
                    ((TextView) cells.get(position)).setTextColor(game.getResources().getColor(R.color.white));
                    // The chapter animation starts only after the last cell is highlighted, and
                    // only if no tag views are left. The listener is set after the animations
                    // start, on the same shared Animation object.
                    if (position == cells.size() - 1 && game.tagViews.values().size() == 0) {
                        Animation anim = AnimationUtils.loadAnimation(game.getContext(), R.anim.anims_scale);
                        for (TextView textView : game.lineViews.values()) {
                            textView.startAnimation(anim);
                        }
                        anim.setAnimationListener(new AnimationEndListener(game));
                    }
                    return;
                }
        }
    }

    public IdiomHighlightTask(IdiomGameFragment screen, List cells, int position, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.cells = cells;
        this.position = position;
    }
}
