/*
 * Collects telephony events for a carrier-aggregation monitor and routes each event back into this
 * class, which acts as the RadioListener that holds the SIM provider, the cell info monitor and
 * the last known user mobile data flag. Two forwarders are built lazily and cached:
 * TelephonyCallbacks holds one TelephonyCallback per event for API 31 and later, and
 * LegacyPhoneStateListener handles earlier versions. Each forwarder declares which permissions
 * every ListenerEvent needs, and RadioPermissionSource.getGrantedEvents filters that map against
 * the provider's context. getCurrentCellInfo chooses the forwarder by SDK level and returns the
 * events whose permissions are all granted.
 */
package app.carrier.aggregation

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyCallback.CellInfoListener
import android.telephony.TelephonyCallback.CellLocationListener
import android.telephony.TelephonyCallback.ServiceStateListener
import android.telephony.TelephonyCallback.SignalStrengthsListener
import android.telephony.TelephonyCallback.UserMobileDataStateListener
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

/**
 * Radio listener that receives phone state events, through [TelephonyCallback] on API 31 and later
 * and through [PhoneStateListener] before.
 */
class PhoneStateMonitor(
    override val telephonyManager: TelephonyManager,
    private val radioInfoHolder: CellInfoMonitor?,
    radioSimInformationProvider: SimRadioInformationProvider,
    userMobileData: Boolean? = null
) :
    RadioListener {
    /**
     * Phone state events that can be listened to.
     */
    enum class ListenerEvent {
        /**
         * Each constant is a key in both requiredPermissions maps, and LegacyPhoneStateListener
         * maps it to a listen flag.
         */
        SERVICE_STATE,
        CELL_INFO,
        CELL_LOCATION,
        SIGNAL_STRENGTHS,
        USER_MOBILE_DATA_STATE,
    }

    /**
     * Wraps a RadioListener in per-event TelephonyCallback objects that each forward to it, and
     * exposes them as a list in which an entry is null when its permission check fails.
     */
    class TelephonyCallbacks(private val radioListener: RadioListener) : RadioPermissionSource {
        /**
         * Telephony callback for cell info changes.
         */
        class CellInfoCallback(private val telephonyCallbacks: TelephonyCallbacks) : TelephonyCallback(), CellInfoListener {
            override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>) {
                // Cell info goes to requestCellInfo rather than to a method named after the change
                // event.
                telephonyCallbacks.radioListener.requestCellInfo(cellInfo)
            }
        }

        /**
         * Telephony callback for cell location changed.
         */
        class CellLocationCallback(private val telephonyCallbacks: TelephonyCallbacks) : TelephonyCallback(), CellLocationListener {
            override fun onCellLocationChanged(cellLocation: CellLocation) {
                telephonyCallbacks.radioListener.onCellLocation(cellLocation)
            }
        }

        /**
         * Telephony callback for service state changes.
         */
        class ServiceStateCallback(private val telephonyCallbacks: TelephonyCallbacks) : TelephonyCallback(), ServiceStateListener {
            override fun onServiceStateChanged(serviceState: ServiceState) {
                telephonyCallbacks.radioListener.onServiceState(serviceState)
            }
        }

        /**
         * Telephony callback for signal strengths change.
         */
        class SignalStrengthsCallback(private val telephonyCallbacks: TelephonyCallbacks) : TelephonyCallback(), SignalStrengthsListener {
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                telephonyCallbacks.radioListener.onSignalStrengthChanged(signalStrength)
            }
        }

        /**
         * The service state callback, null if the fine location permission is not granted.
         */
        val serviceStateCallback: TelephonyCallback? by lazy {
            // The check runs on first access, and the callbacks list below forces that access
            // while this object is being constructed. The result therefore reflects the
            // permissions held when the instance is created.
            when {
                ContextCompat.checkSelfPermission(
                    radioListener.provider.context,
                    permission.ACCESS_FINE_LOCATION
                ) ==
                        PackageManager.PERMISSION_GRANTED
                -> ServiceStateCallback(this)
                else -> null
            }
        }

        /**
         * This represents the cell info callback.
         */
        val cellInfoCallback: TelephonyCallback? by lazy {
            // Both permissions must be granted, which matches the CELL_INFO entry in
            // requiredPermissions. Example: READ_PHONE_STATE granted without fine location yields
            // null.
            when {
                ContextCompat.checkSelfPermission(
                    radioListener.provider.context,
                    permission.READ_PHONE_STATE
                ) ==
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    radioListener.provider.context,
                    permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                -> CellInfoCallback(this)
                else -> null
            }
        }

        /**
         * The cell location callback.
         */
        val cellLocationCallback: TelephonyCallback? by lazy {
            when {
                ContextCompat.checkSelfPermission(
                    radioListener.provider.context,
                    permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED -> CellLocationCallback(this)
                else -> null
            }
        }

        /**
         * Signal strengths callback.
         */
        val signalStrengthsCallback: TelephonyCallback? by lazy {
            // No permission is needed, matching the empty SIGNAL_STRENGTHS entry in requiredPermissions.
            SignalStrengthsCallback(this)
        }

        /**
         * This represents user's mobile data state.
         */
        private val userMobileDataCallback = object : TelephonyCallback(), UserMobileDataStateListener {
            // This callback is always created, with no permission check. It is declared above
            // callbacks because Kotlin initializes properties in declaration order, and callbacks
            // reads it during construction.
            override fun onUserMobileDataStateChanged(enabled: Boolean) {
                radioListener.setMobileDataEnabled(enabled)
            }
        }

        /**
         * All the callbacks, null where a required permission is missing.
         */
        val callbacks: List<TelephonyCallback?> = listOf(
            serviceStateCallback,
            cellInfoCallback,
            cellLocationCallback,
            signalStrengthsCallback,
            userMobileDataCallback
        )

        /**
         * The permissions each event requires.
         */
        override val requiredPermissions: Map<ListenerEvent, Iterable<String>>
            get() = mapOf<ListenerEvent, Iterable<String>>(
                ListenerEvent.SERVICE_STATE to
                        listOf(
                            permission.ACCESS_FINE_LOCATION
                        ),
                ListenerEvent.CELL_INFO to
                        listOf(
                            permission.ACCESS_FINE_LOCATION,
                            permission.READ_PHONE_STATE
                        ),
                ListenerEvent.CELL_LOCATION to listOf(
                    permission.ACCESS_FINE_LOCATION
                ),
                ListenerEvent.SIGNAL_STRENGTHS to listOf(),
                ListenerEvent.USER_MOBILE_DATA_STATE to listOf(),
            )
    }

    /**
     * This works with old Android versions.
     */
    class LegacyPhoneStateListener(private val radioListener: RadioListener) : PhoneStateListener(), RadioPermissionSource {
        /**
         * Cell Info updates; a missing list is passed on as an empty one.
         */
        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
            // A null list from the platform is forwarded as an empty list, so requestCellInfo
            // never receives null here.
            radioListener.requestCellInfo(cellInfo ?: listOf())
        }

        // Cell location requires only fine location permission.
        override fun onCellLocationChanged(cellLocation: CellLocation) {
            radioListener.onCellLocation(cellLocation)
        }

        /**
         * Service state changes on all versions.
         */
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            // Unlike the TelephonyCallback path, this passes the nullable ServiceState straight
            // through to the listener.
            radioListener.onServiceState(serviceState)
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            radioListener.onSignalStrengthChanged(signalStrength)
        }

        /**
         * This event is delivered only when the listen mask includes
         * LISTEN_USER_MOBILE_DATA_STATE, and toPhoneStateFlag adds that flag only on API 28 or
         * later.
         */
        @RequiresApi(Build.VERSION_CODES.P)
        override fun onUserMobileDataStateChanged(enabled: Boolean) {
            radioListener.setMobileDataEnabled(enabled)
        }

        /**
         * The map is rebuilt on every read. SERVICE_STATE needs no permission here, while
         * TelephonyCallbacks requires fine location for it. Below API 28, USER_MOBILE_DATA_STATE
         * is absent, so getGrantedEvents can never return it there.
         */
        override val requiredPermissions: Map<ListenerEvent, Iterable<String>>
            get() = mutableMapOf<ListenerEvent, Iterable<String>>(
                ListenerEvent.SERVICE_STATE to listOf(),
                ListenerEvent.CELL_LOCATION to listOf(permission.ACCESS_FINE_LOCATION),
                ListenerEvent.SIGNAL_STRENGTHS to listOf(),
            ).also {
                // This holds for both read_phone_state and fine_location permissions.
                it[ListenerEvent.CELL_INFO] = listOf(
                    permission.ACCESS_FINE_LOCATION,
                    permission.READ_PHONE_STATE
                )
                // The user mobile data state event exists from API 28 on.
                if (Build.VERSION.SDK_INT >= 28) {
                    // An empty list counts as granted, because all() is true for an empty
                    // collection.
                    it[ListenerEvent.USER_MOBILE_DATA_STATE] = listOf()
                }
            }

        /**
         * This returns the telephony listener flags/mask for the [PhoneStateListener].
         */
        fun getListenFlags(context: Context, granted: Boolean) = when {
            // The flags of all granted events are combined with OR. Example: if only SERVICE_STATE
            // and SIGNAL_STRENGTHS are granted, the result is LISTEN_SERVICE_STATE or
            // LISTEN_SIGNAL_STRENGTHS. When granted is false, the result is 0 and no permissions
            // are checked; an empty event list also folds to 0.
            granted ->
                getGrantedEvents(context).fold(0) { acc: Int, listenerEvent: ListenerEvent ->
                    acc or toPhoneStateFlag(listenerEvent)
                }
            else -> 0
        }

        @Suppress("DEPRECATION")
        private fun toPhoneStateFlag(listenEvent: ListenerEvent): Int = when (listenEvent) {
            ListenerEvent.SERVICE_STATE -> PhoneStateListener.LISTEN_SERVICE_STATE
            ListenerEvent.CELL_INFO -> PhoneStateListener.LISTEN_CELL_INFO
            ListenerEvent.CELL_LOCATION -> PhoneStateListener.LISTEN_CELL_LOCATION
            ListenerEvent.SIGNAL_STRENGTHS -> PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            ListenerEvent.USER_MOBILE_DATA_STATE ->
                when {
                    // Returning 0 below API 28 leaves the OR in getListenFlags unchanged.
                    Build.VERSION.SDK_INT >= 28 -> PhoneStateListener.LISTEN_USER_MOBILE_DATA_STATE
                    else -> 0
                }
        }
    }

    /**
     * This context is the one that getCurrentCellInfo and every lazy permission check in
     * TelephonyCallbacks use.
     */
    override val provider: SimRadioInformationProvider = radioSimInformationProvider

    /**
     * Starts from the constructor argument and changes only through storeUserMobileData; null
     * means no value has been stored.
     */
    private var currentUserMobileData: Boolean? = userMobileData

    override val radioProcessor: CellInfoMonitor?
        get() = radioInfoHolder
    override val userMobileData: Boolean?
        get() = currentUserMobileData

    override fun storeUserMobileData(userMobileData: Boolean?) {
        currentUserMobileData = userMobileData
    }

    /**
     * This backing field caches the instance that legacyPhoneStateListener creates.
     */
    private var phoneStateListener: LegacyPhoneStateListener? = null

    /**
     * Created on first read with this monitor as its RadioListener and reused afterwards, so every
     * caller shares one listener.
     */
    val legacyPhoneStateListener
        get() = phoneStateListener ?: LegacyPhoneStateListener(radioListener = this).also {
            phoneStateListener = it
        }

    private var telephonyCallbacks: TelephonyCallbacks? =
        null

    /**
     * Created once and cached. Because its constructor evaluates every permission-gated callback,
     * permissions granted after the first read do not turn a null callback into a real one.
     */
    val callback
        get() = telephonyCallbacks ?: TelephonyCallbacks(this).also {
            telephonyCallbacks = it
        }

    /**
     * @return the events whose required permissions are granted, using [TelephonyCallbacks] on API 31 and later.
     */
    fun getCurrentCellInfo(): List<ListenerEvent> = (if (Build.VERSION.SDK_INT >= 31) callback.getGrantedEvents(provider.context) else legacyPhoneStateListener.getGrantedEvents(provider.context)).toList()
}
