/*
 * Drives the details screen for one client device of the home network: it finds the device in the
 * topology cache, builds the connection-quality and detail rows, and loads a traffic chart for a
 * chosen time range. All screen state is one JalsaRelEquipmentDetailsScreenData held by the base
 * view model; each change goes through updateScreenData with a copy of that data. The box model's
 * feature flags choose which rows, labels and MAC formats appear. Renaming, channel-width changes
 * and chart loads each collect a cache flow in viewModelScope. Each shows progress while it
 * fetches and reports the outcome by snackbar or chart update.
 */
package jalsarel.equipment.details

import accounts.DateFormats
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.slot.UiText.ResourceString
import app.appointment.slot.UiTextArgs
import app.appointment.state.ComposeScreenData
import app.endpoints2.ApiVersion
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.allevan.Indicator
import app.util2.extractMacAddress
import app.wifi5.BoxModel
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ChannelWidth
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ChartState
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ConnectionQualityItem
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ConsoValue
import app.navigation2.Resource
import kotlinx.coroutines.flow.Flow
import jalsarel.model.JalsaRelClient
import jalsarel.model.TimeRange
import jalsarel.model.TrafficStats
import jalsarel.model.WifiStandard2
import java.text.ParseException
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Built through the companion factory, which passes the interface name from the caller and the
 * application's appComponent as the injector.
 */
