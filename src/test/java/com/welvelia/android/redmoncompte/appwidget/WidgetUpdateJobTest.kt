package com.welvelia.android.redmoncompte.appwidget

import android.appwidget.AppWidgetManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core.CoreDataServiceInjector
import app.resources.R
import com.welvelia.android.redmoncompte.SettledUi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The widget's update job: a widget placed on the home screen has its provider enqueue the update
 * worker on WorkManager (initialised, as the merged manifest does it, by the start-up provider: SettledUi runs it),
 * which runs it; the worker tracks the update through the app's statistics (a tag of the services'
 * open session).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateJobTest {

    @get:Rule val ui = SettledUi()

    @Test
    fun aPlacedWidgetIsUpdatedByItsJob() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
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
