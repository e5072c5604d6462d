package app.monitor

import android.content.Context
import app.activity2.ActivityRecognitionProvider
import app.carrier.aggregation.RadioInformationProvider
import app.events.LocationProvider
import app.privacy.AnonymousFilter
import app.probe.SimInformationManager
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationProvider
import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformationProvider
import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider
import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorInformationProvider
import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorModelProvider
import location.client.LocationClient

/**
 * Wrapper class to encapsulate information providers (wifi, kpi, ipAddress, location status,
 * and activity), information provider callbacks and [InformationEventDetector] callback instance.
 */
internal class InformationProviders(
    context: Context,
    kpiAnonymousFilter: AnonymousFilter,
    callback: InformationEventDetector.EventCallback
) : Refreshable {
    /**
     * Returns [SimInformationManager] instance.
     *
     * @return [SimInformationManager]
     */
    val kpiProvider: SimInformationManager
    /**
     * Returns [RadioInformationProvider] instance.
     *
     * @return [RadioInformationProvider]
     */
    val dataProvider: RadioInformationProvider
    /**
     * Kept private: it is only passed into ipAddressProvider and is not part of providers,
     * refresh, register or unregister.
     */
    private val connectivityProvider: ConnectivityInformationProvider
    /**
     * Returns [IpAddressInformationProvider] instance.
     *
     * @return [IpAddressInformationProvider]
     */
    val ipAddressProvider: IpAddressInformationProvider
    /**
     * Returns [WifiInformationProvider] instance.
     *
     * @return [WifiInformationProvider]
     */
    val wifiProvider: WifiInformationProvider
    /**
     * Returns [LocationProvider] instance.
     *
     * @return [LocationProvider]
     */
    val statusProvider: LocationProvider
    /**
     * Returns [ActivityRecognitionProvider] instance.
     *
     * @return [ActivityRecognitionProvider]
     */
    val networkProvider: ActivityRecognitionProvider
    /**
     * Returns [IndoorOutdoorInformationProvider] instance.
     *
     * @return [IndoorOutdoorInformationProvider] or null if the model provider is not available
     */
    val indoorOutdoorClassifier: IndoorOutdoorInformationProvider?
    /**
     * Returns [LocationClient] instance.
     *
     * @return [LocationClient]
     */
    val combinedProvider: LocationClient
    /**
     * Returns list of information providers of class type [com.v3d.android.library.core.provider.ProviderListener].
     *
     * @return List of [com.v3d.android.library.core.provider.ProviderListener]
     */
    val providers: MutableList<Any>
    private val callbackAdapter: InformationEventDetector
    private val noOpCallback: EmptyProviderCallback

    /**
     * Dummy implementation of the `com.v3d.android.library.core.provider.ProviderListener` interface.
     * This class provides a no-op implementation of the interface for use in [IndoorOutdoorInformationProvider].
     */
    private class EmptyProviderCallback
        : com.v3d.android.library.core.provider.ProviderListener

    /**
     * Initializes information providers and their callbacks.
     *
     * @param context                Application context
     * @param kpiAnonymousFilter     Anonymous filter for KPI provider
     * @param callback               Callback instance of [InformationEventDetector.EventCallback]
     */
    init {
        // kpiProvider is built first because the data, connectivity and IP address providers all
        // take it as a constructor argument.
        kpiProvider = SimInformationManager(context, kpiAnonymousFilter)
        dataProvider = RadioInformationProvider(context, kpiProvider)
        connectivityProvider = ConnectivityInformationProvider(context, kpiProvider)
        // Needs kpiProvider, dataProvider and connectivityProvider already built, so it must stay
        // after them.
        ipAddressProvider =
            IpAddressInformationProvider(
                context,
                null,
                kpiProvider,
                dataProvider,
                connectivityProvider
            )
        wifiProvider = WifiInformationProvider(context)
        statusProvider = LocationProvider(context, null)
        networkProvider = ActivityRecognitionProvider(context, null)
        // Class.forName only checks that the model class can be loaded. If it is absent, the
        // classifier is null and every later use is skipped through the safe calls. Only
        // ClassNotFoundException is caught, so a failure inside the constructor propagates.
        indoorOutdoorClassifier = try {
            // Check if the AI model is available
            Class.forName("com.priledex.ai.ModelLoader")
            // Takes the status, network, wifi and data providers, so it must be built after all
            // four.
            IndoorOutdoorInformationProvider(
                context, IndoorOutdoorModelProvider(
                    true,
                    IndoorOutdoorModelProvider.ModelType.SIMPLE
                ),
                statusProvider, networkProvider, wifiProvider, dataProvider
            )
        } catch (error: ClassNotFoundException) {
            null
        }
        // Shares the same statusProvider and networkProvider instances rather than creating its
        // own.
        combinedProvider = LocationClient(statusProvider, networkProvider)
        // wifiProvider and combinedProvider are not added to this list.
        providers = ArrayList()
        providers.add(kpiProvider)
        providers.add(dataProvider)
        providers.add(ipAddressProvider)
        providers.add(statusProvider)
        providers.add(networkProvider)
        // Added only when the model class was found.
        indoorOutdoorClassifier?.let { providers.add(it) }
        callbackAdapter = InformationEventDetector(callback)
        // The classifier is registered with this callback instead of callbackAdapter, so its
        // events never reach the EventCallback.
        noOpCallback = EmptyProviderCallback()
    }

    /**
     * Releases all information providers.
     */
    override fun refresh() {
        // Releases the providers only. Callbacks added by register() are not removed here.
        kpiProvider.release()
        dataProvider.release()
        ipAddressProvider.release()
        wifiProvider.release()
        statusProvider.release()
        networkProvider.release()
        indoorOutdoorClassifier?.release()
    }

    /**
     * Registers information providers and their callbacks.
     */
    @Synchronized
    fun register() {
        // statusProvider gets no callback. Synchronized with unregister so the two never
        // interleave on one instance.
        kpiProvider.addCallback(callbackAdapter)
        dataProvider.registerCallback(callbackAdapter)
        ipAddressProvider.addCallback(callbackAdapter)
        wifiProvider.addCallback(callbackAdapter)
        networkProvider.registerCallback(callbackAdapter)
        indoorOutdoorClassifier?.addCallback(noOpCallback)
    }

    /**
     * Unregisters information providers and their callbacks.
     */
    @Synchronized
    fun unregister() {
        // Each line undoes one call in register(). The order differs, with data before kpi.
        dataProvider.unregisterCallback(callbackAdapter)
        kpiProvider.removeCallback(callbackAdapter)
        ipAddressProvider.removeCallback(callbackAdapter)
        wifiProvider.removeCallback(callbackAdapter)
        networkProvider.removeCallback(callbackAdapter)
        indoorOutdoorClassifier?.removeCallback(noOpCallback)
    }
}
