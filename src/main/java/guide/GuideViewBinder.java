package guide;

import android.view.View;

import event.DownloadEvent;

/** Fills a guide page's layout once it is shown; event is the guide on screen. */
public interface GuideViewBinder {
    void bind(View view, DownloadEvent event);
}
