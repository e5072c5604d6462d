package com.welvelia.android.redmoncompte.appwidget

import android.appwidget.AppWidgetManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import app.core.CoreDataServiceInjector
import app.resources.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication

/**
 * The widget's update job: a widget placed on the home screen has its provider enqueue the update
 * worker on WorkManager (initialised, as the merged manifest does it, by the start-up provider),
 * which runs it; the worker tracks the update through the app's statistics (a tag of the services'
 * open session).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateJobTest {

    @Test
    fun aPlacedWidgetIsUpdatedByItsJob() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The app's process and its default process name are its package's, as Android sets them
        // (Robolectric leaves the latter null; WorkManager runs work only in the default process).
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // WorkManager keeps its instance in static fields for the whole process, where each
        // Robolectric test has a new application: the one built for an earlier test is dropped and
        // the library's own initializer (the one the start-up provider runs) builds it for this one.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManagerInitializer().create(app)

        // Placing the widget: Android calls its provider's onUpdate.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MonCompteAppWidget::class.java, R.layout.widget_login_banner)

        val work = WorkManager.getInstance(app)
        val tag = AppWidgetUpdateWorker::class.java.name
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            work.getWorkInfosByTag(tag).get().let { it.isEmpty() || it.any { info -> !info.state.isFinished } }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.getWorkInfosByTag(tag).get().map { it.state })

        // All the stored tags: the earlier tests' unsent ones stay in the process's database before it.
        val dao = CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao()
        while (System.currentTimeMillis() < deadline && dao.getTagsWithLimit(Int.MAX_VALUE).none { it.key == "update" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(dao.getTagsWithLimit(Int.MAX_VALUE).any { it.key == "update" })
    }
}
