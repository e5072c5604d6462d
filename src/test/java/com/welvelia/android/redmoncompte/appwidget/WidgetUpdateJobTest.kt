package com.welvelia.android.redmoncompte.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.consumption.BillingSummary
import app.core.CoreDataServiceInjector
import app.resources.R
import com.welvelia.android.redmoncompte.SettledUi
import com.welvelia.android.selfcare.webservice.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shortcut.ShortcutHelper

/**
 * The widget's update job: a widget placed on the home screen has its provider enqueue the update
 * worker on WorkManager (initialised, as the merged manifest does it, by the start-up provider: SettledUi runs it),
 * which runs it; the worker tracks the update through the app's statistics (a tag of the services'
 * open session). The manifest registers the provider for the system's update broadcast, and the
 * receiver of the pin's success callback.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateJobTest {

    @get:Rule val ui = SettledUi()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPlacedWidgetIsUpdatedByItsJob() {
        val earlier = tags().maxOfOrNull { it.dbId } ?: 0
        // Placing the widget: Android calls its provider's onUpdate.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MonCompteAppWidget::class.java, R.layout.widget_login_banner)

        awaitUpdateJob()
        await { tags().firstOrNull { it.key == "update" && it.dbId > earlier } }
    }

    @Test
    fun theSystemsUpdateBroadcastReachesTheProvider() {
        // A placed widget (bound, its provider not called), then the system's update, resolved through the manifest.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1, ComponentName(app, MonCompteAppWidget::class.java))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)))

        awaitUpdateJob()
    }

    @Test
    fun theWidgetsRefreshButtonUpdatesIt() {
        // The widget as its job draws it for a line with its consumption, on the home screen: a tap on its refresh button.
        val toApp = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val views = MonCompteAppWidget.buildRemoteViews(app, toApp, null, "0612345678", BillingSummary(), 0)
        views.apply(app, FrameLayout(app)).findViewById<View>(R.id.widget_refresh).performClick()

        // Its broadcast, resolved as the system resolves it: to the provider that the manifest declares.
        val refresh = shadowOf(app).broadcastIntents.last()
        assertEquals(listOf(MonCompteAppWidget::class.java.name), app.packageManager.queryBroadcastReceivers(refresh, 0).map { it.activityInfo.name })
        awaitUpdateJob()
    }

    @Test
    fun aPinnedWidgetIsTracked() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        // What MainActivity.addWidget asks: the launcher pins the widget, then sends the pin's callback.
        ShortcutHelper.pinWidget(app, MonCompteAppWidget::class.java)

        await { tags().firstOrNull { it.type == "user_action" && it.key == "widget" && it.value == "pin" } }
    }

    private fun awaitUpdateJob() {
        val work = WorkManager.getInstance(app)
        val states = await { work.getWorkInfosByTag(AppWidgetUpdateWorker::class.java.name).get().map { it.state }.takeIf { it.isNotEmpty() && it.all { state -> state.isFinished } } }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), states)
    }

    // All the stored tags: the earlier tests' unsent ones stay in the process's database before it.
    private fun tags() = runBlocking {
        CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao().getTagsWithLimit(Int.MAX_VALUE)
    }
}
