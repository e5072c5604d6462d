package com.welvelia.android.redmoncompte.appwidget

import accounts.ProductTypes
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.consumption.BillingSummary
import app.core.CoreDataServiceInjector
import app.resources.R
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.signInLine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import shortcut.ShortcutHelper

/**
 * The widget's update job: a widget placed on the home screen has its provider enqueue the update
 * worker on WorkManager (initialised, as the merged manifest does it, by the start-up provider: SettledUi runs it),
 * which runs it; the worker tracks the update through the app's statistics (a tag of the services'
 * open session). The manifest registers the provider for the system's update broadcast, and the
 * receiver of the pin's success callback. With a line signed in, the widget shows its number and
 * usage, read from the operator stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateJobTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app = RuntimeEnvironment.getApplication()

    // The earlier tests' unsent tags stay in the process's database; an upload keeps only the 2000 oldest stored tags,
    // so past that backlog this test's own tags would be dropped as they come. The test starts with none stored.
    @Before
    fun dropEarlierTags() = runBlocking {
        val tags = CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao()
        tags.deleteTags(tags.getTagsWithLimit(Int.MAX_VALUE))
        Unit
    }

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
    @Config(shadows = [ProviderWidgetManager::class])
    fun theWidgetShowsTheSignedInLinesUsageAndARefreshShowsNewUsage() {
        val app = app as SelfcareApplication
        signInLine(app, "0612345678")
        stub.recordUsage("0612345678", 1_500, 0, 0)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(MonCompteAppWidget::class.java, R.layout.widget_login_banner)
        awaitUpdateJob()
        val text = { view: Int -> widgets.getViewFor(id).findViewById<TextView>(view)?.text?.toString() }
        assertEquals(ProductTypes.formatPhoneNumber("0612345678"), text(R.id.widget_login))
        assertEquals("Internet mobile\n1500 Mo sur 20000 Mo", text(R.id.widget_consumption_info))
        // The update's sign-in refresh (nothing to sign in with: no key kept) leaves the line's session active.
        assertTrue(app.sessionRepository.loadLines().none { it.login == "0612345678" && !it.isActive })

        stub.recordUsage("0612345678", 2_000, 0, 0)
        widgets.getViewFor(id).findViewById<View>(R.id.widget_refresh).performClick()
        awaitUpdateJob(2)
        assertEquals("Internet mobile\n3500 Mo sur 20000 Mo", text(R.id.widget_consumption_info))
    }

    @Test
    fun aPinnedWidgetIsTracked() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        // What MainActivity.addWidget asks: the launcher pins the widget, then sends the pin's callback.
        ShortcutHelper.pinWidget(app, MonCompteAppWidget::class.java)

        await { tags().firstOrNull { it.type == "user_action" && it.key == "widget" && it.value == "pin" } }
    }

    private fun awaitUpdateJob(runs: Int = 1) {
        val work = WorkManager.getInstance(app)
        val states = await { work.getWorkInfosByTag(AppWidgetUpdateWorker::class.java.name).get().map { it.state }.takeIf { it.size == runs && it.all { state -> state.isFinished } } }
        assertEquals(List(runs) { WorkInfo.State.SUCCEEDED }, states)
    }

    // All the stored tags.
    private fun tags() = runBlocking {
        CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao().getTagsWithLimit(Int.MAX_VALUE)
    }
}

/** Robolectric's widget manager, which also redraws the widgets of a provider updated by its name, as Android does. */
@Implements(AppWidgetManager::class)
class ProviderWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}
