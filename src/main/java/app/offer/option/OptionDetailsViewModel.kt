/*
 * Drives the option details screen: it loads one option's details from the repository by
 * optionCode and turns each loaded OptionDetails into a UiModel holding name, description, price
 * labels, status text and up to two link actions. Until a result arrives, the screen data stays in
 * a loading state with an empty UiModel. Clicking an action may first clear the repository's data,
 * then opens its URL through the /webview route or navigateToLink. The companion factory builds
 * the model with the repository of the currently selected line.
 */
package app.offer.option

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import kotlinx.coroutines.flow.Flow
import unnamed.BillingFrequency
import unnamed.DiscountType
import unnamed.OptionDetails
import unnamed.OptionPrice
import option.OptionAction
import app.offer.detail.OfferDetailRepository
import app.appointment.state.ComposeScreenData
import app.subscription.ActivationState
import app.subscription.RenewalMode
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.slot.toPlainText
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import java.util.Locale

/**
 * View model of the option details screen.
 */
class OptionDetailsViewModel(
    private val optionCode: String,
    private val isCancellable: Boolean,
    private val subLabel: String?,
    application: SelfcareApplication,
    private val repository: OfferDetailRepository,
) : BaseViewModel<OptionDetails>(
    application, ComposeScreenData(isLoading = true, data = UiModel(
        UiText.empty(), "", null, null,
        UiText.empty(), null, null,
        null, null
    ))
) {

    init {
        // Requests the first load as soon as the model is constructed, passing false.
        loadData(false)
    }

    /**
     * Returns an action only for options in MANUAL renewal mode with a non-empty activation URL;
     * otherwise null, which leaves primaryAction empty.
     */
    private fun createManualAction(data: OptionDetails): OptionAction? {
        if (data.activationStatus == RenewalMode.MANUAL) {
            val url = data.activationUrl
            if (!url.isNullOrEmpty()) {
                return OptionAction(
                    UiText.FlaggedResource(ResourceIds.manualActivationLabel, false, PossessiveForm.MON),
                    data.activationUrl
                )
            }
        }
        return null
    }

    private fun createInfoAction(data: OptionDetails): OptionAction? {
        if (data.cancellable == true) {
            val cancellationUrl = data.cancellationUrl
            if (!cancellationUrl.isNullOrEmpty()) {
                // Reached only when data.cancellable is exactly true (null counts as false) and
                // the URL is non-empty; the last argument is the constructor's isCancellable, not
                // the loaded flag.
                return OptionAction(
                    UiText.ResourceString(ResourceIds.cancelOptionLabel),
                    data.cancellationUrl,
                    true,
                    true,
                    isCancellable
                )
            }
        }
        return null
    }

    override fun onDataLoaded(data: OptionDetails, isComplete: Boolean) {
        updateScreenData {
            // description prefers descriptionHtml, then shortDescription, then an empty string;
            // ineligibilityMessage comes from the subLabel given at construction, not from the
            // loaded data.
            val uiModel = UiModel(
                name = data.name.toPlainText(),
                description = data.descriptionHtml ?: (data.shortDescription ?: ""),
                price = data.price?.let { buildPriceModel(it) },
                ineligibilityMessage = subLabel?.toPlainText(),
                status = buildStatusText(data),
                statusSublabel = data.commitmentLabel?.toPlainText(),
                optionStatus = data.status,
                primaryAction = createManualAction(data),
                secondaryAction = createInfoAction(data),
            )
            uiModel
        }
    }

    /**
     * The data reset runs first when requested; then exactly one navigation happens, to the in-app
     * web view route when inWebView is set, otherwise through navigateToLink with the "Offre"
     * label.
     */
    fun onOptionActionClick(optionAction: OptionAction) {
        if (optionAction.resetData) {
            repository.clearData()
        }
        if (optionAction.inWebView) {
            navigateTo("/webview", Bundle().apply {
                putString("selfcare.webview.url", optionAction.url)
                putSerializable("selfcare.webview.type", "url")
            })
            return
        }
        navigateToLink(optionAction.url, "Offre")
    }

    private fun buildPriceModel(price: OptionPrice): PriceUiModel? {
        // Zero, negative and NaN amounts return null, since !(amount > 0) is true for each, so no
        // price section is built.
        if (!(price.amount > 0)) return null

        // base price label
        val priceText = if (price.frequency == BillingFrequency.RECURRING) {
            UiText.ResourceString(ResourceIds.recurringPriceFormat, formatPrice(price.amount))
        } else {
            UiText.ResourceString(ResourceIds.oneTimePriceFormat, formatPrice(price.amount))
        }

        // find temporary and permanent discounts
        val tempDiscount = price.discounts.firstOrNull { it.type == DiscountType.TEMPORARY }
        // Only the first discount of each type counts; further discounts of the same type are
        // ignored.
        val permDiscount = price.discounts.firstOrNull { it.type == DiscountType.PERMANENT }

        // No discounts
        if (price.discounts.isEmpty()) {
            return PriceUiModel(price = priceText, null, null)
        }

        // Temporary discount exists
        if (tempDiscount != null) {
            // A temporary discount wins: amount 10, temporary 5 and permanent 8 give price from
            // "10", discountPrice from "5" and endDate (empty when missing), and discountSubPrice
            // wrapping a recurring "8" label.
            val discountPriceText = UiText.ResourceString(
                ResourceIds.discountPriceFormat,
                formatPrice(tempDiscount.value),
                tempDiscount.endDate ?: ""
            )

            val discountSubPriceText = if (permDiscount != null) {
                UiText.ResourceString(
                    ResourceIds.discountSubPriceFormat,
                    UiText.ResourceString(ResourceIds.recurringPriceFormat, formatPrice(permDiscount.value))
                )
            } else {
                null
            }

            return PriceUiModel(
                price = priceText,
                discountPrice = discountPriceText,
                discountSubPrice = discountSubPriceText
            )
        }

        // Permanent discount only
        if (permDiscount != null) {
            // With no temporary discount, the permanent value is shown in the recurring format
            // whatever the base frequency.
            val discountPriceText = UiText.ResourceString(
                ResourceIds.recurringPriceFormat,
                formatPrice(permDiscount.value)
            )
            return PriceUiModel(price = priceText, discountPrice = discountPriceText, discountSubPrice = null)
        }

        // Discounts exist but none are TEMPORARY or PERMANENT
        return PriceUiModel(price = priceText, discountPrice = null, discountSubPrice = null)
    }

    private fun formatPrice(price: Double): String {
        val value=price.toFloat()
        // Whole numbers are detected on the Float value: 12.0 gives "12", 9.5 gives "9.50";
        // Locale.US keeps the dot separator on any device locale.
        return if (value % 1 == 0f) {
            // if integer, show no decimals
            price.toInt().toString()
        } else {
            // otherwise, show 2 decimals
            String.format(Locale.US,"%.2f", value)
        }
    }


    private fun buildStatusText(data: OptionDetails): UiText {
        // Any other state, including null, gives empty text; a missing date becomes an empty
        // format argument.
        return when (data.status) {
            ActivationState.ENABLED -> UiText.ResourceString(ResourceIds.statusEnabled)
            ActivationState.TERMINATING -> UiText.ResourceString(ResourceIds.statusTerminating, data.endDate ?: "")
            ActivationState.SUBSCRIBING -> UiText.ResourceString(ResourceIds.statusSubscribing, data.beginDate ?: "")
            else -> UiText.empty()
        }
    }

    override fun fetchData(forceReload: Boolean): Flow<Resource<OptionDetails>>? {
        return repository.loadOptionDetails(optionCode)
    }

    companion object {
        fun createFactory(code: String, isCancellable: Boolean, subLabel: String?): ViewModelProvider.Factory =
            OptionDetailsFactory(code, isCancellable, subLabel)

        class OptionDetailsFactory(
            private val optionCode: String,
            private val isCancellable: Boolean,
            private val subLabel: String?
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // A non-SelfcareApplication here throws ClassCastException; the repository is
                // chosen from the line selected at creation time and kept for the model's
                // lifetime.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // The unchecked cast to T means this factory should only be requested for
                // OptionDetailsViewModel.
                return OptionDetailsViewModel(
                    optionCode, isCancellable, subLabel, app,
                    app.controller.controllerHub.getOfferDetailRepository(app.controller.lineSelectionController.currentState)
                ) as T
            }
        }
    }
}
