/*
 * Aggregates radio information across SIMs by keeping one SimRadioInformationProvider per SIM and
 * passing their changes on to its own callbacks. start subscribes to the SIM manager. Later SIM
 * results are compared by subscription id in handleSimChanged: each new SIM gets a per-SIM
 * provider with this object attached as a callback, and each removed SIM has it detached. Each
 * per-SIM change comes back through onRadioChanged and is posted to every registered callback
 * under this object's lock. registerCallback and unregisterCallback replay the current state as
 * added or removed lists, and radioInformations returns a merged snapshot.
 */
package app.carrier.aggregation

import android.content.Context
import android.telephony.TelephonyManager
import app.device.TelephonyStrategyHolder
import app.probe.ProbeListener
import app.probe.SimInformation
import app.probe.SimInformationManager
import app.scope.ScopeRegistry
import cellular.band.RadioInformation
import com.v3d.android.library.core.provider.PermissionMonitor
import logging.Log2

open class RadioInformationProvider(
    context: Context,
    private val simInformationProvider: SimInformationManager,
    private val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager,
) : PermissionMonitor<RadioCallback>(context), ProbeListener, RadioCallback {
    /**
     * Keyed by SimInformation. Entries are created lazily in addSimCallback and removed only in
     * removeSimCallback, once the provider is no longer running.
     */
    open val providers: MutableMap<SimInformation, SimRadioInformationProvider> = mutableMapOf()
    /**
     * These three objects are shared by every per-SIM provider created here, so all SIMs use one
     * registry, one strategy holder and one 4G carrier-aggregation receiver.
     */
    private val reflectionFactory = ScopeRegistry()
    private val radioProcessorRepository = TelephonyStrategyHolder(reflectionFactory)
    private val carrierAggregation4GBroadcastReceiver = CarrierAggregation4GReceiver(context)

    @Synchronized
    open fun addSimCallback(
        callback: RadioCallback,
        simInformation: SimInformation,
    ) {
        // getOrPut reuses the provider of a SIM already seen, so a second add for the same
        // SimInformation only attaches another callback.
        val provider =
            providers.getOrPut(simInformation) {
                SimRadioInformationProvider(
                    context,
                    radioProcessorRepository,
                    carrierAggregation4GBroadcastReceiver,
                    simInformationProvider,
                    simInformation.subscriptionId,
                    reflectionFactory,
                    telephonyManager,
                )
            }
        provider.addCallback(callback)
    }

    open fun registerCallback(callback: RadioCallback): Boolean {
        synchronized(this) {
            val result = super.addCallback(callback)
            // The state is replayed only while running. Each provider's list is sent as current
            // with an empty previous list, synchronously on the calling thread, so a late
            // subscriber sees every known cell as newly added.
            if (this.running) {
                // Iterates over a copy of the map. The inner lock is the same reentrant monitor
                // that is already held.
                this.providers
                    .toMap()
                    .toList()
                    .forEach { (_, value) ->
                        synchronized(this@RadioInformationProvider) {
                            Log2.verbose(TAG, "[add callback] Running")
                            callback.onRadioChanged(emptyList(), value.radioInformations)
                        }
                    }
            }
            return result
        }
    }

    @Synchronized
    open fun removeSimCallback(
        callback: RadioCallback,
        simInformation: SimInformation,
    ) {
        this.providers[simInformation]?.let {
            it.removeCallback(callback)
            // If this aggregator is the only callback left, it is detached too, so the provider
            // ends up with none.
            if (it.callbacks.size == 1 && it.callbacks.contains(this)) {
                it.removeCallback(this)
            }
            // A provider that is still running stays in the map.
            if (!it.running) {
                this.providers.remove(simInformation)
            }
        }
    }

    @Synchronized
    open fun unregisterCallback(callback: RadioCallback): Boolean {
        // This is the inverse of registerCallback: each provider's list is posted as previous with
        // an empty current list. The posted task calls the given callback directly, not through
        // the callback list, so removing it below does not keep it from this notification.
        if (this.running) {
            this.providers
                .toMap()
                .toList()
                .forEach { (_, value) ->
                    post({
                        synchronized(this@RadioInformationProvider) {
                            Log2.verbose(TAG, "[remove callback] Running")
                            callback.onRadioChanged(value.radioInformations, emptyList())
                        }
                    }, "remove callback")
                }
        }
        return super.removeCallback(callback)
    }

    override fun onRadioChanged(
        previousRadioInformations: List<RadioInformation>,
        currentRadioInformations: List<RadioInformation>,
    ) {
        // Forwards one SIM's change unchanged, so the lists describe that single SIM and are not
        // merged across SIMs.
        post({
            synchronized(this@RadioInformationProvider) {
                Log2.verbose(
                    TAG,
                    "[radio changed] Running with ${previousRadioInformations.size} to ${currentRadioInformations.size}",
                )
                callbacks.forEach {
                    it.onRadioChanged(
                        previousRadioInformations,
                        currentRadioInformations,
                    )
                }
            }
        }, "radio changed")
    }

    /**
     * True when at least one provider's current listener events differ from those it last
     * registered. An empty map gives false.
     */
    override fun needSoftReboot(): Boolean =
        providers.isNotEmpty() &&
            providers.any {
                it.value.needSoftReboot()
            }

    override fun softReboot() {
        super.softReboot()
        // Only providers that report a pending change are rebooted.
        providers
            .filterValues { it.needSoftReboot() }
            .forEach { it.value.softReboot() }
    }

    @Synchronized
    open fun radioInformations(subscriptionId: Int? = null): List<RadioInformation> {
        val radioInformations: MutableList<RadioInformation> = mutableListOf()
        // A null subscriptionId selects every provider. Otherwise only SIMs with a matching
        // subscription id are used: with SIMs 1 and 2, a request for 2 yields SIM 2's entries
        // alone, and an unknown id yields an empty list.
        val providers: Collection<SimRadioInformationProvider> = this.providers.toMap().let { providers ->
            subscriptionId?.let { id ->
                providers.filterKeys { id == it.subscriptionId }
            } ?: providers
        }.values
        providers.forEach {
            radioInformations.addAll(it.radioInformations)
        }
        return radioInformations.toList()
    }

    override fun start() {
        carrierAggregation4GBroadcastReceiver.registerReceiver()
        // SIM results delivered after this reach onResultsReceived, which creates the per-SIM
        // providers.
        simInformationProvider.addCallback(this)
    }

    override fun stop() {
        simInformationProvider.removeCallback(this)
        carrierAggregation4GBroadcastReceiver.unregister()
    }

    override fun onResultsReceived(
        previousSimInformations: List<*>,
        currentSimInformations: List<*>,
    ) {
        post({
            // Entries that are not SimInformation are dropped before the comparison.
            handleSimChanged(previousSimInformations.filterIsInstance<SimInformation>(), currentSimInformations.filterIsInstance<SimInformation>())
        }, "sim changed")
    }

    private fun handleSimChanged(
        previousSimInformations: List<SimInformation>,
        currentSimInformations: List<SimInformation>,
    ) {
        Log2.verbose(TAG, "[sim changed] Running with ${previousSimInformations.size} to ${currentSimInformations.size}")
        // Removals run before additions, and SIMs present in both lists by subscription id are
        // left alone. For example, previous ids 1 and 2 with current ids 2 and 3 remove 1 and add
        // 3.
        previousSimInformations.forEach {
            if (!currentSimInformations.containsSimInformation(it)) {
                removeSimCallback(
                    this,
                    it,
                )
            }
        }
        currentSimInformations.forEach {
            if (!previousSimInformations.containsSimInformation(it)) {
                addSimCallback(
                    this,
                    it,
                )
            }
        }
    }

    // SIMs are matched by their subscription id
    private fun List<SimInformation>.containsSimInformation(it: SimInformation) = any { sim -> sim.subscriptionId == it.subscriptionId }
}
