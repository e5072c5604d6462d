/*
 * Backs the bills screen by turning a CustomerAccount loaded through a facture controller into
 * Compose state that the UI reads through getters: the latest bill, the bill list, type labels,
 * the collection notice, financings, the info message and a dialog. Data arrives either from
 * fetchData's flow into onResult, or from the paging flow in showMoreFactures. Both paths keep the
 * account in result and call renderResult, which stores the invoices, sets the paging and payment
 * flags, rebuilds every list and may raise one alert before handing off to the subclass. UI
 * actions enter through onClick. PDF downloads report back through the DataCallback methods, keyed
 * by request code 5.
 */
package app.factures

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.billing.CustomerAccount
import app.billing.Invoice
import app.billing.InvoiceKind
import app.billing.Financing
import app.billing.InvoiceType
import brand.Brand
import flavor.FeatureFlags
import com.welvelia.android.selfcare.data.controller.DataCallback
import com.welvelia.android.selfcare.data.controller.FactureDataController
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import flavor.AppConfig
import app.resources.ServiceLocator
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.config2.UiConstants
import app.ui.components.DialogState
import app.ui.components.ErrorViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.brirenex.IntentLauncher
import app.telecom.Line
import app.activation5.LineType
import app.account.MonCompteLinkModel
import app.account.Session
import app.navigation2.FetchState
import app.navigation2.Resource
import storage.FacturesStore
import app.resources.DrawableIds
import accounts.PdfFiles
import analytics.PageEvent
import analytics.SimpleEvent
import analytics.UserActionEvent
import app.appointment.slot.UiText
import app.appointment.slot.UiText.JoinedText
import app.appointment.slot.UiText.PlainText
import app.appointment.slot.UiText.ResourceString
import app.appointment.slot.isNullOrEmpty
import app.appointment.slot.toPlainText
import app.util2.asNotEmptyFlow
import app.util2.replaceAll
import app.appointment.state.TimestampedViewModel
import java.util.TreeSet
import design.help.DesignHelpEntry

/**
 * Subclasses supply onDataRendered, which renderResult calls after each full render unless the
 * secondary-brand mobile-line branch returns first.
 */
