/*
 * Strategy for SDK below 9: marks the given reflective object accessible unconditionally.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessibility extends AccessHelper {
    @Override
    public void setAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
