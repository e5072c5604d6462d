/*
 * Turns a broadcast into a tracking event: the "type", "key" and "value" string extras and the
 * "kv" bundle are copied into an Event, which goes to the tracker from TrackerProvider.
 */
package com.welvelia.android.selfcare.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalrera.android.services.common.api.data.Event
import tracking.TrackerProvider
import app.util2.toStringMap
import org.slf4j.LoggerFactory

class KpiEventReceiver : BroadcastReceiver() {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(KpiEventReceiver::class.java)
    }


    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra becomes an empty string, so the builder never gets null for these
        // fields.
        val type = intent.getStringExtra("type") ?: ""
        val key = intent.getStringExtra("key") ?: ""
        val value = intent.getStringExtra("value") ?: ""
        val kvBundle = intent.getBundleExtra("kv")

        val event = Event.Companion.newBuilder()
            .type(type)
            .key(key)
            .value(value)
            .kvStore(kvBundle?.toStringMap() ?: emptyMap())
            .build()

        TrackerProvider.get().onEvent(event)
    }
}