abstract class InvoiceViewModel(
    application: SelfcareApplication,
    injector: ServiceLocator
) : TimestampedViewModel<CustomerAccount>(application), DataCallback {

    companion object {}

    /**
     * One case per user action on the screen; onClick's when covers every case, so a new case also
     * needs a branch there.
     */
    sealed interface Click {
        data class ShowFactureDetailClick(val numeroFacture:String) : Click

        data class ShowFacturePDFClick(val numeroFacture:String) : Click

        data class ShowFactureDetailPDFClick(val numeroFacture:String) : Click

        object MoreFacturesClick : Click

        object LocationClick : Click

        /**
         * Both values may be null and are put into the navigation Bundle unchanged.
         */
        data class FinancementLinkClick(val refCommande:String?, val typeFinancement:String?) : Click

        object OpenBillingAppClick : Click

        data class MementoClick(val id:String) : Click

    }

    /**
     * Title and body of the collection-agency notice; renderResultData builds the body as a
     * JoinedText from the agency's non-empty fields.
     */
    data class RecouvrementData(val title:UiText, val description:UiText)

    private val session:SessionUserController = injector.getUserController()
    /**
     * Last account received from either onResult or the paging flow. renderResult reads it, and
     * onResult shows an error screen only while it is still null, so a later failure keeps the
     * bills already shown.
     */
    private var result:CustomerAccount? = null

    fun getWarnings():SnapshotStateList<DesignHelpEntry> = warnings
    fun getFactures():SnapshotStateList<FactureData> = factures
    fun getFinancementList():SnapshotStateList<MonCompteLinkModel> = financements
    fun getLastFacture():FactureData? = lastFacture.value
    fun getInfoMessage():UiText? = infoMessage.value
    fun getRecouvrement():RecouvrementData? = recouvrement.value
    fun getDialog(): DialogState? = dialog.value
    private val analytics:StatisticsTracker = injector.getStatManager()
    private val factureController:FactureDataController = injector.getFactureDataController()
    /**
     * Picked once at construction from the session state of that moment, and it relies on session
     * being initialised above it because property initialisers run in declaration order. When it
     * is null, fetchData returns null and paging loads nothing.
     */
    private val factureDetail:FactureDataController.BaseFactureController? = factureController.controllerFor(getAccount())
    fun getLabels():TreeSet<FactureType> = labels.value

    /**
     * Recomputed by renderResult from the controller's retry count together with morePages.
     */
    private val paymentAvailable = mutableStateOf(false)
    val isPaymentAvailable
        get() = paymentAvailable.value

    /**
     * Another page of bills can be asked until the controller's delay reaches its last step (4).
     * Set with each rendered result, so the button stays while its page loads and after it fails.
     */
    private val morePages = mutableStateOf(false)
    val nextPage
        get() = morePages.value

    /**
     * List-level spinner for paging, kept apart from the screen-level setLoading that onResult
     * drives.
     */
    private val loading = mutableStateOf(false)
    val isLoading
        get() = loading.value

    private val lastFacture = mutableStateOf<FactureData?>(null)

    private val factures = mutableStateListOf<FactureData>()

    /**
     * A TreeSet, so ordering and duplicate removal come from FactureType's comparison;
     * renderResultData only ever adds to it, so labels build up across renders.
     */
    private val labels =
        mutableStateOf<TreeSet<FactureType>>(sortedSetOf())

    private val infoMessage =
        mutableStateOf<UiText?>(value = null)

    private val financements = mutableStateListOf<MonCompteLinkModel>()

    private val recouvrement = mutableStateOf<RecouvrementData?>(null)

    private val dialog = mutableStateOf<DialogState?>(null)

    @JvmField // a field: getWarnings() below is its getter
    protected val warnings = mutableStateListOf<DesignHelpEntry>()

    /**
     * Set to true by refreshFactures before the reload starts.
     */
    private val refreshing = mutableStateOf(false)
    fun isRefreshing() = refreshing.value

    fun setDialog(x: DialogState?) {
        this.dialog.value = x
    }

    fun setLabels(x: TreeSet<FactureType>) {
        this.labels.value = x
    }

    fun setLastFacture(x: FactureData?) {
        this.lastFacture.value = x
    }

    fun setInfoMessage(x: UiText?) {
        this.infoMessage.value = x
    }

    fun setRecouvrement(x: RecouvrementData?) {
        this.recouvrement.value = x
    }

    abstract fun onDataRendered()

    fun setListLoading(x: Boolean) {
        this.loading.value = x
    }

    fun setRefreshing(x: Boolean) {
        this.refreshing.value = x
    }

    fun setPaymentAvailable(x: Boolean) {
        this.paymentAvailable.value = x
    }

    // Data loading and paging
    // =======================

    fun refreshFactures(force: Boolean) {
        // Raised before loading so the refresh indicator is already on while loadData(force) runs.
        setRefreshing(true)
        loadData(force)
    }

    /**
     * Asks the controller for the next page with load(true) and collects its LiveData as a flow in
     * viewModelScope. Each distinct emission that carries data replaces result and re-renders the
     * whole screen. An error without data only stops the list spinner. The map's Boolean is
     * discarded by collect(), so the collection exists only for these side effects.
     */
    private fun showMoreFactures() {
        setListLoading(true)
        val fetcher = factureDetail?.load(true)?.asFlow()
        viewModelScope.launch {
            fetcher?.distinctUntilChanged()?.map {
                // A null emission reads as unset with no data, so neither branch runs.
                val fetchStatus: FetchState? = it?.status ?: FetchState.unset
                val data = it?.data
                if (data != null) {
                    result = data
                    renderResult()
                } else if (fetchStatus == FetchState.error) {
                    setListLoading(false)
                }
                fetchStatus == FetchState.fetching
            }?.collect()
        }
        // The event label is the retry count after load(true) was requested; a null controller
        // logs the text "null".
        analytics.sendCustomEvent("user_action", "factures_more", "${factureDetail?.getRetryCount()}")
    }

    private fun openFactureDetail(f:Click.ShowFactureDetailClick) {
        val args = Bundle()
        // Only the bill number is handed to the details destination.
        args.putString("selected_bill", f.numeroFacture)
        navigateTo("/factures/details", args)
    }

    /**
     * Checks external storage before asking the controller for the file. On success it passes this
     * view model as the callback with request code 5, which onSuccess and onError match on.
     */
    private fun requestPdfDownload(type: Int, numeroFacture: String, action: String) {
        if (!PdfFiles.isExternalStorageMounted()) {
            // Goes through showDialog like the other alerts, so it appears only while the session
            // line is active.
            showDialog(DialogState(
                title = ResourceString(ResourceIds.storageUnavailableTitle),
                message = ResourceString(ResourceIds.storageUnavailableMessage),
                onConfirm = { setDialog(null) },
                onCancel = { }
            ))
        } else {
            factureController.downloadFacturePdf(20, type, numeroFacture, action, this, 5)
        }
    }

    /**
     * Shows the dialog only when a current line exists and is active, mirrors its message through
     * the message client, then clears isActive. Any later showDialog call is dropped until
     * something sets isActive again.
     */
    private fun showDialog(dialogContent: DialogState) {
        val status = session.getCurrentStateItem()
        if (status != null && status.isActive) {
            setDialog(dialogContent)
            getSelfcareApplication().controller.messageClient.showMessage(
                dialogContent.message.resolve(getApplicationContext()),
                MessageClientManager.MessageType.InfoType()
            )
            status.isActive = false
        }
    }

    private fun showFactureError() {
        val title: UiText = ResourceString(ResourceIds.alertTitle)
        val message: UiText = ResourceString(ResourceIds.factureAlertMessage)
        val confirm: UiText = ResourceString(ResourceIds.alertConfirm)
        showDialog(DialogState(title, message, confirm, onConfirm = { setDialog(null) }, onCancel = { }))
    }

    private fun showSecondError() {
        val title: UiText = ResourceString(ResourceIds.alertTitle)
        val message: UiText = ResourceString(ResourceIds.recouvrementAlertMessage)
        val confirm: UiText = ResourceString(ResourceIds.alertConfirm)
        showDialog(DialogState(title, message, confirm, onConfirm = { setDialog(null) }, onCancel = { }))
    }

    /**
     * buildFacture passes its payment message first and the type/period text second. Cases are
     * tried in order. Example: a first text that resolves to 12 characters, plus any period text,
     * picks messageAndPaymentLong. A 4-character first text picks messageAndPayment. An empty
     * first text gives the period text alone. Anything else gives null. Length is measured after
     * resolving in the application context.
     */
    private fun combineMessages(message: UiText?, payment: UiText): UiText? {
        return when {
           (!message.isNullOrEmpty() && !payment.isNullOrEmpty() && (message.length(getApplicationContext()) > 5)) -> ResourceString(ResourceIds.messageAndPaymentLong, message.resolve(getApplicationContext()), payment.resolve(getApplicationContext()))
           (!message.isNullOrEmpty() && !payment.isNullOrEmpty()) -> ResourceString(ResourceIds.messageAndPayment, message.resolve(getApplicationContext()), payment.resolve(getApplicationContext()))
           (message.isNullOrEmpty() && !payment.isNullOrEmpty()) -> ResourceString(ResourceIds.paymentOnly, payment.resolve(getApplicationContext()))
           else -> null
        }
    }

    /**
     * showPdfPictos is true only for the headline bill, so only that one gets the promo text as
     * its pay-button label.
     */
    private fun buildFacture(input: Invoice, result: CustomerAccount, showPdfPictos: Boolean): FactureData {
        // Promo message, payment message and past-payment flag depend on the cession state of the invoice
        val (promoMessage, paymentMessage,
            isPastPayment) = when {
                // Branch order decides the case. A zero or negative amount wins even over a paid
                // invoice and yields an empty payment message. The later branches read paymentInfo
                // without a null check because the third branch has already taken the null case.
                input.summary != null && input.summary.invoiceValue <= 0 -> {
                    Triple(null, PlainText(""), null)
                }
                input.paymentInfo != null && input.paymentInfo.isPaid -> {
                    Triple(ResourceString(ResourceIds.cessionPaidMessage), null, true)
                }
                input.paymentInfo == null -> {
                    Triple(null, null, null)
                }
                // The agency check runs only for unpaid invoices that have payment info, and it
                // uses the account's first agency rather than anything on the invoice.
                result.firstCollectionAgency != null && result.firstCollectionAgency.filesText.isEmpty() -> {
                    Triple(ResourceString(ResourceIds.cessionTitle),
                        if ((input.summary != null) && (input.summary.debitDeadline != null)) ResourceString(ResourceIds.cessionEcheanceDate, input.summary.debitDeadlineDay) else ResourceString(ResourceIds.cessionNoEcheance), null)
                }
                input.paymentInfo.paymentDate != null -> {
                    Triple(ResourceString(ResourceIds.cessionTitle), ResourceString(ResourceIds.cessionDueDate, input.paymentInfo.paymentDateDay), false)
                }

                else -> {
                    Triple(ResourceString(ResourceIds.cessionDefaultTitle), ResourceString(ResourceIds.cessionDefaultMessage), false)
                }
        }
        // Uses the type label with the day/month period when the invoice has a type, else the raw
        // invoice date, with an empty string when that is absent.
        val messageUiText = input.invoiceType?.let {
            ResourceString(
                ResourceIds.factureTypeAndPeriod, it.label ?: "",
                input.dayMonthDate ?: ""
            )
        } ?: PlainText(input.invoiceDate ?: "")
        // The price falls back from the summary total to the payment-info total, then to an empty
        // string.
        return FactureData(
            isAvoir = input.invoiceType?.isAmendment ?: false,
            price = PlainText(
                input.summary?.totalAmount ?: input.paymentInfo?.totalAmount ?: ""
            ),
            description = combineMessages(paymentMessage, messageUiText),
            libelleComplementaire = input.summary?.takeIf {
                // The complementary label is set only when carriedLabel is non-empty; an empty or
                // null label leaves it null.
                it.carriedLabel?.isNotEmpty() == true
            }?.carriedLabel?.let {
                PlainText(it)
            },
            payButtonText = promoMessage.takeIf { showPdfPictos },
            formattedDate = input.invoiceDate ?: "",
            numero = input.invoiceNumber,
            showDetailedFactureButton = result.canAccessFadetPdf() && input.hasFadetPdf(),
            isOK = isPastPayment,
            type = input.invoiceType.toFactureType()
        )
    }
    
    /**
     * Maps kinds to screen types: ABO is monthly, FL is location, AV and AM are both credit notes.
     * FM, FA, AUTRE and a null kind all get the generic "other" resource label and ignore the
     * type's own label.
     */
    private fun InvoiceType.toFactureType(): FactureType = when (kind) {
        null -> {
            FactureType.OtherFacture(ResourceString(
                ResourceIds.otherFactureLabel,
            ))
        }
        InvoiceKind.ABO -> FactureType.FactureMensuelle(label.toPlainText())
        InvoiceKind.FL  -> FactureType.FactureLocation(label.toPlainText())
        InvoiceKind.AV  -> FactureType.AvoirFacture(label.toPlainText())
        InvoiceKind.AM  -> FactureType.AvoirFacture(label.toPlainText())
        InvoiceKind.FM, InvoiceKind.FA, InvoiceKind.AUTRE -> {
            FactureType.OtherFacture(ResourceString(
                ResourceIds.otherFactureLabel,
            ))
        }
    }

    // Rendering CustomerAccount data
    // ==============================

    private fun buildEmptyState(message: String?): ErrorViewData {
        // A non-empty server message replaces the default empty-list text; null or "" uses the
        // resource message.
        return if (message != null && message.length > 0)
            ErrorViewData(ResourceString(ResourceIds.emptyFacturesTitle), PlainText(message), DrawableIds.icFacture)
        else
            ErrorViewData(ResourceString(ResourceIds.emptyFacturesTitle), ResourceString(ResourceIds.emptyFacturesMessage), DrawableIds.icFacture)
    }

    /**
     * The order matters. Invoices are stored first, then the flags are set and the lists rebuilt,
     * and only then are the alerts raised and the subclass notified.
     */
    private fun renderResult() {
        val result = result
        if (result != null) {
            FacturesStore.store(result.invoices)

            // Both flags turn false together only when the count is exactly 4. Any other value, or
            // a null controller (null is not 4), leaves them true.
            setPaymentAvailable(!(factureDetail?.getRetryCount() == 4))
            morePages.value = factureDetail?.getRetryCount() != 4
            renderResultData(result)
            // The agency alert is tried before the late-payment alert. Since showDialog clears
            // isActive, an account with both shows only the agency dialog.
            if (result.hasCollectionAgencies() && result.firstCollectionAgency != null) {
                showSecondError()
            }
            if (result.hasLatePayment()){
                showFactureError()
            }

            // For the secondary brand on a mobile line, warnings are emptied and onDataRendered is
            // skipped.
            if (FeatureFlags.isSecondaryBrand()){
                val subscription = getSessionLine()
                if (subscription?.lineType is LineType.MobileLine){
                    warnings.clear()
                    return
                }
            }
            onDataRendered()
        } else {
            // A null result shows the generic error with no message.
            setError(createErrorData(null))
        }
    }

    /**
     * Fills every piece of screen state from one account.
     */
    private fun renderResultData(result: CustomerAccount) {
        setListLoading(false)

        val factures = result.invoices
        // Returns before touching anything else, so the headline bill, list, labels, notice and
        // financings keep their previous values.
        if (factures.isEmpty()) {
            setError(buildEmptyState(null))
            return
        }

        clearLoading()

        // The first invoice becomes the headline with PDF pictograms; the list entries are built
        // without them.
        setLastFacture(buildFacture(result.firstInvoice, result, true))

        // Only the first agency is used. The text starts with the intro, then adds each non-empty
        // field (name, address, phone, files) followed by a blank line. An account without
        // agencies clears the notice.
        if (result.hasCollectionAgencies()) {
            val firstCommunication = JoinedText(arrayOf(ResourceString(ResourceIds.recouvrementIntro), PlainText("\n")))
            result.firstCollectionAgency?.let {
                if (!it.name.isNullOrEmpty()) {
                    firstCommunication.appendAll(ResourceString(ResourceIds.recouvrementFirstInfo, it.name), PlainText("\n\n"))
                }
                if (!it.fullAddress.isNullOrEmpty()) {
                    firstCommunication.appendAll(ResourceString(ResourceIds.recouvrementSecondInfo, it.fullAddress), PlainText("\n\n"))
                }
                if (!it.phoneNumber.isNullOrEmpty()) {
                    firstCommunication.appendAll(ResourceString(ResourceIds.recouvrementThirdInfo, it.phoneNumber), PlainText("\n\n"))
                }
                if (!it.filesText.isNullOrEmpty()) {
                    firstCommunication.appendAll(ResourceString(ResourceIds.recouvrementFourthInfo, it.filesText), PlainText("\n\n"))
                }
            }
            setRecouvrement(
                RecouvrementData(
                    ResourceString(ResourceIds.recouvrementTitle),
                    firstCommunication)
            )
        } else {
            setRecouvrement(null)
        }

        // Swaps the contents of the observed list in place, so the UI holding the same
        // SnapshotStateList sees the change.
        this.factures.replaceAll(factures.map {
            buildFacture(it, result, false)
        })

        // Labels are added only when the account has a non-ABO invoice. Each add builds a new
        // TreeSet because reassigning the same set would not register as a state change.
        if (result.hasNonAboInvoice()) {
            if (!result.subscriptionNumber.isNullOrEmpty()) {
                setLabels(TreeSet(getLabels()).apply {
                    add(FactureType.FactureMensuelle(result.subscriptionNumber.toPlainText()))
                })
            }
            if (result.hasFlInvoice()) {
                if (!result.flNumber.isNullOrEmpty()) {
                    setLabels(TreeSet(getLabels()).apply {
                        add(FactureType.FactureLocation(result.flNumber.toPlainText()))
                    })
                }
            }
            if (result.hasAmendment()) {
                if (!result.amendmentNumber.isNullOrEmpty()) {
                    setLabels(TreeSet(getLabels()).apply {
                        add(FactureType.AvoirFacture(result.amendmentNumber.toPlainText()))
                    })
                }
            }
            if (result.hasOtherInvoiceKind()) {
              setLabels(TreeSet(getLabels()).apply {
                  add(FactureType.OtherFacture(ResourceString(
                      ResourceIds.otherFactureLabel,
                  )))
              })
            }
        }

        // Set or cleared on every render, so a stale message never remains.
        val warning = if (result.hasPaymentFacility()) ResourceString(ResourceIds.facturesWarning) else null
        setInfoMessage(warning)

        // afficher les financements
        if (result.hasFinancings()) {
            // Each financing becomes a link row: title and text become labels, the order number
            // becomes the link and the financing type becomes the page reference. An account with
            // no financings empties the list.
            this.financements.replaceAll((result.financings as List<Financing>).map {
                MonCompteLinkModel(
                    label = it.title?.toPlainText(),
                    subLabel = it.text?.toPlainText(),
                    link = it.orderNumber,
                    linkPageRef = it.financingType,
                    onClick = { _, _ -> }
                )
            })
        } else {
            this.financements.clear()
        }
    }

    // Click handlers
    // ==============

    private fun handleDetailPdfClick(v: Click.ShowFactureDetailPDFClick) {
        // Detail PDFs always use type 2.
        requestPdfDownload(2, v.numeroFacture, "ws_facture_mobile_pdf_v2.5")
        analytics.sendCustomEvent("user_action", "facture_detail_pdf", null)
    }

    private fun handlePdfClick(v: Click.ShowFacturePDFClick) {
        val subscription = getSessionLine()
        // Type 3 for a fixed line, 1 otherwise, including when no line is in the session.
        var type = if (subscription?.lineType is LineType.FixedLine) 3 else 1
        requestPdfDownload(type, v.numeroFacture, "ws_facture_mobile_pdf_v2.5")
        analytics.sendCustomEvent("user_action", "facture_pdf", null)
    }

    private fun handleFinancementLinkClick(v: Click.FinancementLinkClick) {
        val args = Bundle()
        // Either value may be null; Bundle stores it as given.
        args.putString("refCommande", v.refCommande)
        args.putString("typeFinancement", v.typeFinancement)
        navigateTo("/factures/financement", args)
    }

    private fun handleLocationClick() {
        analytics.sendCustomEvent("user_action", "open_link", "facture_mobile_location")
        navigateTo("/factures/location", null)
    }

    /**
     * Data is stored every time, but the screen is re-rendered only when isNewData accepts it. An
     * error without data shows an error screen only if nothing was loaded before. A not-found
     * response with a message shows the empty state using that message. Other web-service errors
     * show their message, and any other failure shows the generic error.
     */
    override fun onResult(e: Resource<CustomerAccount>?) {
        // A null resource reads as unset and falls through to the final branch.
        val fetchStatus: FetchState? = e?.status ?: FetchState.unset
        val data = e?.data
        if (data != null) {
            resetLoading()
            result = data
            if (isNewData(data)) {
                renderResult()
            } else {
                clearLoading()
            }
        } else if (fetchStatus == FetchState.error) {
            if (result == null) {
                val ex = e?.error
                if (ex is WebServiceException) {
                    val message: String? = ex.errorMessage
                    if (ResponseBodyParser.isNotFoundWithMessage(ex)) {
                        setError(buildEmptyState(message))
                    } else {
                        setError(createErrorData(message))
                    }
                } else {
                    setError(createErrorData(null))
                }
            }
        } else {
            //nothing to show by default ^^
            resetLoading()
        }
        // Screen loading is on only while fetching and toolbar progress only while updating. While
        // fetching, the loading state is reset once more after these flags are set.
        setLoading(fetchStatus == FetchState.fetching)
        showToolbarProgress(fetchStatus == FetchState.updating)
        if (fetchStatus == FetchState.fetching) {
            resetLoading()
        }
    }

    // DataCallback
    // ============
    override fun onProgress(callbackResult: Any?, callbackParams: Array<Any?>?) {
        // Progress is not displayed; only the callback type is checked
        callbackParams?.get(0) as Int
    }

    /**
     * Only request code 5, the PDF download, is handled. callbackParams[0] must hold an Int code,
     * and the result must be the downloaded file's path as a String. Anything else shows the
     * download warning.
     */
    override fun onSuccess(callbackResult: Any?, vararg callbackParams: Any?) {
        val type = callbackParams[0] as Int
        when (type) {
            5 -> {
                val path = callbackResult as? String
                if (path == null) {
                    showWarningMessage(ResourceString(ResourceIds.pdfDownloadError))
                    return
                }
                IntentLauncher.openPdf(getSelfcareApplication(), path,
                    SimpleEvent("user_action", "pdf_viewer", null)
                )
                analytics.track(PageEvent("Accueil", "FacturesPDF"))
            }
        }
    }

    /**
     * Shows the same warning as a missing path and logs the failure under the pdf_viewer action.
     */
    override fun onError(e: Exception?, vararg callbackParams: Any?) {
        val type = callbackParams[0] as Int
        when (type) {
            5 -> {
                showWarningMessage(ResourceString(ResourceIds.pdfDownloadError))
                analytics.sendCustomEvent("user_action", "pdf_viewer", "not_ok")
            }
        }
    }

    /**
     * Picks the billing page by brand, then by line type; when the type is neither mobile nor
     * fixed, or no line exists, the mobile page is used. Brands not listed get an empty string,
     * which is still passed to the launcher.
     */
    private fun openBillingWebsite() {
        val url: String

        val subscription = getSessionLine()

        url = when (AppConfig.brand) {
            Brand.SFR_MON_COMPTE -> when (subscription?.lineType) {
                is LineType.MobileLine -> "https://c.operator.example/app-bill-mobile"
                is LineType.FixedLine  -> "https://c.operator.example/app-bill-fixed"
                else -> "https://c.operator.example/app-bill-mobile"
            }
            Brand.RED_ET_MOI -> when (subscription?.lineType) {
                is LineType.MobileLine -> "https://c.operator.example/app2-bill-mobile"
                is LineType.FixedLine  -> "https://c.operator.example/app2-bill-fixed"
                else -> "https://c.operator.example/app2-bill-mobile"
            }
            else -> ""
        }
        IntentLauncher.openUrlTrackedWithCallback(getSelfcareApplication(), url,
            UserActionEvent(url),
            null)
    }

    /**
     * Written as a when expression over the sealed Click, so it must cover every case.
     * MementoClick hands its id to navigateToLink.
     */
    fun onClick(click: Click) = when (click) {
        is Click.ShowFactureDetailClick -> openFactureDetail(click)
        is Click.ShowFacturePDFClick -> handlePdfClick(click)
        is Click.ShowFactureDetailPDFClick -> handleDetailPdfClick(click)
        Click.MoreFacturesClick -> showMoreFactures()
        is Click.FinancementLinkClick -> handleFinancementLinkClick(click)
        Click.LocationClick -> handleLocationClick()
        Click.OpenBillingAppClick -> openBillingWebsite()
        is Click.MementoClick -> navigateToLink(click.id, null)
    }

    /**
     * The session's current line, read fresh on each call; the PDF type, the brand check and the
     * billing page all depend on it.
     */
    protected fun getSessionLine():Line? = session.getCurrentStateItem()

    protected fun getAccount():Session = session.getCurrentState()

    /**
     * A retry count of 1 builds a result flow that honours force. Any other count reuses
     * load(false), wrapped so only non-empty values flow, and ignores force. A null controller
     * yields no flow.
     */
    override fun fetchData(force: Boolean): Flow<Resource<CustomerAccount>>? {
        val detail = factureDetail
        if (detail != null) {
            val state = detail.getRetryCount()
            if (state == 1) {
                return detail.createResultFlow(force)
            } else {
                return detail.load(false)?.asNotEmptyFlow()
            }
        }
        return null
    }
}
