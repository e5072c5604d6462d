/*
 * Supplies the app-specific half of the shared widget refresh worker. The base doWork reads the
 * "fawu" flag that enqueue sets as asUser, stops when hasActiveWidgets is false, then calls
 * updateWidget. updateWidget turns the greeting, login line, billing summary and badge count into
 * RemoteViews that open MonCompteMain when tapped.
 */
package com.welvelia.android.redmoncompte.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.consumption.BillingSummary
import app.brirenex.IntentLauncher
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.appwidget.SelfcareAppWidgetUpdateWorker
import org.slf4j.LoggerFactory

class AppWidgetUpdateWorker(context: Context, params: WorkerParameters) :
  SelfcareAppWidgetUpdateWorker(context, params) {
  /**
   * The base worker calls this with nulls and a count of 0 to reset the widget, and with -1 as a
   * loading state before fetching.
   */
  override fun updateWidget(
    displayName: String?,
    subLine: String?,
    billingSummary: BillingSummary?,
    dashboardBadgeCount: Int
  ) {
    val pendingIntent = createPendingIntent()
    val views = MonCompteAppWidget.buildRemoteViews(
      context = applicationContext,
      pendingIntentToApplication = pendingIntent,
      displayName = displayName,
      subLine = subLine,
      billingSummary = billingSummary,
      dashboardBadgeCount = dashboardBadgeCount
    )

    // Targeting the provider class updates every placed instance at once, not single ids.
    val componentName = ComponentName(applicationContext, MonCompteAppWidget::class.java)

    val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
    appWidgetManager.updateAppWidget(componentName, views)
  }

  private fun createPendingIntent(): PendingIntent {
    val pendingIntentToApplication = Intent(applicationContext, MonCompteMain::class.java).apply {
      `package` = applicationContext.packageName
      // MonCompteAppWidget.onReceive tests for this same key with containsKey.
      putExtra("com.welvelia.android.selfcare.widget.from_widget", true)
    }
    return PendingIntent.getActivity(
      applicationContext,
      12345,
      pendingIntentToApplication,
      IntentLauncher.intentFlags
    )
  }

  override fun hasActiveWidgets(): Boolean {
    return MonCompteAppWidget.hasPlacedWidget(applicationContext)
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(AppWidgetUpdateWorker::class.java)

    fun enqueue(context: Context, asUser: Boolean) {
      // If expedited quota is exhausted the request runs as normal work; the base doWork reads
      // "fawu" as asUser, defaulting to false.
      val request = OneTimeWorkRequest.Builder(AppWidgetUpdateWorker::class.java)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .setInputData(Data.Builder().putBoolean("fawu", asUser).build())
        .build()
      WorkManager.getInstance(context.applicationContext).enqueue(request)
    }
  }
}
