/*
 * One click handler used in three places, with the constructor choosing what a click does: reload
 * the chapter on a game fragment, dismiss a DownloadEvent, or swap which card a view shows.
 */
package app.idiom;

import android.view.View;

import com.android.idiom.hero.R;

import event.DownloadEvent;
import puzzle.PuzzlePresenter;
import app.tabs.BindingFragment;

public final class GuideClickListener implements View.OnClickListener {
    /**
     * Always 0, 1 or 2, fixed by which constructor ran; onClick casts target by this value, so
     * constructors and switch cases must stay paired.
     */
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 is the error view's retry: it loads the chapter again.
                BindingFragment fragment = (IdiomGameFragment) target;
                ((PuzzlePresenter) fragment.presenter).loadChapter();

                break;

            case 1:
                // 处理 DownloadEvent 逻辑
                DownloadEvent event = (DownloadEvent) target;
                event.dismiss();

                break;

            case 2:
                // 处理普通 View 逻辑
                View targetView = (View) target;
                View descriptionLayout = targetView.findViewById(R.id.card_description);
                descriptionLayout.setVisibility(View.VISIBLE);

                View retainLayout = targetView.findViewById(R.id.card_retain);
                retainLayout.setVisibility(View.GONE);

                break;
        }
    }


    /**
     * Mode 0 needs the fragment's presenter to be a PuzzlePresenter.
     */
    public GuideClickListener(IdiomGameFragment fragment) {
        this.mode = 0;
        this.target = fragment;
    }

    public GuideClickListener(View view) {
        this.mode = 2;
        this.target = view;
    }

    public GuideClickListener(DownloadEvent event) {
        this.mode = 1;
        this.target = event;
    }
}
