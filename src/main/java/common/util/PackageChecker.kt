/*
 * Tells whether an app is installed, by its package name (the manifest's <queries> names those
 * the app looks for).
 */
package common.util

import android.content.pm.PackageManager
import com.garmelio.jaguar.guar.base.App

object PackageChecker {
    fun isInstalled(pkg: String): Boolean = try {
        App.context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
