package androidx.fragment.app;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Map;

/**
 * 恢复共享元素的名称（原来的名称）
 */
public class Illl1_2 implements Runnable {
    public final ArrayList<View> I11Ill1l11III;
    public final Map<String,String> I1ll11Ill;

    /**
     * The first argument is never stored or used; only the view list and name map are kept.
     */
    public Illl1_2(FragmentTransitionImpl impl, ArrayList<View> views/*共享元素的View*/,
                              Map<String,String> transitionNames/*共享元素的原来的名称*/) {
        this.I11Ill1l11III = views;
        this.I1ll11Ill = transitionNames;
    }

    @Override
    public void run() {
        // Each view's current transition name is used as the key into the map, so the map must be
        // keyed by the names now set; a name with no entry becomes null.
        for (int i = 0, size = I11Ill1l11III.size(); i < size; i++) {
            final View view = I11Ill1l11III.get(i);
            String transitionName = ViewCompat.getTransitionName(view);
            //恢复共享元素的名称
            ViewCompat.setTransitionName(view,I1ll11Ill.get(transitionName));
        }
    }
}
