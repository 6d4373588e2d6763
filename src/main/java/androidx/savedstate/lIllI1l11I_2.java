package androidx.savedstate;

import androidx.annotation.NonNull;
import androidx.lifecycle.I1IlI11IIIl_2;

/**
 * Extends I1IlI11IIIl_2 and adds one accessor whose result is declared non-null.
 */
public interface lIllI1l11I_2 extends I1IlI11IIIl_2 {
    @NonNull
    l1lllll11_2 IlIllI1lI();
}
