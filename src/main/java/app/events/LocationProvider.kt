/*
 * Keeps a list of underlying location sources and sends listener registrations to them. Each
 * configuration update builds a new source from the polling rate, appends it, then prunes older
 * sources that have no listeners, so the newest source stays in the list. Listeners attach to the
 * first source left in the list. When the add call returns true and permissions are held,
 * applyConfig runs, and its result reaches that listener only while it is still registered. The
 * best last fix across all sources can be read at any time.
 */
package app.events

import android.Manifest
import android.content.Context
import app.events2.BaseLocationProvider
import app.events2.ResultListener
import app.location.LocationRequestConfig
import app.location.PollingRate
import app.services.ServiceAvailability
import com.v3d.android.library.core.provider.BaseProvider

open class LocationProvider(
    context: Context,
    config: LocationInformationProviderConfiguration?
) : BaseProvider<LocationInformationListener, LocationInformationProviderConfiguration>(context, config) {

    private val providers = mutableListOf<BaseLocationProvider<*>>()

    /**
     * Any exception from the availability check counts as unavailable, which makes updateProvider
     * choose the other source type.
     */
    open fun isLocationServiceAvailable(context: Context): Boolean {
        return try {
            ServiceAvailability.isAvailable(context)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses the first source, the oldest one not yet pruned: with [B, C] after an update, new
     * listeners go to B. It returns false only when the list is empty, e.g. before any
     * configuration has been applied. isReplace chooses the location-callback list instead of the
     * general one.
     */
    private fun registerCallback(callback: LocationInformationListener, isReplace: Boolean): Boolean {
        val provider = getProviders().firstOrNull()
        if (provider != null) {
            val isFirstCallback = if (isReplace) {
                provider.addLocationCallback(callback)
            } else {
                provider.addCallback(callback)
            }

            if (isFirstCallback && hasRequiredPermissions()) {
                // The listener is checked again when the result arrives because it may have been
                // removed in the meantime; null results are dropped.
                provider.applyConfig(object : ResultListener {
                    override fun onResult(locationInformation: LocationInformation?) {
                        if (hasCallback(callback) && locationInformation != null) {
                            callback.onEvent(null, locationInformation)
                        }
                    }
                })
            }
            return true
        }
        return false
    }

    private fun hasCallback(callback: LocationInformationListener): Boolean {
        // Both callback lists of every source are searched.
        return getProviders().any { provider ->
            callback in provider.callbacks || callback in provider.locationCallbacks
        }
    }

    override fun onUpdate(
        oldConfig: LocationInformationProviderConfiguration?,
        newConfig: LocationInformationProviderConfiguration?
    ) {
        updateProvider(oldConfig, newConfig)
    }

    open fun appendCallback(callback: LocationInformationListener): Boolean = registerCallback(callback, false)

    open fun setCallback(callback: LocationInformationListener): Boolean = registerCallback(callback, true)

    open fun removeEmptyProviders(providers: MutableList<BaseLocationProvider<*>>) {
        // Locks the list passed in. updateProvider already holds this same monitor when it calls
        // here, which works because JVM monitors are reentrant.
        synchronized(providers) {
            for (provider in findUnusedProviders(providers)) {
                providers.remove(provider)
            }
        }
    }

    // The most recently added provider is never reported as unused.
    open fun findUnusedProviders(providers: List<BaseLocationProvider<*>>): List<BaseLocationProvider<*>> {
        // With [A, B, C] only A and B are candidates, and a list of one yields nothing.
        return if (providers.size > 1) {
            providers.subList(0, providers.size - 1)
                .filter { it.callbacks.isEmpty() && it.locationCallbacks.isEmpty() }
        } else {
            emptyList()
        }
    }

    /**
     * Nothing is started here; sources are created only through onUpdate.
     */
    override fun start() {}

    override fun stop() {}

    override fun anyOfPermissions(): List<String> = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * The base addCallback appends rather than replaces.
     */
    override fun addCallback(callback: LocationInformationListener): Boolean = appendCallback(callback)

    override fun removeCallback(callback: LocationInformationListener): Boolean {
        var isRemoved = false
        for (provider in getProviders()) {
            // removeLocationCallback is tried only when removeCallback returns false. Every provider is
            // visited, not just the first match.
            if (provider.removeCallback(callback) || provider.removeLocationCallback(callback)) {
                isRemoved = true
            }
        }

        // Pruning runs only after an actual removal.
        if (isRemoved) {
            removeEmptyProviders(getProviders())
        }
        return isRemoved
    }

    open fun getBestLocation(): LocationInformation? {
        var bestLocation: LocationInformation? = null
        // Sources with no last fix are skipped, so if none has one the result stays null.
        for (location in getProviders().mapNotNull { it.lastFix }) {
            // Starting from null, a candidate replaces the current best whenever isBetterFix
            // returns true.
            if (BaseLocationProvider.isBetterFix(location, bestLocation)) {
                bestLocation = location
            }
        }
        return bestLocation
    }

    open fun getProviders(): MutableList<BaseLocationProvider<*>> = providers

    open fun updateProvider(
        oldConfig: LocationInformationProviderConfiguration?,
        newConfig: LocationInformationProviderConfiguration?
    ) {
        synchronized(getProviders()) {
            // A null configuration leaves the sources untouched but is still passed to
            // super.onUpdate.
            if (newConfig != null) {
                // This when has no else branch, so each PollingRate value needs an entry here.
                val requestPriority = when (newConfig.mode) {
                    PollingRate.HIGH -> LocationRequestConfig.Priority.HIGH_ACCURACY
                    PollingRate.LOW -> LocationRequestConfig.Priority.LOW_POWER
                }

                val request = LocationRequestConfig(
                    requestPriority,
                    newConfig.mode.maxDelayMillis,
                    newConfig.mode.intervalMillis
                )

                val newProvider: BaseLocationProvider<*> = if (isLocationServiceAvailable(context)) {
                    app.location5.LocationSource(context, request)
                } else {
                    app.location4.LocationProvider(context, request)
                }

                // Appending before pruning keeps the new source last, so it survives: [A (no
                // listeners), B (listeners)] becomes [B, C].
                getProviders().add(newProvider)
                removeEmptyProviders(getProviders())
            }
        }

        super.onUpdate(oldConfig, newConfig)
    }
}
