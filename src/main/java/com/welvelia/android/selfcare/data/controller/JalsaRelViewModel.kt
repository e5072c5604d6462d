/*
 * Resolves the box behind the currently selected line and serves its home network data: mesh
 * topology, Wi-Fi settings, a gateway search and a per-session Sun request whose answer records
 * the box. Each cache and action resolves the line's idur and box model again. When WifiBandParser
 * maps the model to the SFR_V1 API, they call JalsaRelWebService by idur, decode v2 models with
 * jsonConfig and map them onto the older model classes. Otherwise they call HouseholdWebService by
 * device name and parse with Gson. The Sun cache's onDataReceived saves box details into the
 * extended users cache, which is where deviceInfo reads the box and memoizes it per session. Write
 * actions set a fetching state and then either run a Callable on the cache's networkIO executor,
 * which posts the result and returns its duration, or hand back a cold Flow.
 */
package com.welvelia.android.selfcare.data.controller

import accounts.DateFormats
import analytics.AnalyticsEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.account.Line
import app.account.Session
import app.core.CoreDataServiceInjector
import app.navigation2.Resource
import privacy.PrivacySdk
import app.resources.SelfcareApplication
import app.jalsarel.ecomode.JalsaRelEcoModeRepository
import app.telecom.ExtendedLine
import app.util2.asNotEmptyFlow
import app.util2.jsonConfig
import app.wifi5.BoxModel
import app.wifi5.WifiBand
import app.wifi5.WifiBandParser
import attest.SfrAttest
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Os
import com.dalrera.android.services.privacy.model.PrivacySession
import com.google.gson.Gson
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelSettingsWifiDataModel
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelUpdateFriendlyNameRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelUpdateWifiSettingsRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelV2SearchInfoDataModel
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelV2TopologyDataModel
import com.welvelia.android.selfcare.webservice.HouseholdWebService
import com.welvelia.android.selfcare.webservice.RouterWebService
import com.welvelia.android.selfcare.webservice.JalsaRelWebService
import com.welvelia.android.selfcare.webservice.SunJalsaRelWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.auth.AuthProvider
import app.data.JalsaRelEcoService
import app.endpoints2.ApiVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.slf4j.LoggerFactory
import telemetry.DeviceEnvelope
import jalsarel.model.AccessProfile
import jalsarel.model.EventHistory
import jalsarel.model.Household
import jalsarel.model.MeshDevice
import jalsarel.model.MeshNetwork
import jalsarel.model.NetworkInterface
import jalsarel.model.JalsaRelClient
import jalsarel.model.TrafficStats
import jalsarel.model.JalsaRelSettingsParams
import jalsarel.model.SunJalsaRel
import jalsarel.model.WifiConfig
import java.sql.Timestamp
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.Callable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Acts as a ViewModelStoreOwner through a store created on demand, and answers BoxInfoController
 * through getJalsaRelInfo. The inner caches reach the outer deviceInfo, deviceName and service
 * getters directly, so they all see the same line selection.
 */
