/*
 * Records a "pin" widget event when this broadcast is received.
 */
package com.welvelia.android.selfcare.appwidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import analytics.SimpleEvent
import app.resources.SelfcareApplication
import org.slf4j.LoggerFactory

/**
 * Trigger on widget added callback
 */
class SelfcareAppWidgetPinnedReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Fails with ClassCastException unless the application is a SelfcareApplication.
    val application = context.applicationContext as SelfcareApplication
    application.track(SimpleEvent(
      "user_action",
      "widget",
      "pin"
    ))
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(SelfcareAppWidgetPinnedReceiver::class.java)
  }

}
