/*
 * Turns a delivery request into one observable UI model for a delivery screen. Construction picks
 * the path: a Slots request collects the repository stream through ResultCollector, a Container
 * request is sent by its zone type to one of three handlers, and anything else, null included,
 * ends in ERROR. Every path writes only through uiStateFlow, which starts in LOADING and is
 * exposed read-only as uiState. Opening hours from either source pass through buildOpeningHours,
 * which asks addDaySlot for one row per weekday. Coordinates become a GeoPoint only when both are
 * present.
 */
package delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvelia.android.autodiag.data.model.cases.ContainerData
import com.welvelia.android.autodiag.data.model.cases.OpeningHoursData
import delivery2.DeliveryDetailsInfo
import delivery2.DeliveryLocationInfo
import delivery2.DeliveryRequest
import delivery2.GeoPoint
import delivery2.OpeningHoursInfo
import delivery2.UiModel
import app.loading.LoadState
import app.navigation2.FetchState
import app.navigation2.Resource
import app.sav.delivery.SavDeliveryInfoLoader
import app.sav.delivery.SavDeliveryParameter
import sav.delivery.SavDeliveryModel
import app.resources.ResourceIds
import app.appointment.slot.UiText
import opening.hours.DeliveryZoneType
import dates.DateUtils2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

internal class DeliveryViewModel(
    request: DeliveryRequest?,
    private val repository: SavDeliveryInfoLoader,
) : ViewModel() {

    /**
     * Starts in LOADING with no details or location, so an observer sees a loading state before
     * any coroutine launched from init has run.
     */
    private val uiStateFlow = MutableStateFlow(
        UiModel(state = LoadState.LOADING, deliveryDetails = null, deliveryLocation = null)
    )

    val uiState = uiStateFlow.asStateFlow()

    /**
     * Runs once per instance, and only this block picks the data path. A null request or an
     * unknown subtype falls to the else branch.
     */
    init {
        when (request) {
            is DeliveryRequest.Slots -> loadFromRequest(request)
            is DeliveryRequest.Container -> dispatchDeliveryZone(request)
            else -> viewModelScope.launch {
                uiStateFlow.update { it.copy(state = LoadState.ERROR) }
            }
        }
    }

    /**
     * The repository query is keyed by the request's typeRelais and codeRelais, with the boolean
     * passed as is. Collection keeps running until viewModelScope is cancelled, and each emission
     * goes to ResultCollector.
     */
    private fun loadFromRequest(request: DeliveryRequest.Slots) {
        viewModelScope.launch {
            repository.observeRepository(
                SavDeliveryParameter(
                    request.info.typeRelais,
                    request.info.codeRelais
                ), true
            )
                .collect(ResultCollector(request))
        }
    }

    /**
     * The type string must equal an enum constant name exactly, with case counting, so "PDP"
     * selects the pickup point handler while "pdp" gives ERROR.
     */
    private fun dispatchDeliveryZone(request: DeliveryRequest.Container) {
        // A type string with no matching constant gives null. A
        // missing zone or type gives null and lands in the ERROR branch.
        when (request.data.deliveryZone?.type?.let { type -> DeliveryZoneType.values().firstOrNull { it.name == type } }) {
            // Each handler builds its values synchronously and only the state write is launched.
            DeliveryZoneType.PDP -> handlePdpDelivery(request.data)
            DeliveryZoneType.HOME -> handleHomeDelivery(request.data)
            DeliveryZoneType.SHOP -> handleShopDelivery(request.data)
            else -> viewModelScope.launch {
                uiStateFlow.update { it.copy(state = LoadState.ERROR) }
            }
        }

    }

    /**
     * Gives null when there is no data or when no day has any time set. Otherwise it gives seven
     * rows from Monday to Sunday. For example, with only Saturday's morning times set, the list
     * holds seven rows, six of them showing the closed label.
     */
    private fun buildOpeningHours(openingHoursData: OpeningHoursData?): List<OpeningHoursInfo>? {
        // No opening hours data: nothing to fill
        if (openingHoursData == null) return null
        // otherwise map what is available
        val list = mutableListOf<OpeningHoursInfo>()

        // Becomes true once any day reports at least one time.
        var foundOne = false
        // addDaySlot comes before || so that it always runs and adds its row. With the operands
        // swapped, the || would short-circuit once foundOne is true and skip the remaining days.
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.monday),
            openingHoursData.lunOuvAm,
            openingHoursData.lunFerAm,
            openingHoursData.lunOuvPm,
            openingHoursData.lunFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.tuesday),
            openingHoursData.marOuvAm,
            openingHoursData.marFerAm,
            openingHoursData.marOuvPm,
            openingHoursData.marFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.wednesday),
            openingHoursData.merOuvAm,
            openingHoursData.merFerAm,
            openingHoursData.merOuvPm,
            openingHoursData.merFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.thursday),
            openingHoursData.jeuOuvAm,
            openingHoursData.jeuFerAm,
            openingHoursData.jeuOuvPm,
            openingHoursData.jeuFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.friday),
            openingHoursData.venOuvAm,
            openingHoursData.venFerAm,
            openingHoursData.venOuvPm,
            openingHoursData.venFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.saturday),
            openingHoursData.samOuvAm,
            openingHoursData.samFerAm,
            openingHoursData.samOuvPm,
            openingHoursData.samFerPm
        ) || foundOne
        foundOne = addDaySlot(
            list, UiText.ResourceString(ResourceIds.sunday),
            openingHoursData.dimOuvAm,
            openingHoursData.dimFerAm,
            openingHoursData.dimOuvPm,
            openingHoursData.dimFerPm
        ) || foundOne

        // A week with no hours at all yields null rather than seven closed rows.
        if (!foundOne) {
            return null
        }
        return list.toList()
    }

    /**
     * Appends exactly one row with two texts, morning then afternoon, and returns true only if any
     * of the four times is non-null.
     */
    private fun addDaySlot(
        list: MutableList<OpeningHoursInfo>,
        day: UiText,
        start: Date?,
        end: Date?,
        start2: Date?,
        end2: Date?,
    ): Boolean {
        // A fully empty day shows the closed label and a blank afternoon, and returns false so it
        // does not count as open.
        if (start == null && end == null && start2 == null && end2 == null) {
            val infos = listOf(
                UiText.ResourceString(ResourceIds.closedLabel),
                UiText.empty()
            )
            val openingHoursInfo = OpeningHoursInfo(day, infos)
            list.add(openingHoursInfo)
            return false
        } else {
            val infos = mutableListOf<UiText>()
            // The morning shows as closed only when both of its times are null.
            if (start == null && end == null) {
                infos.add(UiText.ResourceString(ResourceIds.closedLabel))
            } else {
                // When only the start is set, it shows alone with no dash. When only the end is
                // set, the text begins with a dash.
                infos.add(
                    UiText.PlainText(
                        "${start?.let { DateUtils2.formatTimeHm(it) } ?: ""}${end?.let { "-${DateUtils2.formatTimeHm(it)}" } ?: ""}"
                    )
                )
            }
            // A missing afternoon shows as blank, not as closed, unlike a missing morning.
            if (start2 == null && end2 == null) {
                infos.add(UiText.empty())
            } else {
                infos.add(
                    UiText.PlainText(
                        "${start2?.let { DateUtils2.formatTimeHm(it) } ?: ""}${end2?.let { "-${DateUtils2.formatTimeHm(it)}" } ?: ""}"
                    )
                )
            }
            val openingHoursInfo = OpeningHoursInfo(day, infos.toList())
            list.add(openingHoursInfo)
            return true

        }
    }

    /**
     * Home delivery shows only a titled address. Opening hours, map and details stay null.
     */
    private fun handleHomeDelivery(data: ContainerData) {
        val builder = StringBuilder()
        // The null check is on deliveryAddress, but the text comes from deliveryAddressString.
        // Without an address the shown text is an empty string.
        if (data.deliveryAddress != null) {
            builder.append(data.deliveryAddressString)
        }
        viewModelScope.launch {
            uiStateFlow.update {
                // Replaces the whole model rather than copying it, so any earlier details are
                // dropped.
                UiModel(
                    state = LoadState.LOADED,
                    deliveryDetails = null,
                    deliveryLocation = DeliveryLocationInfo(
                        label = UiText.ResourceString(ResourceIds.homeDeliveryTitle),
                        adress = UiText.PlainText(builder.toString()),
                        openingHoursInfos = null,
                        mapInfo = null
                    ),
                )
            }
        }
    }


    /**
     * Matches handleShopDelivery except for the title resource.
     */
    private fun handlePdpDelivery(data: ContainerData) {
        val builder = StringBuilder()
        if (data.deliveryAddress != null) {
            builder.append(data.deliveryAddressString)
        }
        val longitude = data.deliveryAddress?.longitude
        val latitude = data.deliveryAddress?.latitude
        // Both coordinates are required. With one of them missing, no map point is shown.
        val geoPoint = if (longitude != null && latitude != null) {
            GeoPoint(longitude = longitude, latitude = latitude)
        } else {
            null
        }
        // The hours come from the delivery zone. They are null when the zone or its hours are
        // absent, or when every day is empty.
        val openingHoursData: List<OpeningHoursInfo>? =
            buildOpeningHours(data.deliveryZone?.openingHours)
        viewModelScope.launch {
            uiStateFlow.update {
                UiModel(
                    state = LoadState.LOADED,
                    deliveryDetails = null,
                    deliveryLocation = DeliveryLocationInfo(
                        label = UiText.ResourceString(ResourceIds.pickupPointDeliveryTitle),
                        adress = UiText.PlainText(builder.toString()),
                        openingHoursInfos = openingHoursData,
                        mapInfo = geoPoint
                    ),
                )
            }
        }
    }

    /**
     * Matches handlePdpDelivery except for the title resource.
     */
    private fun handleShopDelivery(data: ContainerData) {
        val builder = StringBuilder()
        if (data.deliveryAddress != null) {
            builder.append(data.deliveryAddressString)
        }
        val longitude = data.deliveryAddress?.longitude
        val latitude = data.deliveryAddress?.latitude
        val geoPoint = if (longitude != null && latitude != null) {
            GeoPoint(longitude = longitude, latitude = latitude)
        } else {
            null
        }
        val openingHoursData: List<OpeningHoursInfo>? =
            buildOpeningHours(data.deliveryZone?.openingHours)
        viewModelScope.launch {
            uiStateFlow.update {
                UiModel(
                    state = LoadState.LOADED,
                    deliveryDetails = null,
                    deliveryLocation = DeliveryLocationInfo(
                        label = UiText.ResourceString(ResourceIds.shopDeliveryTitle),
                        adress = UiText.PlainText(builder.toString()),
                        openingHoursInfos = openingHoursData,
                        mapInfo = geoPoint
                    ),
                )
            }
        }
    }


    /**
     * It is an inner class so that it can write the enclosing uiStateFlow and call
     * buildOpeningHours. It keeps the request so it can fill the delivery details that the
     * repository data lacks.
     */
    private inner class ResultCollector(
        private val request: DeliveryRequest.Slots,
    ) : FlowCollector<Resource<SavDeliveryModel>> {
        /**
         * Each emission is handled synchronously before the next one arrives.
         */
        override suspend fun emit(value: Resource<SavDeliveryModel>) {
            handleResult(value)
        }

        private fun handleResult(result: Resource<SavDeliveryModel>) {
            val error = result.error
            val data = result.data
            // An error wins even when data is also present. Data is shown only with status
            // up_to_date. Any other case, such as data with another status or no data and no
            // error, goes back to LOADING, even after a LOADED state.
            when {
                error != null -> uiStateFlow.update { it.copy(state = LoadState.ERROR) }
                data != null && result.status == FetchState.up_to_date -> {
                    val longitude = data.longitude
                    val latitude = data.latitude
                    val geoPoint = if (longitude != null && latitude != null) {
                        GeoPoint(longitude = longitude, latitude = latitude)
                    } else {
                        null
                    }
                    val openingHoursData: List<OpeningHoursInfo>? =
                        buildOpeningHours(data.openingHoursData)
                    uiStateFlow.update {
                        // Copies the current model. The location label is always the pickup point
                        // title, whatever typeRelais the request had.
                        it.copy(
                            state = LoadState.LOADED,
                            deliveryDetails = DeliveryDetailsInfo(
                                status = request.info.status,
                                shippingDate = request.info.date,
                                carrierReference = request.info.refTransporteur,
                                packageContent = request.info.items
                            ),
                            deliveryLocation = DeliveryLocationInfo(
                                label = UiText.ResourceString(ResourceIds.pickupPointDeliveryTitle),
                                adress = UiText.PlainText(data.address),
                                openingHoursInfos = openingHoursData,
                                mapInfo = geoPoint
                            ),
                        )
                    }
                }

                else -> uiStateFlow.update { it.copy(state = LoadState.LOADING) }
            }
        }
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(DeliveryViewModel::class.java)
    }

}
