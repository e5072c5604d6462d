package com.welvelia.android.redmoncompte

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.android.gms.common.GoogleApiAvailability
import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Before each test, has Play services read the app's manifest while the app is installed, and
 * starts WorkManager as Android does in the app's process: the manifest's start-up provider runs
 * its initializer (Robolectric runs no provider of the manifest). After each test, that WorkManager
 * ends as with its process: its work is cancelled, its executors stop and its instance is dropped
 * (the library keeps it, and the start-up provider's initializer, in static fields).
 * After each test, closes the activities the test left open and lets the main thread run what
 * they left queued, their last frames included, while this test's looper still runs it.
 *
 * Why: Compose keeps one UI dispatcher per JVM (`AndroidUiDispatcher.Main`: effects, recomposition,
 * the global snapshot's notifications). It posts itself to the main looper and the choreographer
 * only when it has no post of its own waiting. Robolectric empties both after each test: a test
 * that ends with that post still queued leaves the dispatcher waiting for it for good, and no later
 * test's Compose effect or recomposition runs.
 * Play services read the app's version meta-data once per JVM and keep what they found. The
 * services SDK asks them first when a background upload (which each analytics event starts, and
 * which can outlive its test) builds its push service; made between two tests, when Robolectric
 * has removed the app's package, that read found nothing, and each later test's services start
 * failed ("A required meta-data tag ... does not exist").
 * Use: `@get:Rule val ui = SettledUi()` in each test that starts an activity or reaches WorkManager.
 */
class SettledUi : ExternalResource() {
    override fun before() {
        val app = InstrumentationRegistry.getInstrumentation().targetContext.applicationContext
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app)
        // The process's name, as Android's package manager gives it (Robolectric leaves it null): WorkManager
        // runs work only in the app's default process.
        app.applicationInfo.processName = app.packageName
        Robolectric.buildContentProvider(InitializationProvider::class.java)
            .create(app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA))
    }

    override fun after() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        // Each screen still open closes as Robolectric's ActivityController closes one; its window
        // goes, its compositions end, and no animation asks for a frame any more.
        for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
            for (activity in monitor.getActivitiesInStage(stage).toList()) {
                if (stage == Stage.RESUMED) runCatching { instrumentation.callActivityOnPause(activity) }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    runCatching { reflector(ActivityReflector::class.java, activity).performStop(true, "stop()") }
                }
                runCatching { instrumentation.callActivityOnDestroy(activity) }
                runCatching { activity.windowManager.removeViewImmediate(activity.window.decorView) }
            }
        }
        // What they left (the dispatcher's post, its frame) runs now, a second of frames at most.
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        @Suppress("DEPRECATION")
        WorkManagerImpl.getInstance()?.let { work ->
            runCatching { work.cancelAllWork().result.get(5, TimeUnit.SECONDS) }
            // Its running work ends, and what that leaves to the main thread and to its task queue runs, before its executors stop.
            val end = System.currentTimeMillis() + 5_000
            while ((work.processor.hasWork() || work.workTaskExecutor.serialTaskExecutor.hasPendingTasks()) && System.currentTimeMillis() < end) {
                runCatching { shadowOf(Looper.getMainLooper()).idle() }
                Thread.sleep(10)
            }
            (work.configuration.executor as? ExecutorService)?.shutdownNow()
            (work.configuration.taskExecutor as? ExecutorService)?.shutdownNow()
            // What work still ending hands to the main thread goes nowhere: a later test's main thread
            // would run it on this WorkManager's stopped executors.
            WorkManagerTaskExecutor::class.java.getDeclaredField("mMainThreadHandler").apply { isAccessible = true }
                .set(work.workTaskExecutor, object : Handler(Looper.getMainLooper()) {
                    override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = false
                })
        }
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }
}
