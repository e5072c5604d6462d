/*
 * Tracks the device's active SIMs and reports changes to ProbeListener callbacks as a pair of
 * previous and current lists. start() fills cachedSims and registers subscriptionsListener. Each
 * subscription change rereads the SIMs and, when the list differs, posts a notification that
 * replaces the cache and calls every callback under the manager's lock. Adding a callback while
 * running reports the cached SIMs as new, and removing one reports them as gone. getSims and
 * findSim read afresh each time, while getSubscriptionId uses only the cache.
 */
package app.probe

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import logging.Log2
import app.privacy.AnonymousFilter
import app.monitor.EngineBuilder
import app.monitor.PermissionHelper
import app.monitor.SimInfoProvider
import com.v3d.android.library.core.provider.PermissionMonitor
import sim.SimIdentifier

@Suppress("MemberVisibilityCanBePrivate")
open class SimInformationManager(
    context: Context,
    private val anonymousFilter: AnonymousFilter,
    private val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager,
    private val subscriptionManager: SubscriptionManager? = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
) : PermissionMonitor<ProbeListener>(context) {

    /**
     * The SIM engine (EngineBuilder's readers) and the phone information it reads each SIM from.
     */
    private val engine = EngineBuilder(anonymousFilter).engine

    private val simReader = SimInfoProvider(context, engine, PermissionHelper(context))

    /**
     * Filled by start, replaced in notifySimsChanged and cleared by stop; readers take a toList
     * snapshot so later replacement does not affect them.
     */
    private var cachedSims: MutableList<SimInformationExtended> = mutableListOf()

    /**
     * Returns an empty list without READ_PHONE_STATE or when the active subscription list is null.
     * Each active subscription is read by slot and id, and subscriptions whose info comes back
     * null are skipped. With no SubscriptionManager, one SIM is read with a null identifier.
     */
    private fun readSims(manager: SubscriptionManager?): List<SimInformationExtended> {
        val sims = mutableListOf<SimInformationExtended>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (manager != null) {
                val activeSims = manager.activeSubscriptionInfoList
                if (activeSims != null) {
                    for (subscription in activeSims) {
                        val info = simReader.getSimInfo(SimIdentifier(subscription.simSlotIndex, subscription.subscriptionId))
                        if (info != null) {
                            sims.add(engine.toSimInformation(info))
                        }
                    }
                }
            } else {
                val info = simReader.getSimInfo(null)
                if (info != null) {
                    sims.add(engine.toSimInformation(info))
                }
            }
            Log2.verbose(TAG, "Did retrieve current sim informations ($sims)")
        } else {
            Log2.verbose(TAG, "Could not retrieve current sim informations : READ_PHONE_STATE permission not granted")
        }
        return sims
    }

    fun getSims(): List<SimInformationExtended> = readSims(subscriptionManager).toList()

    /**
     * Looks only at the cache, so it returns null before start, after stop or for an unused slot;
     * with a cached SIM in slot 1 with id 3, getSubscriptionId(1) returns 3.
     */
    fun getSubscriptionId(sim: Int): Int? = cachedSims.toList().firstOrNull { it.slotIndex != null && it.slotIndex == sim }?.subscriptionId

    @Synchronized
    override fun addCallback(callback: ProbeListener): Boolean {
        // Notify of current sims status if needed
        val result = super.addCallback(callback)
        // Sends an empty previous list and the cached SIMs as current, so a late listener sees
        // every present SIM as newly added.
        if (callbacks.contains(callback) && running) {
            val sims = cachedSims.toList()
            callback.onResultsReceived(listOf<SimInformationExtended>(), sims)
        }
        return result
    }

    @Synchronized
    override fun removeCallback(callback: ProbeListener): Boolean {
        // Notify of current simes status if needed
        if (callbacks.contains(callback) && running) {
            // Runs before the superclass removal, while the callback is still registered, and
            // reports the cached SIMs as removed.
            callback.onResultsReceived(cachedSims.toList(), listOf<SimInformationExtended>())
        }
        return super.removeCallback(callback)
    }

    private val subscriptionsListener = object : SubscriptionManager.OnSubscriptionsChangedListener() {
        override fun onSubscriptionsChanged() {
            super.onSubscriptionsChanged()
            val sims = readSims(subscriptionManager)
            // The snapshot is taken before posting, so the notification reports the cache as it
            // was at change time.
            val previous = cachedSims.toList()
            // List equality uses SimInformation.equals, which compares only class, subscription
            // id, slot, mcc and mnc. Changes limited to status, operator label, IMSI, MSISDN or
            // the enabled flags therefore send no notification.
            if (previous != sims) {
                post(Runnable { notifySimsChanged(previous, sims) })
            }
        }

        private fun notifySimsChanged(
            previous: List<SimInformationExtended>,
            sims: List<SimInformationExtended>
        ) {
            Log2.verbose(TAG, "$this onSimInformationsChanged($previous, $sims)")
            // Locks the manager itself, the same monitor as the synchronized addCallback and
            // removeCallback. A callback being added or removed thus sees either the old cache or
            // the new one, never a half-finished swap.
            synchronized(this@SimInformationManager) {
                cachedSims = sims.toMutableList()
                callbacks.forEach {
                    it.onResultsReceived(previous, sims)
                }
            }
        }
    }

    /**
     * Return the sim matching the given subscription id, or the sim used for data if no subscription id is given
     *
     * @param subscriptionId specific subscription id for which to find associated sim
     * @return optional sim
     */
    fun findSim(subscriptionId: Int?): SimInformationExtended? {
        // Each branch rereads the SIMs. With no id it picks the first SIM whose dataEnabled flag
        // is set, and returns null if none is set.
        return if (subscriptionId != null) {
            getSims().firstOrNull { it.subscriptionId == subscriptionId }
        } else {
            getSims().firstOrNull { it.dataEnabled }
        }
    }

    override fun requiredPermissions(): List<String> = listOf(Manifest.permission.READ_PHONE_STATE)

    /**
     * Without a SubscriptionManager nothing happens: the cache stays empty and no change listener
     * is registered.
     */
    override fun start() {
        val manager = subscriptionManager
        if (manager != null) {
            cachedSims = readSims(manager).toMutableList()
            manager.addOnSubscriptionsChangedListener(executor, subscriptionsListener)
        }
    }

    override fun stop() {
        val manager = subscriptionManager
        manager?.removeOnSubscriptionsChangedListener(subscriptionsListener)
        // Clearing makes getSubscriptionId return null until the next start.
        cachedSims.clear()
    }
}