class JalsaRelViewModel(application: SelfcareApplication) : BaseController(application), ViewModelStoreOwner,
    BoxInfoController {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(JalsaRelViewModel::class.java)
    }

    /**
     * Created on the first viewModelStore read. onStart, onStop and onDestroy clear it and set it
     * to null, so ViewModels held here do not outlive any of those calls.
     */
    private var store: ViewModelStore? = null
    /**
     * Built once with the idur known at that moment, which may be null. onStart and onDestroy
     * reset it to null, so the next getWebService call builds one with the idur of the line that
     * is current then.
     */
    private var webService: HouseholdWebService? = null
    private var remoteService: RouterWebService? = null
    private var jalsaRelService: JalsaRelWebService? = null

    /**
     * Pairs the box's idur with its model name. Instances exist only when both are non-null.
     * equals and hashCode compare both fields, so two instances for the same box are equal.
     * Callers pass boxModel to WifiBandParser.parse or BoxModel.parse to pick the API.
     */
    class JalsaRelInfo(val idur: String, val boxModel: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is JalsaRelInfo) return false

            if (idur != other.idur) return false
            if (boxModel != other.boxModel) return false

            return true
        }

        /**
         * Combines the two field hashes with the multiplier 31, so equal instances always hash
         * alike, as equals requires.
         */
        override fun hashCode(): Int {
            var result = idur.hashCode()
            result = 31 * result + boxModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "JalsaRelInfo(idur=$idur, boxModel=$boxModel)"
        }
    }

    /* Smart WiFi */
    val topologyCache = TopologyCache(application)
    /**
     * Along with topologyCache, these caches are public so screens can call their actions. All of
     * them, plus the privacy repository and sunCache, are registered in init.
     */
    val wifiSettingsCache = WifiSettingsCache(application)
    val searchCache = SearchGatewayCache(application)

    /**
     * The session-less Sun cache. getGatewayCache returns it whenever it is given a null session.
     */
    private val sunCache = SunJalsaRelCache(application)
    /**
     * Built with its own JalsaRelWebService instance, separate from the one returned by
     * getJalsaRelService.
     */
    private val privacyHelper = JalsaRelEcoModeRepository(
        application,
        this,
        JalsaRelEcoService(JalsaRelWebService(httpClient, application))
    )

    /**
     * One Sun cache per Session, made on the first getGatewayCache call for that session. onStart
     * and onDestroy empty the map, so the next request for a session builds and registers a new
     * cache.
     */
    private val gatewayCaches: MutableMap<Session, SunJalsaRelCache> = HashMap()
    /**
     * Memo of each session's ExtendedLine, filled by the deviceInfo getter. It is emptied only in
     * onStart and onDestroy, so an entry saved later to the extended users cache is not seen for a
     * memoized session until then.
     */
    private var deviceInfos: MutableMap<Session, ExtendedLine> = HashMap()
    /**
     * Names set through setFriendlyName, keyed by the line number there and read by deviceName. An
     * entry here wins over the line's alias.
     */
    private val friendlyNames: MutableMap<String?, String> = LinkedHashMap()

    /**
     * Registers the five repositories with the base controller. Sun caches created later by
     * getGatewayCache are added one at a time as they appear.
     */
    init {
        /* Smart WiFi */
        addRepositories(topologyCache, privacyHelper, wifiSettingsCache, searchCache, sunCache)
    }

    /**
     * Legacy API
     */
    private fun getWebService(): HouseholdWebService {
        // The idur is read only on this first build. A service built before a box was resolved
        // keeps a null idur until the next onStart or onDestroy resets the field.
        if (webService == null) {
            webService = HouseholdWebService(
                httpClient,
                application,
                resolveJalsaRelInfo()?.idur,
            )
        }
        return webService!!
    }

    /**
     * Takes no box details, so no lifecycle method resets it. Only loadSystemInfo and
     * loadSignalQuality use it.
     */
    private fun getRemoteService(): RouterWebService {
        if (remoteService == null) {
            remoteService = RouterWebService(
                httpClient,
                application,
            )
        }
        return remoteService!!
    }

    /**
     * New Smart WiFi API
     */
    fun getJalsaRelService(): JalsaRelWebService {
        // Each call passes the idur explicitly, so one instance serves every line and is never
        // reset. The eco-mode repository uses a separate instance built in its field initializer.
        if (jalsaRelService == null) {
            jalsaRelService = JalsaRelWebService(
                httpClient,
                application,
            )
        }
        return jalsaRelService!!
    }

    /**
     * Pauses the topology, Wi-Fi settings and privacy repositories. It then forgets the
     * per-session Sun caches, device memo, friendly names, legacy service and ViewModel store.
     * searchCache and sunCache are not called here.
     */
    override fun onDestroy() {
        super.onDestroy()
        topologyCache.onPause()
        wifiSettingsCache.onPause()
        privacyHelper.onPause()
        gatewayCaches.clear()
        deviceInfos.clear()
        friendlyNames.clear()
        webService = null
        store?.clear()
        store = null
    }

    /**
     * Calls onDestroy on the topology, Wi-Fi settings and privacy repositories and drops the
     * ViewModel store. Unlike onStart and onDestroy, it keeps deviceInfos, friendlyNames and the
     * legacy service.
     */
    override fun onStop() {
        super.onStop()
        topologyCache.onDestroy()
        wifiSettingsCache.onDestroy()
        privacyHelper.onDestroy()
        store?.clear()
        store = null
    }

    /**
     * Delegates to resolveJalsaRelInfo, so each call reads deviceInfo again instead of keeping a
     * copy.
     */
    override fun getJalsaRelInfo(): JalsaRelInfo? = resolveJalsaRelInfo()

    /**
     * Calls onStop on the same three repositories and resets all per-line state. After it, the
     * next deviceInfo read goes back to the extended users cache, and the next legacy call builds
     * a service with the current idur.
     */
    override fun onStart() {
        super.onStart()
        topologyCache.onStop()
        wifiSettingsCache.onStop()
        privacyHelper.onStop()
        gatewayCaches.clear()
        deviceInfos.clear()
        friendlyNames.clear()
        webService = null
        store?.clear()
        store = null
    }

    /**
     * Lazily recreated. After any lifecycle method has cleared it, the next read returns a new,
     * empty store.
     */
    override val viewModelStore: ViewModelStore get() {
        if (store == null) {
            store = ViewModelStore()
        }
        return store!!
    }

    /**
     * Returns null when no line is selected. Otherwise it returns the session's memoized
     * ExtendedLine, looking it up in extendedUsersCache by the selected line's ascId and number
     * only while the session has no memo. A lookup that finds nothing is not stored, so later
     * reads try again.
     */
    val deviceInfo: ExtendedLine?
        get() {
            // The session object is both the memo key and the gate: without a current state, no
            // lookup is made.
            val session = preferences.lineSelectionController.currentState ?: return null
            if (!deviceInfos.containsKey(session)) {
                val line = preferences.lineSelectionController.currentStateItem
                line?.let {
                    val info = preferences.extendedUsersController.extendedUsersCache.getEntry(line.ascId, line.number)
                    // A null entry is not stored, so a box saved later for this line is picked up
                    // on the next read.
                    if (info != null) {
                        deviceInfos[session] = info
                    }
                }
            }
            return deviceInfos[session]
        }
    /**
     * The friendly name set for the line wins. For example, after setFriendlyName("Salon") it
     * returns "Salon" even if the alias differs. Without one it falls back to the alias, and it is
     * null when deviceInfo is null. Every legacy HouseholdWebService call is keyed by this value
     * and returns null or does nothing without it.
     */
    val deviceName: String?
        get() {
            val info = deviceInfo
            return friendlyNames[info?.lineId] ?: info?.alias
        }
    val privacy: JalsaRelEcoModeRepository
        get() = privacyHelper

    /**
     * Reads deviceInfo once and builds a JalsaRelInfo only when both idur and boxModelName are
     * set. A line with an idur but no model, or the reverse, gives null. All SFR_V1 tests then
     * fail, and callers fall back to the legacy path.
     */
    fun resolveJalsaRelInfo(): JalsaRelInfo? {
        deviceInfo.let {
            val idur = it?.idur
            val boxModel = it?.boxModelName
            if (idur != null && boxModel != null) {
                return JalsaRelInfo(idur, boxModel)
            }
            return null
        }
    }

    /**
     * A null session always gets sunCache. A non-null session gets its entry in gatewayCaches, or
     * a new cache built with the session's account, stored under that session and registered
     * through addRepositories. Each session therefore gets exactly one registration.
     */
    fun getGatewayCache(session: Session?): SunJalsaRelCache {
        var cache: SunJalsaRelCache? = if (session == null) {
            sunCache
        } else {
            gatewayCaches[session]
        }
        if (cache == null) {
            cache = SunJalsaRelCache(application, session?.account, session = session)
            session?.let {
                gatewayCaches[session] = cache
            }
            addRepositories(cache)
        }
        return cache
    }

    /**
     * Does nothing when no line is selected. Otherwise it writes the name to the extended users
     * entry and to friendlyNames, and a null name removes the override so deviceName falls back to
     * the alias. The legacy service already built is not rebuilt, and calls made after this use
     * the new deviceName.
     */
    fun setFriendlyName(friendlyName: String?) {
        val line = preferences.lineSelectionController.currentStateItem ?: return
        // The name goes into the persisted extended users entry as well as the in-memory map, so
        // it is still there after onStart has emptied friendlyNames.
        preferences.extendedUsersController.extendedUsersCache.updateUser(line.ascId, line.number, friendlyName)

        friendlyName?.let {
            friendlyNames[line.number] = it
        } ?: run {
            friendlyNames.remove(line.number)
        }
    }

    /**
     * Sends the Sun request for an optional account and session: it builds a device envelope,
     * posts it with the line's token, parses the answer with Gson and, in onDataReceived, reports
     * it and saves the box details for the current line.
     */
    inner class SunJalsaRelCache(
        application: SelfcareApplication,
        account: Line?,
        session: Session?
    ) : CachedDataController3<SunJalsaRel>(
        application,
        account,
        session) {
        /**
         * Fixed at false, so this cache always uses the "ws_sun_jalsarel_v1" suffix, sends isV2 =
         * false with a null expiration timestamp, and loadAccountInfo returns before the token
         * provider is called.
         */
        private val isV2 = false

        /**
         * Created on the first fetch. The !! operator throws a NullPointerException if
         * getLocalStore returns null at that point.
         */
        private val lazySunService: SunJalsaRelWebService by lazy {
            SunJalsaRelWebService(
                api,
                application,
                application.appComponent.getLocalStore()!!
            )
        }

        /**
         * Builds the account-less, session-less cache used for sunCache.
         */
        constructor(application: SelfcareApplication) : this(application, null, null)

        /**
         * With isV2 false it returns null at once. Otherwise it asks the core media service for a
         * token, and a Failure result also gives null, so fetchData then sends a null expiration
         * timestamp.
         */
        private suspend fun loadAccountInfo(): SfrAttest? {
            if (!isV2) {
                return null
            }
            val tokenProvider = CoreDataServiceInjector.requireInstance().mediaService
            val result = tokenProvider.getToken()
            return when (result) {
                is DataResult.Failure -> {
                    null
                }
                is DataResult.Success -> {
                    result.result
                }
            }
        }

        /**
         * A privacy session is opened only when the session's callbacks carry a line number.
         * fetchDevice receives true only when startSession returned true, so a missing number or a
         * null or false answer both pass false.
         */
        private suspend fun loadPrivacySession(): Device {
            val lineNumber = session?.callbacks?.number
            val privacySession = if (lineNumber != null) PrivacySession(lineNumber) else null
            val repository = PrivacySdk.getInstance()
            val consent = privacySession?.let { repository.startSession(it) }
            return AuthProvider.fetchDevice(consent == true)
        }

        /**
         * Tied to isV2, so it keeps the same value for the life of the cache.
         */
        override val suffix: String get() {
            return if (!isV2) "ws_sun_jalsarel_v1" else "ws_sun_jalsarel_v2"
        }

        /**
         * reportValidity runs first, because it is what calls the base onDataReceived. The box
         * details are saved only afterwards, and only when a line is selected.
         */
        override fun onDataReceived(data: SunJalsaRel?) {
            reportValidity(data)
            // The box the check names (valid for the home network pages, its model, its account id:
            // the idur) is kept with the current line's details, where deviceInfo reads it; the box
            // is named by the line's label (its pseudo), as the legacy service names it (deviceName).
            val line = preferences.lineSelectionController.currentStateItem ?: return
            data?.details?.let {
                // valid == true turns a null flag into false. The entry is keyed by the selected
                // line's ascId and number, which is the same key deviceInfo reads.
                preferences.extendedUsersController.extendedUsersCache.saveEntry(line.ascId, line.number, it.valid == true, it.model, it.accountId, false)
                // A null pseudo removes any friendly name, so deviceName then falls back to the
                // alias.
                setFriendlyName(line.pseudo)
            }
        }

        /**
         * Collects a UTC timestamp, the privacy device, the user data, the settings and the
         * account token one after another, then wraps the first four in a DeviceEnvelope. Each
         * runBlocking call blocks the calling thread until its suspend call finishes, so this must
         * not run on the main thread.
         */
        override fun fetchData(): String? {
            val currentAccount = line
            val date = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time
            val formatter = DateFormats.compactDateTimeZFormat
            // Setting an offset-zero zone on the formatter makes the text UTC regardless of the
            // device's zone. The Calendar above is in GMT only for building the Date.
            formatter.timeZone = SimpleTimeZone(0, "Z")
            val datetime = formatter.format(date)

            // The privacy session is started before user data and settings are fetched, because
            // the later runBlocking calls begin only when this one returns.
            val internalDevice: Device = runBlocking {
                loadPrivacySession()
            }

            val application: Application = runBlocking {
                AuthProvider.fetchUserData()
            }

            val os: Os = runBlocking {
                AuthProvider.fetchSettings()
            }

            val accountState = runBlocking {
                loadAccountInfo()
            }

            val deviceSfr = DeviceEnvelope(
                datetime,
                internalDevice,
                application,
                os
            )

            // isV2 and the token expiration travel with the envelope. With isV2 false the
            // expiration argument is always null.
            val service = getSunService()
            return service.sendJalsaRelRequest(
                currentAccount.validToken,
                deviceSfr,
                isV2,
                accountState?.expirationTimestamp?.toString()
            )
        }

        private fun getSunService(): SunJalsaRelWebService {
            return lazySunService
        }

        /**
         * Hands the data to the base onDataReceived, then sends the valid flag and model under
         * "data_sun_jalsarel_v1". A null answer or null fields are sent as an empty string.
         */
        fun reportValidity(sunJalsaRel: SunJalsaRel?) {
            super.onDataReceived(sunJalsaRel)

            application.sendStatistic(
                "data_sun_jalsarel_v1",
                "valid",
                sunJalsaRel?.details?.valid?.toString() ?: ""
            )
            application.sendStatistic(
                "data_sun_jalsarel_v1",
                "model",
                sunJalsaRel?.details?.model ?: ""
            )
        }

        /**
         * Parses the whole answer with Gson and keeps the raw text on the result through
         * setRawData.
         */
        override fun fetchData(data: String?): SunJalsaRel? {
            val sunJalsaRel = Gson().fromJson(data, SunJalsaRel::class.java) // Raw data parser
            sunJalsaRel.setRawData(data)
            return sunJalsaRel
        }

        override val requestName: String get() {
            return "sun_smart_wifi"
        }
    }

    /* Network status report */
    inner class TopologyCache(application: SelfcareApplication) :
        NoCacheController<MeshNetwork>(application, null, null, null) {

        /**
         * The mapping below turns each v2 node, interface and client into MeshDevice,
         * NetworkInterface and JalsaRelClient objects, so screens and reportTopology read one
         * model for both APIs.
         */
        override fun fetchData(data: String?): MeshNetwork? {
            val info = resolveJalsaRelInfo()
            // The mesh v2 branch is taken only when the box model resolves to the SFR_V1 API. No
            // JalsaRelInfo, an unknown model or any other API falls through to the Gson branch.
            // The same test is repeated in every method of this cache, so all of them must stay in
            // step with fetchData().
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            if (isV2) {
                // A decode error is swallowed to null, and the method then returns null instead of
                // a partly filled network.
                val meshV2: JalsaRelV2TopologyDataModel? =
                    data?.let {
                        try {
                            jsonConfig.decodeFromString<JalsaRelV2TopologyDataModel>(it)
                        } catch (e: Exception) {
                            null
                        }
                    }
                if (meshV2 != null) {
                    // The network keeps the raw v2 text. The legacy branch keeps its raw text
                    // through setRawData.
                    val meshNetwork = MeshNetwork(data ?: "")
                    val nodes = meshV2.nodes.map { node ->
                        val meshNode = MeshDevice()
                        // Turns seconds of uptime into the moment the node came up, in ISO UTC.
                        // For example, 3600 seconds read at 12:00 UTC gives 11:00 UTC. A null
                        // uptime leaves upTime null.
                        meshNode.upTime = node.upTimeSeconds?.let {
                            val seconds = it.toInt()
                            val df = DateFormats.isoUtcFormat
                            df.timeZone = TimeZone.getTimeZone("GMT")
                            val date = Timestamp(System.currentTimeMillis() -
                                    seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds).time
                            df.format(Date(date))
                        }
                        val df = DateFormats.isoUtcFormat
                        df.timeZone = TimeZone.getTimeZone("GMT")
                        // lastSeen is taken as epoch milliseconds. Wrapping it in Timestamp and
                        // reading time gives the same number back before formatting.
                        val date = Timestamp(node.lastSeen).time
                        meshNode.lastSeen = df.format(Date(date))
                        // Several addresses become one newline-separated string, and IPv6
                        // addresses go into wanIpOverride. A null list leaves the field null.
                        meshNode.wanIp = node.wanIpv4?.joinToString("\n")
                        meshNode.wanIpOverride = node.wanIpv6?.joinToString("\n")
                        meshNode.friendlyName = node.friendlyName
                        meshNode.type = node.type.lowercase()
                        // Bit 0x2 marks Wi-Fi as off. A null wifiEnabled counts as off, and
                        // reportTopology later sends global_wifi_enabled as symptomFlags == 0.
                        meshNode.symptomFlags = if (node.wifiEnabled == true) 0 else 0x00000002
                        meshNode.online = node.online
                        meshNode.firmwareVersion = node.firmwareVersion
                        meshNode.serialNumber = node.serialNumber
                        meshNode.macAddr = node.macAddress
                        meshNode.hostname = node.hostname
                        meshNode.model = node.model
                        meshNode.lanIp = node.lanIp
                        val interfaces = node.networkInterfaces.map { iface ->
                            val mapped = NetworkInterface()
                            mapped.ssid = iface.ssid
                            mapped.macAddr = iface.macAddress
                            // Any type other than "WIFI" or "ETHERNET", including null, becomes
                            // "UNKNOWN". Clients below repeat the same mapping.
                            mapped.physicalType = when (iface.type) {
                                "WIFI" -> "WIRELESS"
                                "ETHERNET" -> "ETHERNET"
                                else -> "UNKNOWN"
                            }
                            mapped.networkType = getNetworkLabel(iface)
                            // For example, a band of "5GHz" gives "5" and "2_4" gives "2.4". A
                            // band with no digits, or null, gives null.
                            mapped.bandPort = iface.operatingFrequencyBand.mapToMesh()
                            val clients = iface.clients.map { client ->
                                val mappedClient = JalsaRelClient("")
                                mappedClient.fingerprintModel = client.fingerprint?.model
                                mappedClient.fingerprintType = client.fingerprint?.type
                                mappedClient.friendlyName = client.friendlyName
                                mappedClient.hostname = client.hostname
                                mappedClient.macAddr = client.macAddress
                                mappedClient.ipAddr = client.ipAddress
                                // The last uplink data rate feeds both the average physical rate
                                // and throughputUp.
                                mappedClient.upLinkPhysicalRateAvg = client.lastDataUplinkRate
                                mappedClient.rssi = client.rssi
                                mappedClient.online = client.online
                                mappedClient.health = client.health
                                // An empty or null vendor falls back to the fingerprint's
                                // manufacturer, which may itself be null.
                                mappedClient.vendor = if(client.vendor.isNullOrEmpty()) {
                                    client.fingerprint?.manufacturer
                                } else {
                                    client.vendor
                                }
                                mappedClient.throughputUp = client.lastDataUplinkRate
                                mappedClient.throughputDown = client.lastDataDownlinkRate
                                // A client has no band or link type of its own in v2, so it takes
                                // those of the interface it is listed under.
                                mappedClient.bandPort = iface.operatingFrequencyBand.mapToMesh()
                                mappedClient.physicalType = when (iface.type) {
                                    "WIFI" -> "WIRELESS"
                                    "ETHERNET" -> "ETHERNET"
                                    else -> "UNKNOWN"
                                }
                                mappedClient.networkType = getNetworkLabel(iface)
                                mappedClient.capabilities = JalsaRelClient.WifiDetails().also { wifiDetails ->
                                    wifiDetails.wifiStandard = client.operatingStandard
                                }
                                mappedClient
                            }
                            mapped.clients = ArrayList(clients)
                            mapped
                        }
                        meshNode.networkInterfaces = ArrayList(interfaces)
                        meshNode
                    }
                    meshNetwork.nodes = ArrayList(nodes)
                    // An extender takes the health of the client entry matching one of its MAC addresses
                    meshNetwork.getExtenders()?.forEach { device ->
                        val selectedClient = meshNetwork.matchRepeaterToGateway(device)?.clients?.firstOrNull {
                            device.getBackhaulMacAddrs()?.contains(it.macAddr) == true
                        }
                        if (selectedClient != null) {
                            device.health = selectedClient.health
                        }
                    }
                    return meshNetwork
                } else {
                    return null
                }
            } else {
                // The legacy answer is parsed straight into MeshNetwork, and its raw text is then
                // kept on it.
                val meshNetwork = Gson().fromJson(data, MeshNetwork::class.java) // Raw data parser

                meshNetwork.setRawData(data)
                return meshNetwork
            }
        }

        /**
         * Follows the same SFR_V1 test as fetchData, so the suffix changes as soon as the resolved
         * box model changes.
         */
        override val suffix: String get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) "ws_jalsarel_topology" else "ws_sekai_gw_topology_v1"
        }

        /**
         * On SFR_V1, the base refresh decision must hold and the stored data, read through
         * loadData, must also be stale. The legacy path uses the base decision alone.
         */
        override val shouldRefresh: Boolean get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val updateState = if (!isV2) {
                super.shouldRefresh
            } else {
                super.shouldRefresh && isStale(loadData())
            }
            return updateState
        }

        override val requestName: String get() {
            return "smart_wifi"
        }

        override fun onDataReceived(data: MeshNetwork?) {
            reportTopology(data)
        }

        /**
         * An SFR_V1 box is queried by idur on the v2 service. Any other case needs deviceName and
         * returns null, so no request is made, when there is none.
         */
        override fun fetchData(): String? {
            val info = resolveJalsaRelInfo()
            if (info != null && WifiBandParser.parse(info.boxModel)?.api == ApiVersion.SFR_V1) {
                return getJalsaRelService().getTopology(info.idur)
            }
            val deviceName = deviceName ?: return null
            return getWebService().getTopology(deviceName)
        }

        /**
         * Returns null before touching any LiveData when there is no device name. Otherwise it
         * sets fetching synchronously, which LiveData allows only on the main thread, and later
         * posts the update status from the networkIO thread.
         */
        fun loadUpdateStatus(serialNumber: String): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>>? {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            // Each request task reports its duration in milliseconds
            val task = JalsaRelUpdateTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getWebService().getUpdateStatus(deviceName, serialNumber)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            // The task wraps the Callable. What it does with an exception thrown by the request is
            // up to JalsaRelUpdateTask.
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Despite its name, it asks the legacy service for one client's traffic counters between
         * the two dates at the given aggregation and parses them as a TrafficStats array. It
         * returns null without a device name.
         */
        fun loadTopology(macAddress: String, startDate: String, endDate: String, aggregation: String): MutableLiveData<Resource<@JvmSuppressWildcards Array<@JvmSuppressWildcards TrafficStats>>>? {
            val liveData = MutableLiveData<Resource<Array<TrafficStats>>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = JalsaRelClientCountersTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val json = getWebService().getClientCounters(deviceName, macAddress, startDate, endDate, aggregation)
                val end = System.currentTimeMillis()
                // Parsing happens after end is taken, so the duration returned covers only the
                // request.
                val counters = Gson().fromJson(json, Array<TrafficStats>::class.java)
                liveData.postValue(Resource.upToDate(counters))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Fetches the clients seen between the two dates on the legacy service. Here end is taken
         * after parsing, so the returned duration also counts the Gson time.
         */
        fun loadHistory(startDate: String, endDate: String): MutableLiveData<Resource<@JvmSuppressWildcards Array<@JvmSuppressWildcards JalsaRelClient>>>? {
            val liveData = MutableLiveData<Resource<Array<JalsaRelClient>>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = JalsaRelClientsTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val json = getWebService().getClientsHistory(deviceName, startDate, endDate)
                val clients = Gson().fromJson(json, Array<JalsaRelClient>::class.java)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(clients))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Needs no device name and never returns null. It calls "system.getInfo" on
         * RouterWebService.
         */
        fun loadSystemInfo(): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>> {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            liveData.value = Resource.fetching()
            val task = JalsaRelSystemInfoTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getRemoteService().callMethod("system.getInfo")
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Only the analytics event name depends on the API. The request is
         * "map.getOwnSignalQuality" on RouterWebService in both cases.
         */
        fun loadSignalQuality(): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>> {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            liveData.value = Resource.fetching()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "ws_jalsarel_local_signal_quality" else "ws_gw_tyrell_signal_quality"
            val task = JalsaRelNamedAltTask(eventName, this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getRemoteService().callMethod("map.getOwnSignalQuality")
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Returns null only when the API's own key is missing: the device name for ALB_V1 or the
         * idur for SFR_V1. An unknown API passes through. The box info and device name are read
         * now, while the cold flow does nothing until it is collected.
         */
        fun rebootNode(serialNumber: String): Flow<Resource<ResponseBody?>>? {
            val jalsaRelInfo = resolveJalsaRelInfo()
            val deviceName = deviceName

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> if (deviceName == null) return null
                ApiVersion.SFR_V1 -> if (jalsaRelInfo?.idur == null) return null
                else -> {
                }
            }

            val isV2 = WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "ws_jalsarel_reboot" else "ws_sekai_gw_reboot_v1"
            return flow {
                emit(Resource.fetching())
                // Only WebServiceException becomes an error Resource and a stat. Any other
                // exception reaches the collector. With an unknown API and no device name, no call
                // is made and upToDate(null) is emitted.
                val body = try {
                    if (jalsaRelInfo != null && WifiBandParser.parse(jalsaRelInfo.boxModel)?.api == ApiVersion.SFR_V1) {
                        // The v2 reboot is keyed only by the node's serial number, not the idur.
                        getJalsaRelService().reboot(serialNumber)
                    } else {
                        deviceName?.let { getWebService().rebootNode(it, serialNumber) }
                    }
                } catch (e: WebServiceException) {
                    manageStat(e, AnalyticsEvent(eventName))
                    emit(Resource.errorFrom(e))
                    return@flow
                }
                emit(Resource.upToDate(body))
            }
        }

        /**
         * The same null rules as rebootNode apply. On SFR_V1 the rename is sent by idur and MAC,
         * and success is posted with a null client because the v2 call's answer is not read. On
         * the legacy path the answer is parsed into the renamed client.
         */
        fun renameClient(macAddress: String, newName: String): MutableLiveData<Resource<JalsaRelClient?>>? {
            val liveData = MutableLiveData<Resource<JalsaRelClient?>>()

            val jalsaRelInfo = resolveJalsaRelInfo()
            val deviceName = deviceName

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> if (deviceName == null) return null
                ApiVersion.SFR_V1 -> if (jalsaRelInfo?.idur == null) return null
                else -> {
                }
            }

            liveData.value = Resource.fetching()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "ws_jalsarel_set_client_name" else "ws_sekai_gw_set_client_name_v1"
            val task = JalsaRelNamedTask(
                eventName,
                this,
                liveData,
                application,
                Callable {
                    val start = System.currentTimeMillis()
                    var client: JalsaRelClient? = null
                    // Returning from inside the Callable keeps the legacy branch below from
                    // running after a v2 rename.
                    if (jalsaRelInfo != null && WifiBandParser.parse(jalsaRelInfo.boxModel)?.api == ApiVersion.SFR_V1) {
                        getJalsaRelService().updateFriendlyName(
                            jalsaRelInfo.idur,
                            JalsaRelUpdateFriendlyNameRequestData(macAddress, newName)
                        )
                        val end = System.currentTimeMillis()
                        liveData.postValue(Resource.upToDate(client))
                        return@Callable (end - start).toInt()
                    }
                    // With an unknown API and no device name, nothing is sent and success is
                    // posted with a null client.
                    if (deviceName != null) {
                        val json = getWebService().setClientName(deviceName, macAddress, newName)
                        client = Gson().fromJson(json, JalsaRelClient::class.java)
                    }
                    val end = System.currentTimeMillis()
                    liveData.postValue(Resource.upToDate(client))
                    (end - start).toInt()
                })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Legacy only. It sends value for the client's MAC and posts the parsed JalsaRelClient. It
         * returns null without a device name.
         */
        fun updateClient(macAddress: String, value: String?): MutableLiveData<Resource<@JvmSuppressWildcards JalsaRelClient>>? {
            val liveData = MutableLiveData<Resource<JalsaRelClient>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = JalsaRelUpdateClientTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val json = getWebService().updateClient(deviceName, macAddress, value)
                val client = Gson().fromJson(json, JalsaRelClient::class.java)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(client))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Legacy only. It names an extender by serial number and posts the raw answer body.
         */
        fun renameExtender(serialNumber: String, newName: String): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>>? {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = JalsaRelSetNodeNameTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getWebService().setNodeName(deviceName, serialNumber, newName)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Only SFR_V1 boxes with an idur get a LiveData. Every other API returns null before
         * anything is set. The node is named by MAC through the raw variant, so the posted value
         * is the response body.
         */
        fun renameNode(macAddress: String, newName: String): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>>? {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            val jalsaRelInfo = resolveJalsaRelInfo()

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.SFR_V1 -> {
                    val idur = jalsaRelInfo?.idur ?: return null
                    liveData.value = Resource.fetching()
                    val task = SekaiGwSetNodeNameTask(
                        this,
                        liveData,
                        application,
                        Callable {
                            val start = System.currentTimeMillis()
                            val body = getJalsaRelService().updateFriendlyNameRaw(
                                idur,
                                JalsaRelUpdateFriendlyNameRequestData(macAddress, newName)
                            )
                            val end = System.currentTimeMillis()
                            liveData.postValue(Resource.upToDate(body))
                            (end - start).toInt()
                        }
                    )
                    cache.networkIO.execute(task)
                    return liveData
                }
                else -> {
                    return null
                }
            }
        }

        /**
         * Hands the data to the base onDataReceived first, then sends statistics under an event
         * chosen by the API. On the legacy path, nothing beyond that base call is reported unless
         * reportDate is present.
         */
        fun reportTopology(topology: MeshNetwork?) {
            super.onDataReceived(topology)

            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "data_jalsarel_topology" else "data_sekai_gw_topology_v1"
            if (!isV2) {
                topology?.reportDate?.let {
                    application.sendStatistic(
                        eventName,
                        "reportDate",
                        it
                    )

                    // gw
                    application.sendStatistic(eventName, "gateway_model", topology?.getGateway()?.model)
                    // A missing topology or count is reported as "0".
                    application.sendStatistic(eventName, "clients", topology?.countConnectedClients()?.toString() ?: "0")
                    // extender
                    application.sendStatistic(
                        eventName,
                        "extenders",
                        topology?.getExtenders()?.size?.toString() ?: "0"
                    )
                    // One "extender_model" statistic is sent per extender, so an extender count of
                    // 3 gives three sends.
                    topology?.getExtenders()?.forEach { extender ->
                        application.sendStatistic(
                            eventName,
                            "extender_model",
                            extender.model
                        )
                    }

                    if (topology?.getDisconnectedExtenders()?.isNotEmpty() == true) {
                        application.sendStatistic(eventName, "error", "extender_not_connected")
                    }

                    // firstOrNull means at most one "extender_too_far" error is sent, however many
                    // connected extenders have an active symptom.
                    topology?.getConnectedExtenders()?.firstOrNull { it.hasActiveSymptom() }?.let {
                        application.sendStatistic(eventName, "error", "extender_too_far")
                    }
                }
            } else {
                // Given the mapping in fetchData, this reads true exactly when the gateway's
                // wifiEnabled was true.
                application.sendStatistic(eventName, "global_wifi_enabled",
                    (topology?.getGateway()?.symptomFlags == 0).toString())
                // The model is sent as an event that also carries the firmware version, which
                // sendStatistic cannot attach.
                application.applyTo(Event.newBuilder().type(eventName).key("gateway_model").value(topology?.getGateway()?.model).addToKvStore("version", topology?.getGateway()?.firmwareVersion))
                // This sends the string form of getSerialNumbers() under "clients". For a null
                // topology it sends "0".
                application.sendStatistic(eventName, "clients", topology?.getSerialNumbers()?.toString() ?: 0.toString())
                application.sendStatistic(eventName, "nodes", topology?.nodes?.size?.toString() ?: 0.toString())
                application.sendStatistic(eventName, "extenders", topology?.getExtenders()?.size?.toString() ?: 0.toString())
                // extender
                topology?.getExtenders()?.forEach { extender ->
                    application.applyTo(Event.newBuilder().type(eventName).key("extender_model")
                        .value(extender.model).addToKvStore("version", extender.firmwareVersion))
                }
                // Sums countClients() over every node. For example, nodes returning 2, 0 and 3
                // send "5". A null topology sends "0".
                application.sendStatistic(eventName, "clients_without_hostname", topology?.nodes?.fold(0) { acc, r ->
                    acc + r.countClients()
                }?.toString() ?: 0.toString())

                topology?.reportDate?.let {
                    application.sendStatistic(
                        eventName,
                        "reportDate",
                        it
                    )
                }

                if (topology?.getDisconnectedExtenders()?.isNotEmpty() == true) {
                    application.sendStatistic(eventName, "error", "extender_not_connected")
                }

                topology?.getConnectedExtenders()?.firstOrNull { it.hasActiveSymptom() }?.let {
                    application.sendStatistic(eventName, "error", "extender_too_far")
                    // The return only ends the method early. Nothing follows this check in either
                    // branch.
                    return
                }
            }
        }

        /**
         * On SFR_V1 the data always reports being updated right now. Staleness there is judged in
         * shouldRefresh instead.
         */
        override val lastUpdateDate: Long get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) {
                super.lastUpdateDate
            } else System.currentTimeMillis()
        }

        /**
         * On SFR_V1 the interval is fixed: 30 seconds gives 30000 ms. Other boxes keep the base
         * interval.
         */
        override val refreshIntervalMs: Long get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) {
                super.refreshIntervalMs
            } else 30.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }

        /**
         * Stores the given network through saveData without any request, for example to show a
         * change made by one of the actions.
         */
        fun setCache(newCache: MeshNetwork) {
            saveData(newCache)
        }
    }

    /* Wi-Fi management */
    inner class WifiSettingsCache(application: SelfcareApplication) :
        NoCacheController<WifiConfig>(application, null, null, null) {

        /**
         * Like the topology cache, it decodes v2 settings with jsonConfig on SFR_V1 and maps them
         * onto WifiConfig. An undecodable answer gives null, and other boxes are parsed with Gson.
         */
        override fun fetchData(data: String?): WifiConfig? {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            if (isV2) {
                val topo: JalsaRelSettingsWifiDataModel? =
                data?.let {
                    try {
                        jsonConfig.decodeFromString<JalsaRelSettingsWifiDataModel>(it)
                    } catch (e: Exception) {
                        null
                    }
                }
                if (topo != null) {
                    val config = WifiConfig(data ?: "")
                    val networks = topo.networks.map { network ->
                        val mapped = WifiConfig.WifiNetwork()
                        // The v2 network id is kept in name, which updateSettings later sends back
                        // as the network id.
                        mapped.name = network.id
                        mapped.type = mapNetworkType(network.networkType)
                        mapped.ssid = network.ssid
                        mapped.authenticationProtocol = network.securityMode
                        mapped.encryptionMode = network.encryptionMode
                        mapped.password = network.password
                        mapped.canDisable = network.canDisable
                        mapped.enabled = network.enabled
                        // Each supported security mode maps to its own copy of the same encryption
                        // list. For example, modes [A, B] with encryptions [X] give {A: [X], B:
                        // [X]}. A mode listed twice keeps one key.
                        network.securityModesSupported.map {
                            it to ArrayList(network.encryptionModesSupported)
                        }.toMap().also {
                            mapped.authenticationProtocolList = HashMap(it)
                        }
                        mapped
                    }
                    config.networks = ArrayList(networks)
                    return config
                } else {
                    return null
                }
            } else {
                // No answer (no box name known) parses to no settings.
                val wifiConfig: WifiConfig? = Gson().fromJson(data, WifiConfig::class.java) // Raw data parser

                // setRawData runs only when Gson produced an object.
                wifiConfig?.setRawData(data)
                return wifiConfig
            }
        }

        /**
         * Follows the same SFR_V1 test as fetchData. This cache keeps the base refresh interval
         * and shouldRefresh on both APIs.
         */
        override val suffix: String get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) "ws_jalsarel_settings" else "ws_sekai_gw_wifi_settings_v1"
        }

        override val requestName: String get() {
            return "smart_wifi_settings_wifi"
        }

        override fun onDataReceived(data: WifiConfig?) {
            reportSettings(data)
        }

        /**
         * Same routing as the topology fetch: by idur on SFR_V1, otherwise by device name, or null
         * without one.
         */
        override fun fetchData(): String? {
            val info = resolveJalsaRelInfo()
            if (info != null && WifiBandParser.parse(info.boxModel)?.api == ApiVersion.SFR_V1) {
                return getJalsaRelService().getWifiSettings(info.idur)
            }
            val deviceName = deviceName ?: return null
            return getWebService().getWifiSettings(deviceName)
        }

        /**
         * Like the topology cache, it reports now as the update time on SFR_V1.
         */
        override val lastUpdateDate: Long get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) {
                super.lastUpdateDate
            } else System.currentTimeMillis()
        }

        /**
         * Writes the given settings through saveData without a request.
         */
        fun setCache(newCache: WifiConfig) {
            saveData(newCache)
        }

        /**
         * Legacy only. It passes value to removeAccessProfile and posts the body. It returns null
         * without a device name.
         */
        fun setNetworkEnabled(value: String?): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>>? {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = RemoveAccessProfileTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getWebService().removeAccessProfile(deviceName, value)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * The null rules match rebootNode. On SFR_V1 only the enable flag is sent, for the network
         * named networkName, with an empty id when that is null. The legacy call passes just the
         * visibility flag.
         */
        fun setGuestNetwork(visible: Boolean, networkName: String?): MutableLiveData<Resource<ResponseBody?>>? {
            val liveData = MutableLiveData<Resource<ResponseBody?>>()

            val jalsaRelInfo = resolveJalsaRelInfo()
            val deviceName = deviceName

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> if (deviceName == null) return null
                ApiVersion.SFR_V1 -> if (jalsaRelInfo?.idur == null) return null
                else -> {
                }
            }

            liveData.value = Resource.fetching()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "ws_jalsarel_set_guest_network" else "ws_sekai_gw_set_network_v1"
            val task = NamedAccessTaskB(
                eventName,
                this,
                liveData,
                application,
                Callable {
                    val start = System.currentTimeMillis()
                    var body: ResponseBody? = null
                    // The early return keeps the v2 path from falling through into the legacy
                    // call.
                    if (jalsaRelInfo != null && WifiBandParser.parse(jalsaRelInfo.boxModel)?.api == ApiVersion.SFR_V1) {
                        val request = JalsaRelUpdateWifiSettingsRequestData(enable = visible)
                        body = getJalsaRelService().updateWifiSettingsRaw(jalsaRelInfo.idur, networkName ?: "", request)
                        val end = System.currentTimeMillis()
                        liveData.postValue(Resource.upToDate(body))
                        return@Callable (end - start).toInt()
                    }
                    if (deviceName != null) {
                        body = getWebService().setGuestNetwork(deviceName, visible)
                    }
                    val end = System.currentTimeMillis()
                    liveData.postValue(Resource.upToDate(body))
                    (end - start).toInt()
                })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * The event name depends on both the API and the flag. For example, a legacy box with
         * value false gives "ws_jalsarel_disable_wifi". On SFR_V1 the switch is sent by idur and
         * serialNumber is not used.
         */
        fun setWifiEnabled(serialNumber: String, value: Boolean): MutableLiveData<Resource<ResponseBody?>>? {
            val liveData = MutableLiveData<Resource<ResponseBody?>>()

            val jalsaRelInfo = resolveJalsaRelInfo()
            val deviceName = deviceName

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> if (deviceName == null) return null
                ApiVersion.SFR_V1 -> if (jalsaRelInfo?.idur == null) return null
                else -> {
                }
            }

            liveData.value = Resource.fetching()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) {
                if (value) "ws_jalsarel_enable_wifi" else "ws_jalsarel_disable_wifi"
            } else if (value) "ws_sekai_gw_enable_wifi_v1" else "ws_sekai_gw_disable_wifi_v1"
            val task = NamedAccessTaskA(
                eventName,
                this,
                liveData,
                application,
                Callable {
                    val start = System.currentTimeMillis()
                    var body: ResponseBody? = null
                    if (jalsaRelInfo != null && WifiBandParser.parse(jalsaRelInfo.boxModel)?.api == ApiVersion.SFR_V1) {
                        body = getJalsaRelService().setWifiEnabled(jalsaRelInfo.idur, value)
                        val end = System.currentTimeMillis()
                        liveData.postValue(Resource.upToDate(body))
                        return@Callable (end - start).toInt()
                    }
                    // With an unknown API and no device name, nothing is sent and success is
                    // posted with a null body.
                    if (deviceName != null) {
                        body = getWebService().setWifiEnabled(deviceName, serialNumber, value)
                    }
                    val end = System.currentTimeMillis()
                    liveData.postValue(Resource.upToDate(body))
                    (end - start).toInt()
                })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Legacy only. It sends the profile, which may be null, for the device and posts the body.
         */
        fun updateAccess(profile: AccessProfile?): MutableLiveData<Resource<@JvmSuppressWildcards ResponseBody>>? {
            val liveData = MutableLiveData<Resource<ResponseBody>>()

            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = SetAccessProfileTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val body = getWebService().setAccessProfile(deviceName, profile)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(body))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Legacy only. The device name is checked before the LiveData is created, and the posted
         * value is the WifiConfig the service returns for the band and bandwidth.
         */
        fun setBand(band: WifiBand, bandwidth: String): MutableLiveData<Resource<WifiConfig>>? {
            val deviceName = deviceName ?: return null
            val liveData = MutableLiveData<Resource<WifiConfig>>()
            liveData.value = Resource.fetching()
            val task = JalsaRelSetPreferredBandTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val config = getWebService().setBandwidth(deviceName, band, bandwidth)
                val end = System.currentTimeMillis()
                liveData.postValue(Resource.upToDate(config))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)
            return liveData
        }

        /**
         * The null rules match rebootNode. On SFR_V1 the new network's fields are sent by idur and
         * network id. On the legacy path the network type is named and the new value is sent as
         * given.
         */
        fun updateSettings(params: JalsaRelSettingsParams): MutableLiveData<Resource<WifiConfig.WifiNetwork?>>? {
            val liveData = MutableLiveData<Resource<WifiConfig.WifiNetwork?>>()

            val jalsaRelInfo = resolveJalsaRelInfo()
            val deviceName = deviceName

            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> if (deviceName == null) return null
                ApiVersion.SFR_V1 -> if (jalsaRelInfo?.idur == null) return null
                else -> {
                }
            }

            liveData.value = Resource.fetching()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "ws_jalsarel_set_settings" else "ws_sekai_gw_set_wifi_settings_v1"
            val task = NamedAccessTaskA(
                eventName,
                this,
                liveData,
                application,
                Callable {
                    val start = System.currentTimeMillis()
                    var network: WifiConfig.WifiNetwork? = null
                    if (jalsaRelInfo != null && WifiBandParser.parse(jalsaRelInfo.boxModel)?.api == ApiVersion.SFR_V1) {
                        // On SFR_V1 a newValue that is not a WifiNetwork sends no request and
                        // posts success with a null network.
                        val newNetwork = params.newValue as? WifiConfig.WifiNetwork
                        if (newNetwork != null) {
                            val request = JalsaRelUpdateWifiSettingsRequestData(
                                newNetwork.ssid,
                                newNetwork.password,
                                newNetwork.authenticationProtocol,
                                newNetwork.encryptionMode,
                                newNetwork.enabled
                            )
                            // The exception is thrown inside the Callable, so no upToDate is
                            // posted and the task handles the failure.
                            val networkId = newNetwork.name ?: throw WebServiceException(9)
                            getJalsaRelService().updateWifiSettings(jalsaRelInfo.idur, networkId, request)
                            network = newNetwork
                        }
                        val end = System.currentTimeMillis()
                        liveData.postValue(Resource.upToDate(network))
                        return@Callable (end - start).toInt()
                    }
                    if (deviceName != null) {
                        // Any type other than primary or guest, including null, is sent as an
                        // empty string.
                        val networkType = when (params.network) {
                            JalsaRelSettingsParams.NetworkType.NETWORK_PRIMARY -> "primary"
                            JalsaRelSettingsParams.NetworkType.NETWORK_GUEST -> "guest"
                            else -> ""
                        }
                        network = getWebService().updateWifiSettings(deviceName, networkType, params.newValue)
                    }
                    val end = System.currentTimeMillis()
                    liveData.postValue(Resource.upToDate(network))
                    (end - start).toInt()
                })
            cache.networkIO.execute(task)

            return liveData
        }

        /**
         * Only an SFR_V1 box with an idur gets a flow. ALB_V1, unknown APIs and a missing idur
         * return null. The flow emits fetching, then lets ResponseFlowCollector handle each value
         * of this cache's loadData(true), run on Dispatchers.IO.
         */
        fun startWps(): Flow<Resource<Any?>>? {
            val jalsaRelInfo = resolveJalsaRelInfo()
            when (WifiBandParser.parse(jalsaRelInfo?.boxModel)?.api) {
                ApiVersion.ALB_V1 -> return null
                ApiVersion.SFR_V1 -> {
                    if (jalsaRelInfo?.idur == null) return null
                    val event = AnalyticsEvent("ws_sekai_gw_wps_v1")
                    return flow {
                        emit(Resource.fetching())
                        loadData(true).asNotEmptyFlow()
                            .flowOn(Dispatchers.IO)
                            .collect(ResponseFlowCollector(this, this@WifiSettingsCache, event, this@JalsaRelViewModel, jalsaRelInfo))
                    }.catch {
                        manageStat(it, event)
                        emit(Resource.errorFrom(it))
                    }
                }
                else -> {
                    return null
                }
            }
        }

        /**
         * Despite its name, it fetches the device's access profiles on the legacy service and
         * posts them parsed as an array. It returns null without a device name.
         */
        fun setWpsTasks(): MutableLiveData<Resource<@JvmSuppressWildcards Array<@JvmSuppressWildcards AccessProfile>>>? {
            val liveData = MutableLiveData<Resource<Array<AccessProfile>>>()
            val deviceName = deviceName ?: return null
            liveData.value = Resource.fetching()
            val task = GetAccessProfileTask(this, liveData, application, Callable {
                val start = System.currentTimeMillis()
                val json = getWebService().getAccessProfiles(deviceName)
                val end = System.currentTimeMillis()
                val profiles = Gson().fromJson(json, Array<AccessProfile>::class.java)
                liveData.postValue(Resource.upToDate(profiles))
                (end - start).toInt()
            })
            cache.networkIO.execute(task)
            return liveData
        }

        /**
         * String templates turn a missing network or flag into "null". A null settings object
         * therefore sends "null" for every value.
         */
        fun reportSettings(settings: WifiConfig?) {
            val jalsaRelInfo = resolveJalsaRelInfo()
            val info = jalsaRelInfo
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val eventName = if (!isV2) "data_jalsarel_settings" else "data_sekai_gw_wifi_settings_v1"
            application.sendStatistic(
                eventName,
                "private_enabled",
                "${settings?.findNetworkByType("primary")?.enabled}"
            )
            application.sendStatistic(
                eventName,
                "guest_enabled",
                "${settings?.findNetworkByType("guest")?.enabled}"
            )
            // The iot statistic is sent only when the parsed model's features mark it Wi-Fi IoT
            // compatible. A missing model skips it.
            if (resolveJalsaRelInfo()?.boxModel?.let { WifiBandParser.parse(it) }?.features?.isWifiIOTCompatible == true) {
                application.sendStatistic(
                    eventName,
                    "iot_enabled",
                    "${settings?.findNetworkByType("iot")?.enabled}"
                )
            }
        }
    }

    /**
     * A cached controller with no per-session state. It looks up the household records for the
     * resolved box.
     */
    inner class SearchGatewayCache(application: SelfcareApplication)
        : CachedDataController3<EventHistory>(application) {

        override val requestName: String get() {
            return "smart_wifi_search_gateway"
        }

        override val suffix: String get() {
            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            return if (!isV2) "ws_jalsarel_search" else "ws_sekai_gw_search_v1"
        }

        override fun onDataReceived(data: EventHistory?) {
            reportSearch(data)
        }

        override fun fetchData(): String? {
            // Without JalsaRelInfo no request is made. Both APIs are queried by idur.
            val info = resolveJalsaRelInfo() ?: return null
            val serial = info.idur
            val isV2 = WifiBandParser.parse(info.boxModel)?.api == ApiVersion.SFR_V1
            // The legacy side calls searchInventory and the v2 side calls search, each with the
            // same idur.
            return if (!isV2) getWebService().searchInventory(serial) else getJalsaRelService().search(serial)
        }

        override fun fetchData(data: String?): EventHistory? {
            val info = resolveJalsaRelInfo()
            var households: Array<Household>? = null
            // The API is read through BoxModel.parse here, while the other methods use
            // WifiBandParser.parse. Both are compared to SFR_V1.
            val boxModel = if (info != null) BoxModel.parse(info.boxModel) else null
            if (info != null && boxModel?.api == ApiVersion.SFR_V1) {
                val models: List<JalsaRelV2SearchInfoDataModel>? = data?.let {
                    try {
                        jsonConfig.decodeFromString<List<JalsaRelV2SearchInfoDataModel>>(it)
                    } catch (e: Exception) {
                        null
                    }
                }
                if (models != null) {
                    households = models.map { model ->
                        val household = Household()
                        val details = Household.Details()
                        // Each household takes the resolved idur, not a value from the answer.
                        household.idur = info.idur
                        details.serialNumber = model.household.serialNumber
                        // mesh is always set as enabled on the v2 path.
                        details.meshEnable = true
                        // A null consent counts as given. Only an explicit false gives false.
                        details.gdprConsent = model.household.gdprConsent != false
                        val df = DateFormats.isoMillisUtcFormat
                        df.timeZone = TimeZone.getTimeZone("GMT")
                        // The activity timestamp is taken as epoch milliseconds and formatted in
                        // ISO UTC with milliseconds.
                        details.lastActivityDate = df.format(Date(Timestamp(model.household.lastActivityTimestamp).time))
                        // A null online flag counts as offline.
                        details.online = model.household.online == true
                        household.details = details
                        household
                    }.toTypedArray()
                }
                // If decoding failed, the result still carries the raw text but no events are
                // assigned.
                val result = EventHistory(data ?: "")
                if (households != null) {
                    result.events = ArrayList(listOf(*households))
                }
                return result
            }
            // The legacy answer is parsed as a JSON array of households, and each becomes an
            // event.
            val parsed = Gson().fromJson(data, Array<Household>::class.java)
            val result = EventHistory(data ?: "")
            result.events = ArrayList(listOf(*parsed))
            return result
        }

        /**
         * Hands the data to the base onDataReceived, then reports the earliest event's details.
         * reference pairs the event name with the serial text sent beside the household count.
         */
        fun reportSearch(data: EventHistory?) {
            super.onDataReceived(data)
            val details = data?.getEarliestEvent()?.details

            val info = resolveJalsaRelInfo()
            val isV2 = WifiBandParser.parse(info?.boxModel)?.api == ApiVersion.SFR_V1
            val reference = if (!isV2) {
                val meshEnabled = details?.meshEnable?.toString() ?: ""
                application.sendStatistic(
                    "data_jalsarel_search",
                    "meshEnable",
                    meshEnabled
                )
                "data_jalsarel_search" to (data?.events?.joinToString { it.details?.serialNumber.toString() } ?: "")
            } else {
                // true only when the earliest event has details and online is exactly true.
                val online = (details != null && details.online==true).toString()
                application.sendStatistic(
                    "data_sekai_gw_search_v1",
                    "online",
                    online
                )
                val serial = details?.serialNumber ?: ""
                "data_sekai_gw_search_v1" to serial
            }
            application.sendStatistic(
                reference.first,
                "gdprConsent",
                (details?.gdprConsent)?.toString() ?: ""
            )
            // With a null history, the household count is sent as "null", because the null size is
            // turned into text.
            application.applyTo(
                Event.newBuilder().type(reference.first).key("households")
                    .value(data?.events?.size.toString()).addToKvStore("serialNumber",reference.second)
            )
        }
    }
}

/**
 * The v2 topology's operating frequency band as the mesh model's band port: the band's GHz figure
 * ("2.4", "5", "6"), which the screens show as "$it GHz". The figure is read off the band's digits
 * ("2.4GHz", "BAND_2_4_GHZ" and "2_4" give "2.4").
 */
private fun String?.mapToMesh(): String? = this?.let { Regex("""(\d+)(?:[._](\d+))?""").find(it) }
    ?.let { m -> m.groupValues[1] + (m.groupValues[2].takeIf { it.isNotEmpty() }?.let { ".$it" } ?: "") }
