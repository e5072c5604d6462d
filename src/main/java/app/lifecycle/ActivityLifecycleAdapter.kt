package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks that do nothing: a subclass overrides only the events it needs.
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    /** How many activities are started now (counted by this adapter's start and stop events). */
    var startedActivityCount: Int = 0
        private set

    /** How many activities are resumed now (counted by this adapter's resume and pause events). */
    private var resumedActivityCount: Int = 0

    fun activityCount(): Int = startedActivityCount

    /** The started count after the start or stop event being handled. */
    protected fun updateStartedCount(): Int = startedActivityCount

    /** The resumed count after the pause event being handled. */
    protected fun updatePausedCount(): Int = resumedActivityCount

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivityCount++
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivityCount > 0) resumedActivityCount--
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivityCount > 0) startedActivityCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
