/*
 * Listens for vendor carrier-aggregation broadcasts and keeps the last reported 4G+ state in a
 * nullable flag. createIntentFilter chooses which actions arrive, adding the service-state action
 * only on Sony devices, and onReceive maps each action's extra onto the flag.
 */
package app.carrier.aggregation

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import broadcast.events.AutoRegisteredReceiver

class CarrierAggregation4GReceiver(context: Context) :
        AutoRegisteredReceiver(context) {

    /**
     * Stays null until a matching broadcast carries a known extra, so null means no report yet
     * rather than inactive.
     */
    var carrierAggregationActive: Boolean? = null
        private set

    override fun createIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("com.sec.android.LTE_CA_PARAMETER")
        filter.addAction("com.sec.android.LTE_WIDEBAND_INFO")
        filter.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR")
        if (Build.MANUFACTURER.startsWith("Sony")) {
            filter.addAction("android.intent.action.SERVICE_STATE")
        }
        return filter
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        val action = intent.action ?: return

        when {
            action == "com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR" &&
                    intent.hasExtra("4G+") -> {
                carrierAggregationActive = intent.getBooleanExtra("4G+", false)
            }
            action == "android.intent.action.SERVICE_STATE" &&
                    Build.MANUFACTURER.startsWith("Sony") &&
                    intent.hasExtra("dataRadioTechnology") -> {
                carrierAggregationActive = intent.getBooleanExtra("dataRadioTechnology", false)
            }
            // Catch-all for any delivered action with this extra, including the two com.sec
            // actions and an LG broadcast that lacks the 4G+ extra.
            intent.hasExtra("caindicator") -> {
                carrierAggregationActive = intent.getBooleanExtra("caindicator", false)
            }
        }
    }

}
