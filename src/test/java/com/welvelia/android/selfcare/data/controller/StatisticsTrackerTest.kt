/*
 * Checks that the app's statistics tracker, once tracking is enabled, starts the analytics
 * library's lifecycle when an activity resumes and stops it when that activity pauses, reading the
 * outcome from MobileCore's lifecycleRunning flag.
 */
package com.welvelia.android.selfcare.data.controller

import android.app.Activity
import app.resources.SelfcareApplication
import com.adobe.marketing.mobile.MobileCore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsTrackerTest {

    @Test
    fun aResumedActivityRunsTheAnalyticsLifecycleAndAPausedOneStopsIt() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val tracker = app.controller.statisticsTracker
        tracker.setTrackingEnabled(true, true)

        // The activity is only built, never resumed or paused by Robolectric, so these direct
        // calls are the only lifecycle events the tracker receives.
        tracker.onActivityResumed(activity)
        assertTrue(MobileCore.lifecycleRunning)
        tracker.onActivityPaused(activity)
        assertFalse(MobileCore.lifecycleRunning)
    }
}
