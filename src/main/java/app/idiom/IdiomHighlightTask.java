package app.idiom;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.idiom.hero.R;

import java.util.List;

// 成语格子完成高亮：模式0切换到UI线程，其余模式直接更新格子并在最后一格播放动画
public final class IdiomHighlightTask implements Runnable {

    public final int mode;
    public final IdiomGameFragment fragment;
    public final List<TextView> cells;
    public final int position;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // getActivity() is not checked for null, so this task must only run while the
                    // fragment is attached.
                    fragment.getActivity().runOnUiThread(new IdiomHighlightTask(fragment, cells, position, 1));
                    return;
                }
            default:
                {
                    cells.get(position).setBackground(fragment.getResources()
                            .getDrawable(R.drawable.bg_idiom_complete));
                    cells.get(position).setTextColor(fragment.getResources().getColor(R.color.white));
                    // The chapter animation starts only after the last cell is highlighted, and
                    // only if no tag views are left. The listener is set after the animations
                    // start, on the same shared Animation object. Input is locked from then until
                    // the next board, so a row finished by an earlier answer cannot start it again.
                    if (position == cells.size() - 1 && fragment.tagViews.values().size() == 0 && !fragment.inputLocked) {
                        fragment.inputLocked = true;
                        Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anims_scale);
                        for (TextView textView : fragment.lineViews.values()) {
                            textView.startAnimation(anim);
                        }
                        anim.setAnimationListener(new AnimationEndListener(fragment));
                    }
                    return;
                }
        }
    }

    public IdiomHighlightTask(IdiomGameFragment fragment, List<TextView> cells, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.cells = cells;
        this.position = position;
    }
}