class JalsaRelEquipmentViewModel(
    private val interfaceName: String?,
    private val application: SelfcareApplication,
    injector: ServiceLocator
) : app.navigation2.BaseViewModel<Void?>(application, app.appointment.state.ComposeScreenData(
    data = JalsaRelEquipmentDetailsScreenData()
)) {
    /**
     * The four lazy dependencies resolve on first use; init touches dataSource and connection, so
     * those two resolve during construction.
     */
    private val analytics: StatisticsTracker by lazy { getSelfcareRepository(injector) }
    private val dataSource: JalsaRelViewModel.TopologyCache by lazy { getChartRepositoryFrom(application) }
    private val messageClientManager: MessageClientManager by lazy { getMessageClient(application) }
    /**
     * Null when the box model can't be resolved, so every `connection?.features?.x == true` check
     * is then false and every `== false` check is also false.
     */
    private val connection: BoxModel? by lazy { createConnection(application) }

    /**
     * Set once in init from the cache and replaced only by a successful channel-width or rename
     * result; every row builder reads it, so it must be set before updateViewData runs.
     */
    private var selectedDevice: JalsaRelClient? = null

    /**
     * Empty when no device was found or it has no name; init then uses the default name resource
     * for the toolbar.
     */
    private val deviceName: String
        get() = selectedDevice?.name ?: ""

    /**
     * Read from the current UI state on each access, never cached, so it always reflects the
     * latest copy of the screen data.
     */
    private val chartState: ChartState
        get() = screenData.consoSectionData.consoContentData.chartState

    /**
     * The cast holds because the base state is created with a JalsaRelEquipmentDetailsScreenData
     * and every update returns a copy of that type.
     */
    private val screenData: JalsaRelEquipmentDetailsScreenData
        get() = getUiState().value.data as JalsaRelEquipmentDetailsScreenData

    init {
        // Spinner items are filled first and the chart bound to this view model before any device
        // data is built.
        initChoices()
        chartState.bindTarget(this)
        // Only an explicit false for filterMacAddress looks the device up as an unlinked client;
        // true, a missing feature set or a null box model all search by MAC. A null interface name
        // searches with an empty string.
        if (connection?.features?.filterMacAddress == false) {
            selectedDevice = dataSource.getOrFetch(forceRefresh = false)?.findUnlinkedClient(interfaceName ?: "")
        } else {
            selectedDevice = dataSource.getOrFetch(forceRefresh = false)?.findClientByMac(interfaceName ?: "")
        }
        // Title falls back to the default equipment name when the device name is blank or missing.
        showToolbarTitle(deviceName.ifBlank { application.getString(ResourceIds.jalsarel_equipment_default_name) })
        // Runs last because every row it builds reads selectedDevice.
        updateViewData()
    }

    private fun initChoices() {
        // One spinner entry per TimeRange value, in declaration order, so the spinner index
        // matches TimeRange.fromPosition in loadChartData and rebucketData.
        val timeRanges = TimeRange.values()
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                consoSectionData = viewData.consoSectionData.copy(
                    spinnerData = viewData.consoSectionData.spinnerData.copy(
                        spinnerItems = timeRanges.map { timeRange -> UiText.ResourceString(timeRange.labelResId) }.toPersistentList()
                    )
                )
            )
        }
    }

    /**
     * Returns no flow; this screen gets its data from dataSource in init, loadChartData and the
     * update calls instead.
     */
    override fun fetchData(byPassCache: Boolean): Flow<Resource<Void?>>? {
        // Do nothing
        return null
    }

    private fun updateViewData() {
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            // The device row is added first; selectChoice later replaces index 0 and relies on
            // that order.
            val connectionQualityItems = mutableListOf<ConnectionQualityItem>()
            connectionQualityItems.add(buildDeviceItem(selectedDevice))

            // The type is lowercased, so "Ethernet" and "ETHERNET" both take the wired branch; a
            // null device or type falls to the wireless branch.
            if (selectedDevice?.physicalType?.lowercase() == "ethernet") {
                // A wired device without an average uplink rate gets no link-speed row at all; an
                // unmatched rate order shows an empty value.
                if (selectedDevice?.upLinkPhysicalRateAvg != null) {
                    connectionQualityItems.add(
                        ConnectionQualityItem(
                            title = ResourceString(ResourceIds.jalsarel_equipment_link_speed_label),
                            value = UiTextArgs.toPlainText(text = formatSpeed(speed = selectedDevice?.upLinkPhysicalRateAvg)),
                            extra = null,
                        )
                    )
                }
            } else {
                // With client health, the signal value and indicator depend on health being
                // exactly "GOOD"; any other value, including null, shows the bad resource and a
                // weak indicator.
                if (connection?.features?.useClientHealth == true) {
                    val rssi = selectedDevice?.rssi
                    if (rssi != null) {
                        connectionQualityItems.add(
                            ConnectionQualityItem(
                                title = ResourceString(ResourceIds.jalsarel_equipment_signal_label),
                                value = ResourceString(
                                    if (selectedDevice?.health == "GOOD") ResourceIds.jalsarel_equipment_signal_good else ResourceIds.jalsarel_equipment_signal_bad,
                                    rssi.toString(),
                                ),
                                extra = Indicator.SignalStrength(selectedDevice?.health == "GOOD"),
                            )
                        )
                    } else {
                        // No RSSI still gives a signal row, with an empty value but with the
                        // health indicator.
                        connectionQualityItems.add(
                            ConnectionQualityItem(
                                title = ResourceString(ResourceIds.jalsarel_equipment_signal_label),
                                value = UiText.empty(),
                                extra = Indicator.SignalStrength(selectedDevice?.health == "GOOD"),
                            )
                        )
                    }
                } else {
                    // Without client health there is no indicator, and a missing RSSI is passed as
                    // an empty string into the value resource.
                    connectionQualityItems.add(
                        ConnectionQualityItem(
                            title = ResourceString(ResourceIds.jalsarel_equipment_signal_label),
                            value = ResourceString(
                                ResourceIds.jalsarel_equipment_signal_value,
                                selectedDevice?.rssi?.toString() ?: "",
                            ),
                            extra = null,
                        )
                    )
                }
            }

            val extraText = selectedDevice?.capabilities?.wifiStandard ?: ""
            // A missing standard is passed as an empty string; the row appears only when
            // fromStandard returns a known standard.
            val wifiStandard = WifiStandard2.fromStandard(extraText)
            if (wifiStandard != null) {
                connectionQualityItems.add(
                    ConnectionQualityItem(
                        title = ResourceString(ResourceIds.jalsarel_equipment_wifi_standard_label),
                        value = UiTextArgs.toPlainText(text = wifiStandard.toString()),
                        // No sticker for this standard.
                        extra = null
                    )
                )
            }
            // Spatial streams are shown only for non-wired devices and only when the text is
            // non-empty.
            if (selectedDevice?.physicalType?.lowercase() != "ethernet") {
                selectedDevice?.capabilities?.spatialStream?.takeIf { it.isNotEmpty() }?.let { spatialStream ->
                    connectionQualityItems.add(
                        ConnectionQualityItem(
                            title = ResourceString(ResourceIds.jalsarel_equipment_spatial_stream_label),
                            value = UiText.PlainText(value = spatialStream),
                            extra = null
                        )
                    )
                }
            }

            // Resets the name text field to the device's stored name, so any unsaved text in the
            // field is replaced whenever the rows are rebuilt.
            val headerData = viewData.headerData.copy(
                equipmentNameTextFieldValue = deviceName
            )

            // Vendor, model and type rows appear only when their text is non-empty; IP and MAC
            // rows are always added, with an empty value when missing.
            val detailItems = mutableListOf<ConnectionQualityItem>()
            selectedDevice?.vendor?.takeIf { it.isNotEmpty() }?.let {
                detailItems.add(
                    ConnectionQualityItem(
                        title = ResourceString(ResourceIds.jalsarel_equipment_vendor_label),
                        value = UiText.PlainText(value = it),
                        extra = null
                    )
                )
            }
            selectedDevice?.fingerprintModel?.takeIf { it.isNotEmpty() }?.let {
                detailItems.add(
                    ConnectionQualityItem(
                        title = ResourceString(ResourceIds.jalsarel_equipment_model_label),
                        value = UiText.PlainText(value = it),
                        extra = null
                    )
                )
            }
            selectedDevice?.fingerprintType?.takeIf { it.isNotEmpty() }?.let {
                detailItems.add(
                    ConnectionQualityItem(
                        title = ResourceString(ResourceIds.jalsarel_equipment_type_label),
                        value = UiText.PlainText(value = it),
                        extra = null
                    )
                )
            }

            detailItems.add(
                ConnectionQualityItem(
                    title = ResourceString(ResourceIds.jalsarel_equipment_ip_label),
                    value = UiText.PlainText(value = selectedDevice?.ipAddr ?: ""),
                    extra = null
                )
            )
            // Same rule as the lookup in init: only an explicit false shows the raw MAC; otherwise
            // extractMacAddress is applied to it.
            val macAddr = if (connection?.features?.filterMacAddress == false) selectedDevice?.macAddr ?: ""
                          else (selectedDevice?.macAddr?.extractMacAddress() ?: "")
            detailItems.add(
                ConnectionQualityItem(
                    title = ResourceString(ResourceIds.jalsarel_equipment_mac_label),
                    value = UiText.PlainText(value = macAddr),
                    extra = null
                )
            )

            // The consumption section shows only when the feature flag is true and networkType is
            // not exactly the lowercase "ethernet".
            viewData.copy(
                headerData = headerData,
                connectionQualitySection = connectionQualityItems.toPersistentList(),
                consoSectionData = viewData.consoSectionData.copy(
                    show = connection?.features?.showClientDataConsumption == true && selectedDevice?.networkType != "ethernet"
                ),
                detailSectionData = viewData.detailSectionData.copy(
                    detailItems = detailItems.toPersistentList()
                ),
            )
        }
    }

    /**
     * Chooses the value of the connection row: a fixed wired label, or a band label built from
     * bandPort or bandSticky depending on the withBandStickiness feature.
     */
    private fun buildDeviceItem(client: JalsaRelClient?): ConnectionQualityItem {
        return if (client?.physicalType?.lowercase() == "ethernet") {
            ConnectionQualityItem(
                title = ResourceString(ResourceIds.jalsarel_equipment_connection_label),
                value = ResourceString(ResourceIds.jalsarel_equipment_connection_ethernet),
                extra = null
            )
        } else {
            ConnectionQualityItem(
                title = ResourceString(ResourceIds.jalsarel_equipment_connection_label),
                value = if (connection?.features?.withBandStickiness == true) {
                    // Without a sticky band the port is shown with a unit, for example a bandPort
                    // of 5 gives "5 GHz"; no port gives an empty argument.
                    if (client?.bandSticky == null) {
                        ResourceString(
                            ResourceIds.jalsarel_equipment_band_value,
                            client?.bandPort?.let { "$it GHz" } ?: ""
                        )
                    } else {
                        // With a sticky band only its first element is shown, or an empty string
                        // when the collection is empty.
                        ResourceString(
                            ResourceIds.jalsarel_equipment_band_sticky_value,
                            client.bandSticky?.firstOrNull() ?: ""
                        )
                    }
                } else {
                    // Without band stickiness the raw port is passed to its own resource, and a
                    // missing port gives an empty plain text.
                    client?.bandPort?.let { port -> ResourceString(ResourceIds.jalsarel_equipment_band_port_value, port) }
                        ?: UiText.PlainText("")
                },
                extra = null
            )
        }
    }

    /**
     * Sends the chosen channel width's label to the cache for the selected device; nothing happens
     * when there is no device or it has no MAC.
     */
    fun selectChoice(choice: ChannelWidth) {
        viewModelScope.launch {
            val macAddr = selectedDevice
            val id = macAddr?.macAddr
            if (macAddr == null || id == null) {
                return@launch
            }
            // A null flow from updateClient means nothing is collected and no progress or snackbar
            // is shown.
            dataSource.updateClient(id, choice.getLabel())?.asFlow()?.onEach { result ->
                val status = result?.status ?: FetchState.unset
                if (status == FetchState.fetching) {
                    showProgressDialog()
                } else if (status == FetchState.error || result.data == null) {
                    clearProgressDialog()
                    messageClientManager.showSnackbar(
                        application.getString(ResourceIds.jalsarel_equipment_update_error),
                        true,
                        null
                    )
                } else {
                    clearProgressDialog()
                    messageClientManager.showSnackbar(
                        application.getString(ResourceIds.jalsarel_equipment_update_success),
                        false,
                        null
                    )
                    // On success the returned client replaces the current one, but only the device
                    // row is rebuilt; the other rows keep their earlier values.
                    selectedDevice = result.data
                    updateScreenData { viewData ->
                        viewData as JalsaRelEquipmentDetailsScreenData
                        viewData.copy(
                            connectionQualitySection = viewData.connectionQualitySection.toMutableList().apply {
                                // The device row is always the first row, as built in updateViewData.
                                this[0] = buildDeviceItem(selectedDevice)
                            }.toPersistentList()
                        )
                    }
                    // The toolbar title changes only when the returned client has a name.
                    selectedDevice?.name?.let { showToolbarTitle(it) }
                }
            }?.takeWhile { (it?.status ?: FetchState.unset) == FetchState.fetching }?.collect()
        }
    }

    /**
     * The index must be stored before loadChartData, which reads it back from the screen data
     * rather than taking it as a parameter.
     */
    fun selectPeriod(index: Int) {
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                consoSectionData = viewData.consoSectionData.copy(
                    spinnerData = viewData.consoSectionData.spinnerData.copy(
                        selectedSpinnerIndex = index
                    )
                )
            )
        }
        loadChartData()
    }

    /**
     * The start value is stored as downloadValue.
     */
    fun selectStart(value: ConsoValue) {
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                consoSectionData = viewData.consoSectionData.copy(
                    consoContentData = viewData.consoSectionData.consoContentData.copy(
                        downloadValue = value
                    )
                )
            )
        }
    }

    /**
     * The end value is stored as uploadValue.
     */
    fun selectEnd(value: ConsoValue) {
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                consoSectionData = viewData.consoSectionData.copy(
                    consoContentData = viewData.consoSectionData.consoContentData.copy(
                        uploadValue = value
                    )
                )
            )
        }
    }

    fun refresh() {
        loadChartData()
    }

    /**
     * Only updates the text field; nothing is sent until saveName.
     */
    fun onNameChanged(newValue: String) {
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                headerData = viewData.headerData.copy(
                    equipmentNameTextFieldValue = newValue
                )
            )
        }
    }

    fun saveName() {
        updateName()
    }

    /**
     * Sends a rename only when the field text differs from the current name, so saving an
     * unchanged name does nothing, not even the analytics event.
     */
    private fun updateName() {
        val newName = screenData.headerData.equipmentNameTextFieldValue
        if (newName != selectedDevice?.name) {
            analytics.sendCustomEvent("user_action", "jalsarel_update_name", "client")
            // The rename request starts here, outside the coroutine; only the collection of its
            // flow runs in viewModelScope. A device without a MAC is renamed with an empty string.
            val data = dataSource.renameClient(selectedDevice?.macAddr ?: "", newName)
            viewModelScope.launch {
                data?.asFlow()
                    ?.onEach { result ->
                        val status = result?.status ?: FetchState.unset
                        if (status == FetchState.fetching) {
                            showProgressDialog()
                        } else if (status != FetchState.error) {
                            // Only the V1 API may answer without the updated client
                            if (result.data == null && connection?.api != ApiVersion.SFR_V1) {
                                clearProgressDialog()
                                messageClientManager.showSnackbar(
                                    application.getString(ResourceIds.jalsarel_equipment_update_error),
                                    true,
                                    null
                                )
                                return@onEach
                            }
                            clearProgressDialog()
                            messageClientManager.showSnackbar(
                                application.getString(ResourceIds.jalsarel_equipment_update_success),
                                false,
                                null
                            )
                            // For the V1 API the name is set locally on the current client, since
                            // its response may carry no client; other APIs replace the client with
                            // the returned one.
                            if (connection?.api == ApiVersion.SFR_V1) {
                                selectedDevice?.friendlyName = newName
                            } else {
                                selectedDevice = result.data
                            }
                            selectedDevice?.name?.let { showToolbarTitle(it) }
                        } else {
                            clearProgressDialog()
                            messageClientManager.showSnackbar(
                                application.getString(ResourceIds.jalsarel_equipment_update_error),
                                true,
                                null
                            )
                        }
                    }
                    ?.takeWhile { (it?.status ?: FetchState.unset) == FetchState.fetching }
                    ?.collect()
            }
        }
    }

    /**
     * Loads the traffic chart for the spinner's selected range, formats the range's start and end
     * dates, and hands the results to the chart through setDataPoints.
     */
    private fun loadChartData() {
        val selectedIndex = screenData.consoSectionData.spinnerData.selectedSpinnerIndex
        // The chart is told the new position first, and startEndDate is read from it afterwards.
        chartState.notifySelectedChartPos(selectedIndex)
        // Exhaustive over the three TimeRange values; the text only labels the analytics event.
        val timeRangeText = when (TimeRange.fromPosition(selectedIndex)) {
            TimeRange.DAY -> "one_day"
            TimeRange.WEEK -> "one_week"
            TimeRange.TWO_WEEK -> "two_week"
        }
        analytics.sendCustomEvent("user_action", "jalsarel_select_chart_by", timeRangeText)
        val startEndDate = chartState.startEndDate
        val startDate = startEndDate.first
        val endDate = startEndDate.second
        val dateFormat = DateFormats.isoUtcFormat
        // Both dates are formatted in GMT whatever the device's time zone.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val formattedEndDate = dateFormat.format(endDate)
        val formattedStartDate = dateFormat.format(startDate)
        // The day range asks for raw points; the week and two-week ranges ask for hourly points.
        val period = if (TimeRange.fromPosition(selectedIndex) == TimeRange.DAY) "raw" else "hour"
        val id = selectedDevice?.macAddr ?: ""
        // The request starts here, before the coroutine launches; a null result leaves the chart
        // untouched.
        val flow = dataSource.loadTopology(id, formattedStartDate, formattedEndDate, period)?.asFlow()
        viewModelScope.launch {
            flow
                ?.onEach { result ->
                    val status = result?.status ?: FetchState.unset
                    val trafficStats2s = result?.data
                    // Data wins over status: any emission with data draws the chart, and an error
                    // without data only invalidates the chart and hides the average.
                    if (trafficStats2s != null) {
                        setLoadingState(false)
                        setDataPoints(trafficStats2s)
                    } else if (status == FetchState.error) {
                        setLoadingState(true)
                    }

                    // The chart spinner shows only while fetching; the toolbar spinner shows only
                    // while updating.
                    updateScreenData { viewData ->
                        viewData as JalsaRelEquipmentDetailsScreenData
                        viewData.copy(
                            consoSectionData = viewData.consoSectionData.copy(
                                consoContentData = viewData.consoSectionData.consoContentData.copy(
                                    showChartProgressIndicator = status == FetchState.fetching
                                )
                            )
                        )
                    }
                    showToolbarProgress(status == FetchState.updating)
                }
                ?.takeWhile { (it?.status ?: FetchState.unset) == FetchState.fetching }
                ?.collect()
        }
    }

    /**
     * Spreads the raw points over the bars of the selected range before giving them to the chart.
     */
    private fun setDataPoints(trafficStats2s: Array<TrafficStats>) {
        var equalDistributedData = rebucketData(trafficStats2s)
        chartState.updateCounters(equalDistributedData)
    }

    /**
     * True invalidates the chart and hides the average; false only shows the average again.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            chartState.invalidate()
        }
        updateScreenData { viewData ->
            viewData as JalsaRelEquipmentDetailsScreenData
            viewData.copy(
                consoSectionData = viewData.consoSectionData.copy(
                    consoContentData = viewData.consoSectionData.consoContentData.copy(
                        showAverage = !isLoading
                    )
                )
            )
        }
    }

    // Sums the data points into the bars of the selected period
    private fun rebucketData(dataPoints: Array<TrafficStats>): Array<TrafficStats> {
        // The number of bars comes from the selected range, and each bar covers an equal share of
        // the chart's start-to-end span.
        val barCount = TimeRange.fromPosition(screenData.consoSectionData.spinnerData.selectedSpinnerIndex).entryCount
        val startEndDate = chartState.startEndDate
        val startDate = startEndDate.first
        val totalRange = diffMillis(startDate, startEndDate.second)
        // For example, a 24-hour span with 24 bars gives an interval of 3,600,000 ms, so a point
        // 90 minutes after the start falls into bar 1.
        val interval = (totalRange / barCount)
        // Every bar starts at zero for all four counters, so a bar with no points is still drawn
        // with zero values.
        val buckets = MutableList(barCount) {
            TrafficStats("").apply {
                throughputDown = 0
                throughputUp = 0
                dataVolumeDown = 0
                dataVolumeUp = 0
            }
        }
        dataPoints.forEach { point ->
            val index = (durationSince(startDate, point.date!!) / interval).toInt().coerceAtMost(barCount - 1)
            val aggregated = buckets[index]
            // Sums are done as Long, and a null counter on either side counts as 0.
            aggregated.throughputDown = (aggregated.throughputDown?.toLong() ?: 0L) + (point.throughputDown?.toLong() ?: 0L)
            aggregated.throughputUp = (aggregated.throughputUp?.toLong() ?: 0L) + (point.throughputUp?.toLong() ?: 0L)
            aggregated.dataVolumeDown = (aggregated.dataVolumeDown?.toLong() ?: 0L) + (point.dataVolumeDown?.toLong() ?: 0L)
            aggregated.dataVolumeUp = (aggregated.dataVolumeUp?.toLong() ?: 0L) + (point.dataVolumeUp?.toLong() ?: 0L)
        }
        return buckets.toTypedArray()
    }

    // Milliseconds from startDate to the given date, 0 when the date can't be parsed
    private fun durationSince(startDate: Date, dateText: String): Long {
        val dateFormat = DateFormats.isoUtcFormat
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            val date = dateFormat.parse(dateText)!!
            diffMillis(startDate, date)
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Negative when endDate is earlier than startDate.
     */
    private fun diffMillis(startDate: Date, endDate: Date): Long {
        return endDate.time - startDate.time
    }

    /**
     * True when no box model or feature set is known; otherwise it follows canChangeClientName.
     */
    fun hasConnection(): Boolean {
        return connection?.features?.canChangeClientName ?: true
    }

    companion object {
        fun factory(interfaceName: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // The application comes from the creation extras, so the factory must be used
                    // with a provider that supplies APPLICATION_KEY.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    return JalsaRelEquipmentViewModel(
                        interfaceName = interfaceName,
                        application = application,
                        injector = application.appComponent
                    ) as T
                }
            }
        }

        private fun getSelfcareRepository(injector: ServiceLocator): StatisticsTracker {
            return injector.getStatManager()
        }

        private fun getChartRepositoryFrom(app: SelfcareApplication): JalsaRelViewModel.TopologyCache {
            return app.controller.notificationController.topologyCache
        }

        private fun getMessageClient(app: SelfcareApplication): MessageClientManager {
            return app.controller.messageClient
        }

        private fun createConnection(application: SelfcareApplication): BoxModel? {
            // The box model the line's box details name. When none is known the box model is null
            // and every feature check falls to its default.
            return application.controller.notificationController.resolveJalsaRelInfo()?.boxModel?.let { BoxModel.parse(it) }
        }

        private fun formatSpeed(speed: Number?): String {
            return speed?.let {
                // Picks the label from the rounded base-10 exponent of the speed: 100,000,000
                // gives 8, "100 Mb/s"; 1,000,000,000 gives 9, "1 Gb/s"; 150,000,000 also rounds to
                // 8. Exponents outside 7 to 10 and a null speed give an empty string.
                when (Math.log10(it.toFloat().toDouble()).toFloat().roundToInt()) {
                    7 -> "10 Mb/s"
                    8 -> "100 Mb/s"
                    9 -> "1 Gb/s"
                    10 -> "10 Gb/s"
                    else -> ""
                }
            } ?: ""
        }
    }
}
