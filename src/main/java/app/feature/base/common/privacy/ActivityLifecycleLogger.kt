/*
 * Keeps RewardAdController pointed at the live ad activity. Activities whose fully qualified class
 * name is in adActivityClasses are stored when created and cleared when destroyed, if still the
 * one stored. The other callbacks only build a description string.
 */
package app.feature.base.common.privacy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ad.gromore.format.RewardAdController

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val message = "onActivityCreated: ${activity::class.java.name}"
        // Matching is by exact class name, so an unlisted subclass of an ad activity is never
        // tracked.
        if (RewardAdController.getAdActivityClasses().contains(activity::class.java.name)) {
            RewardAdController.setCurrentActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        val message = "onActivityStarted: ${activity::class.java.name}"

    }

    override fun onActivityResumed(activity: Activity) {
        val message = "onActivityResumed: ${activity::class.java.name}"
    }

    override fun onActivityPaused(activity: Activity) {
        val message = "onActivityPaused: ${activity::class.java.name}"

    }

    override fun onActivityStopped(activity: Activity) {
        val message = "onActivityStopped: ${activity::class.java.name}"
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        val message = "onActivitySaveInstanceState: ${activity::class.java.name}"
    }

    override fun onActivityDestroyed(activity: Activity) {
        val message = "onActivityDestroyed: ${activity::class.java.name}"
        // Destroying a matching activity clears the reference only while it is the one stored, so
        // a matching activity stored after it stays.
        if (RewardAdController.getAdActivityClasses().contains(activity::class.java.name)) {
            RewardAdController.clearCurrentActivity(activity)
        }
    }
}
