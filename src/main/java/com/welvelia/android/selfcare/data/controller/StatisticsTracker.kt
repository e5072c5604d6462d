/*
 * Routes analytics events to two backends. Sun and simple events become Event objects sent through
 * the Sun manager, while Omniture events and activity lifecycle calls go to the Omniture manager.
 * track picks the backend by event subtype, and sendCustomEvent and applyTo reach the Sun path
 * directly. The companion holds stateless helpers for path formatting, view labels and the KV line
 * identifiers.
 */
package com.welvelia.android.selfcare.data.controller

import analytics.BaseEvent
import analytics.EventTracker
import analytics.OmnitureEvent
import analytics.SimpleEvent
import analytics.SunEvent
import android.app.Activity
import android.view.View
import android.widget.TextView
import app.init.KvDataManager
import app.telecom.Line
import poll.repository.EventTracker as SunStatManager
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.KvData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

class StatisticsTracker(private val mSunStatManager: SunStatManager, private val mOmnitureStatManager: OmnitureStatManager, private val mSessionUserController: SessionUserController) : EventTracker {

    companion object {
        private val log = LoggerFactory.getLogger(StatisticsTracker::class.java)

        @JvmStatic
        fun formatPath(path: String?): String {
            path ?: return ""
            return path
                .replace("/".toRegex(), "_")
                .run {
                    if (startsWith("_")) {
                        substring(1)
                    } else {
                        this
                    }
                }
        }

        @JvmStatic
        fun getViewText(view: View): String {
            return when (view) {
                is TextView -> view.text.toString()
                else -> view.contentDescription?.toString() ?: ""
            }
        }

        // Updates the KV data with the line's identifiers, or resets it when there is no line
        fun sendKvData(line: Line?) {
            // Runs in a new IO-dispatcher scope whose job is not kept, so the caller neither waits
            // for the update nor can cancel it.
            CoroutineScope(Dispatchers.IO).launch {

                line?.let {
                    var builder = KvData.newBuilder().idAscKeyValue(line.ascId)
                    // A line pending activation that has a command reference is keyed by that
                    // order. Otherwise it is keyed by its number, so only one of the two is set
                    // next to the ASC id.
                    builder = line.refCommand
                        ?.takeIf { line.isActivationPending }
                        ?.let {
                            builder.orderKeyValue(it)
                        }
                        ?:
                        builder.lineKeyValue(line.number)
                    builder
                }
                    ?.build()
                    ?.let {
                        KvDataManager.getInstance().updateKvData(it)
                    } ?: run {
                    // Reached when no line is given, which clears identifiers stored by an earlier
                    // call.
                    KvDataManager.getInstance().resetKvData()
                }
            }
        }
    }

    private fun sendOmnitureEvent(category: String, action: String?, label: String?) {
        mOmnitureStatManager.trackHit(
            category,
            action,
            label
        )
    }

    private fun sendEvent(eventBuilder: com.dalrera.android.services.common.api.data.Event.Builder) {
        mSunStatManager.onEvent(eventBuilder.build())
    }

    /**
     * Builds the given builder and sends the event to the Sun manager at once.
     */
    override fun applyTo(eventBuilder: Event.Builder) {
        sendEvent(eventBuilder)
    }

    override fun track(statObject: BaseEvent) {
        // Sun and simple events share one mapping: category to type, action to key, label to
        // value. Other event subtypes match no branch and are not sent.
        when (statObject) {
            is SunEvent,
            is SimpleEvent -> {
                val builderSun = Event.newBuilder()
                    .type(statObject.category)
                    .key(statObject.action)
                    .value(statObject.label)

                // The extra value is stored under the "info" key only when it is non-null and
                // non-empty.
                if (!statObject.value.isNullOrEmpty()) {
                    builderSun.addToKvStore("info", statObject.value)
                }

                sendEvent(builderSun)
            }
            is OmnitureEvent -> sendOmnitureEvent(
                statObject.category,
                statObject.action,
                statObject.label
            )
        }
    }

    fun sendCustomEvent(type: String, action: String?, label: String?) {
        sendEvent(
            Event.newBuilder()
                .type(type)
                .key(action)
                .value(label)
        )
    }

    fun startTracking() {
        mOmnitureStatManager.reset()
    }

    fun stopTracking() {
        mOmnitureStatManager.optOut()
    }

    fun onActivityCreated(activity: Activity) {
        mOmnitureStatManager.start(activity)
    }

    fun onActivityResumed(activity: Activity) {
        mOmnitureStatManager.onResume(activity)
    }

    fun onActivityPaused(activity: Activity) {
        mOmnitureStatManager.onPause(activity)
    }

    /**
     * Only enable2 is forwarded, as the Omniture opt-in state.
     */
    fun setTrackingEnabled(enable: Boolean, enable2: Boolean) {
        mOmnitureStatManager.setOptIn(enable2)
    }
}
