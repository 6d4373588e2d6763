/*
 * Picks one shared setAccessible strategy when the class loads: LegacyAccessibility when
 * VersionInfo.SDK_INT is below 9, ModernAccessibility otherwise.
 */
package app.reflect;

import app.platform.VersionInfo;

import java.lang.reflect.AccessibleObject;

public abstract class AccessHelper {
    public static final AccessHelper instance;

    static {
        if (VersionInfo.SDK_INT < 9) {
            instance = new LegacyAccessibility();
        } else instance = new ModernAccessibility();
    }

    public abstract void setAccessible(AccessibleObject object);
}
