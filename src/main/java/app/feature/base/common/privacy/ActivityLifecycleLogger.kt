/*
 * Keeps RewardAdController pointed at the live ad activity. Activities whose fully qualified class
 * name is in adActivityClasses are stored when created and cleared when destroyed, if still the
 * one stored. The other callbacks do nothing.
 */
package app.feature.base.common.privacy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ad.gromore.format.RewardAdController

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Matching is by exact class name, so an unlisted subclass of an ad activity is never
        // tracked.
        if (RewardAdController.getAdActivityClasses().contains(activity::class.java.name)) {
            RewardAdController.setCurrentActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying a matching activity clears the reference only while it is the one stored, so
        // a matching activity stored after it stays.
        if (RewardAdController.getAdActivityClasses().contains(activity::class.java.name)) {
            RewardAdController.clearCurrentActivity(activity)
        }
    }
}
