package androidx.savedstate;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * Extends LifecycleOwner and adds one accessor whose result is declared non-null.
 */
public interface lIllI1l11I_2 extends LifecycleOwner {
    @NonNull
    SavedStateRegistry IlIllI1lI();
}
