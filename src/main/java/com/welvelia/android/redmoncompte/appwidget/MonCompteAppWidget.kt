/*
 * Widget provider that hands all refresh work to AppWidgetUpdateWorker. The worker calls back into
 * the companion to check for placed widgets and to build views through UsageWidgetProvider.
 */
package com.welvelia.android.redmoncompte.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.consumption.BillingSummary
import app.widget2.UsageWidgetProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MonCompteAppWidget : UsageWidgetProvider() {
  override fun onReceive(context: Context, intent: Intent) {
    super.onReceive(context, intent)
    val extras = intent.extras
    // Only the key's presence is tested, not its value; a match re-reads the placed ids and
    // triggers the same path as a system update.
    if (extras != null && extras.containsKey("com.welvelia.android.selfcare.widget.from_widget")) {
      // Start an update request
      val widgetManager = AppWidgetManager.getInstance(context)
      val appWidgetIds = widgetManager.getAppWidgetIds(ComponentName(context.packageName, MonCompteAppWidget::class.java.name))
      onUpdate(context, widgetManager, appWidgetIds)
    }
  }

  /**
   * The given ids are ignored because the worker refreshes every placed instance through the
   * provider's component name.
   */
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    AppWidgetUpdateWorker.enqueue(context, asUser = true)
  }

  companion object {
    private val LOGGER: Logger = LoggerFactory.getLogger(MonCompteAppWidget::class.java)

    fun hasPlacedWidget(context: Context): Boolean {
      val widgetManager = AppWidgetManager.getInstance(context)
      val ids = widgetManager.getAppWidgetIds(ComponentName(context, MonCompteAppWidget::class.java))
      // A null or empty id array both mean no widget is placed.
      return ids != null && ids.isNotEmpty()
    }

    fun buildRemoteViews(
      context: Context,
      pendingIntentToApplication: PendingIntent,
      displayName: String?,
      subLine: String?,
      billingSummary: BillingSummary?,
      dashboardBadgeCount: Int
    ): RemoteViews {
      // Throws NullPointerException if buildViews returns null.
      return UsageWidgetProvider.buildViews(context, pendingIntentToApplication, displayName, subLine,
        billingSummary, dashboardBadgeCount)!!
    }
  }
}
