/*
 * Turns a loaded DeviceModel into the device screen's UiModel, made of a device card, link-group
 * cards and help links. The repository's result flow feeds onDataLoaded, which rebuilds the whole
 * model and hands it to updateScreenData. The device card depends on the line type passed in, and
 * on the configured brand, which picks the renewal and buyback content. A companion factory builds
 * the view model from the application in CreationExtras and a given line type.
 */
package app.offer.device

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.activation5.LineType
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.slot.UiText.FlaggedResource
import app.appointment.slot.UiText.PlainText
import app.appointment.slot.UiText.ResourceString
import app.appointment.slot.UiTextArgs.toPlainText
import app.appointment.state.ComposeScreenData
import flavor.AppConfig
import app.device2.DeviceModel
import app.list.QuickAccessSimpleUiModel
import app.navigation2.BaseViewModel
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.status2.Link
import app.stats.DeviceOfferDataSource
import brand.Brand
import design.help.DesignHelpEntry
import linkcard.LinkCardModel

/**
 * Starts in the loading state with an empty UiModel, which the first loaded DeviceModel replaces.
 */
class RepairViewModel(
    application: SelfcareApplication,
    private val repository: DeviceOfferDataSource,
    private val lineType: LineType
) : BaseViewModel<DeviceModel>(application, ComposeScreenData(isLoading = true, data = UiModel())) {

    /**
     * Constructor properties are assigned before init blocks run, so repository and lineType are
     * ready when observeData starts.
     */
    init {
        observeData()
    }

    override fun onDataLoaded(data: DeviceModel, refresh: Boolean) = applyData(data, refresh)

    override fun fetchData(refresh: Boolean) = repository.createResultFlow(refresh)

    /**
     * The current state is cast to UiModel, but the new one comes only from the device, so each
     * load replaces the card, sections and links together.
     */
    protected fun applyData(data: DeviceModel, refresh: Boolean) = updateScreenData {
        toUiState(data, it as UiModel)
    }

    private fun toUiState(device: DeviceModel, state: UiModel) =
        UiModel(
            deviceCard = buildScreenModel(device),
            cards = buildSections(device),
            helpLinks = buildLinks(device)
        )

    /**
     * Each help link keeps its label and URL with the fixed page ref "Mobile"; onClick is a
     * reference to openUrl, so a click passes the URL and label straight to navigateToLink.
     */
    private fun buildLinks(device: DeviceModel): List<DesignHelpEntry> {
        return device.helpLinks.map { webLink ->
            DesignHelpEntry(
                label = toPlainText(webLink.label),
                link = webLink.url,
                linkPageRef = "Mobile",
                onClick = ::openUrl,
            )
        }
    }

    /**
     * One card per link group, in the group order the device gives, titled with the group's raw
     * name.
     */
    private fun buildSections(device: DeviceModel): List<LinkCardModel> {
        return device.linkGroups.map { group ->
            LinkCardModel(
                title = PlainText(group.name),
                links = buildSpecificMobileLinks(group.links)
            )
        }
    }

    /**
     * Each click lambda captures its own link, so a tap opens that entry's URL.
     */
    private fun buildSpecificMobileLinks(links: List<Link>): List<QuickAccessSimpleUiModel> {
        return links.map { link ->
            QuickAccessSimpleUiModel(
                label = link.label,
                onClick = { openMobileUrl(link) }
            )
        }
    }

    private fun openUrl(url: String, label: String?) { navigateToLink(url, label) }

    /**
     * Group links always navigate with the label "Mobile", whatever the link's own label says.
     */
    private fun openMobileUrl(link: Link) { navigateToLink(link.url, "Mobile") }

    private fun buildScreenModel(device: DeviceModel): DeviceUiModel? {
        // These line types have no device screen
        if (lineType is LineType.MobileLine.MobileBox4G || lineType is LineType.MobileLine.MobileDataOnly)
            return null
        // For every other line type, all four card parts are built from the same device.
        return DeviceUiModel(
            buildDeviceInfo(device),
            buildRenewInfo(device),
            buildActionInfo(device),
            buildBuybackInfo(device),
        )
    }

    /**
     * The change-phone URL is kept only when it is present and the device is RM eligible: a URL
     * with isRmEligible false gives null. The emergency URL is passed through as is.
     */
    private fun buildActionInfo(device: DeviceModel): ActionUiModel {

        val rmUrl = device.rmUrl
        var rmUrl1: String?
        if (rmUrl == null || !device.isRmEligible)
            rmUrl1 = null
        else
            rmUrl1 = rmUrl
        return ActionUiModel(
            changePhoneUrl = rmUrl1,
            emergencyUrl = device.emergencySupportUrl
        )
    }

    /**
     * The title resource is flagged true with the MON form; with no myDevice, both picture and
     * model are null.
     */
    private fun buildDeviceInfo(device: DeviceModel): PhoneUiModel {
        val myDevice = device.myDevice
        val emphasis = PossessiveForm.MON
        return PhoneUiModel(
            title = FlaggedResource(ResourceIds.device_title, true, emphasis),
            pictureUrl = myDevice?.pictureUrl,
            phoneModel = myDevice?.label?.let { PlainText(it) }
        )
    }

    /**
     * As an expression, this when has no else, so it only compiles while Brand has just these two
     * cases to cover. For SFR: not eligible gives an empty renewal; a future magdt gives titles,
     * progress and the last and next dates; otherwise the "eligible" text.
     */
    private fun buildRenewInfo(device: DeviceModel) = when (AppConfig.brand) {
        Brand.SFR_MON_COMPTE ->
            if (!device.isRmEligible)
                RenewUiModel(null)
            else if (device.magdt?.isInFuture == true)
                RenewUiModel(
                    descriptions = GenericDescription(
                        description1 = ResourceString(ResourceIds.renewal_title),
                        description2 = ResourceString(ResourceIds.renewal_date, device.magdt!!.nextDate)
                    ),
                    progress = device.magdt!!.currentProgress,
                    start = toPlainText(device.magdt!!.lastDate),
                    end = toPlainText(device.magdt!!.nextDate)
                )
            else
                RenewUiModel(
                    descriptions = GenericDescription(
                        description1 = ResourceString(ResourceIds.renewal_title),
                        description2 = ResourceString(ResourceIds.renewal_eligible)
                    )
                )

        // Red always shows the same title and subtitle, whatever the device's eligibility or
        // dates.
        Brand.RED_ET_MOI -> RenewUiModel(
            descriptions = GenericDescription(
                description1 = ResourceString(ResourceIds.red_renewal_title),
                description2 = ResourceString(ResourceIds.red_renewal_subtitle)
            )
        )
    }

    private fun buildBuybackInfo(device: DeviceModel) = when (AppConfig.brand) {
        Brand.SFR_MON_COMPTE -> buildSfrBuyback(device)
        Brand.RED_ET_MOI -> buildRedBuyback(device)
    }

    /**
     * The sell block is always built; its title appears only when rmpg is eligible. The resale
     * price is truncated, so 349.99 shows as "349", and a missing price shows "700". The buyback
     * block exists only for an eligible rmpg, and its period line is empty unless both start and
     * end dates are set.
     */
    private fun buildSfrBuyback(device: DeviceModel): BuybackUiModel {
        val rmpg = device.rmpg
        val deviceInfo = device.myDevice
        return BuybackUiModel(
            title = ResourceString(ResourceIds.buyback_title),
            sell = BuybackData(
                title = if (rmpg != null && rmpg.isEligible) ResourceString(
                    ResourceIds.resale_eligible
                ) else null,
                description = GenericDescription(
                    description1 = ResourceString(
                        ResourceIds.resale_price,
                        // Fallback resale price when the device has none
                        (deviceInfo?.resalePrice ?: 700.0).toInt().toString()
                    ),
                    description2 = ResourceString(
                        ResourceIds.resale_device,
                        deviceInfo?.label ?: ResourceString(ResourceIds.resale_default_device)
                    )
                ),
                buttons = BuybackLink(
                    url = Pair(
                        FlaggedResource(
                            ResourceIds.resale_estimate,
                            false,
                            PossessiveForm.MON
                        ),
                        "https://links.example/MCappreprisemobile"
                    ),
                    follow = Pair(
                        FlaggedResource(
                            ResourceIds.resale_follow,
                            false,
                            PossessiveForm.MON
                        ),
                        "https://links.example/MCappsuivrereprisemobile"
                    )
                )
            ),
            buyback = if (rmpg == null || !rmpg.isEligible) null else BuybackData(
                title = ResourceString(ResourceIds.buyback_price, rmpg.price.toInt().toString()),
                description = GenericDescription(
                    description1 = ResourceString(ResourceIds.buyback_device, rmpg.mobileDesignation),
                    description2 = if (rmpg.startDate == null || rmpg.endDate == null) UiText.empty()
                    else ResourceString(
                        ResourceIds.buyback_period,
                        rmpg.startDate,
                        rmpg.endDate
                    )
                ),
                buttons = BuybackLink(
                    url = Pair(
                        ResourceString(ResourceIds.buyback_store_locator),
                        "https://links.example/MCappstorelocator"
                    ),
                    follow = Pair(
                        ResourceString(ResourceIds.buyback_bonus),
                        "https://links.example/MCappbonussmartphone"
                    )
                )
            )
        )
    }

    /**
     * Unlike SFR, the sell title and the buyback block are always null, and the follow button uses
     * the MA form instead of MON.
     */
    private fun buildRedBuyback(device: DeviceModel): BuybackUiModel {
        val deviceInfo = device.myDevice
        return BuybackUiModel(
            title = ResourceString(ResourceIds.buyback_title),
            sell = BuybackData(
                title = null,
                description = GenericDescription(
                    description1 = ResourceString(
                        ResourceIds.resale_price,
                        // Fallback resale price when the device has none
                        (deviceInfo?.resalePrice ?: 700.0).toInt().toString()
                    ),
                    description2 = ResourceString(
                        ResourceIds.resale_device,
                        deviceInfo?.label ?: ResourceString(ResourceIds.resale_default_device)
                    )
                ),
                buttons = BuybackLink(
                    url = Pair(
                        FlaggedResource(
                            ResourceIds.resale_estimate,
                            false,
                            PossessiveForm.MON
                        ),
                        "https://links.example/AppEstimerreprisetelephone"
                    ), follow = Pair(
                        FlaggedResource(
                            ResourceIds.resale_follow,
                            false,
                            PossessiveForm.MA
                        ),
                        "https://links.example/AppSuivredossierdereprise"
                    )
                )
            ),
            buyback = null
        )
    }

    companion object {
        /**
         * Pass this factory when obtaining the view model, since its constructor needs a line type
         * and data source.
         */
        fun createFactory(lineType: LineType): ViewModelProvider.Factory =
            LineTypeMembersInjector(lineType)

        /**
         * Builds a RepairViewModel whatever modelClass asks for, and returns it through an
         * unchecked cast to T.
         */
        private class LineTypeMembersInjector(private val lineType: LineType) :
            ViewModelProvider.Factory {
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // Throws if the extras have no application or it is not a SelfcareApplication.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // The data source comes from the application's controller hub; the line type is
                // the one captured when the factory was made.
                return RepairViewModel(
                    app,
                    app.controller.controllerHub.deviceOfferDataSource,
                    lineType
                ) as T
            }
        }
    }

}
