/*
 * Builds the state of a personal-information screen from a loaded contract model, and routes the
 * user's edit taps either to in-app screens or to external URLs. The base class is expected to
 * call fetchData, which asks the controller for the current session's contract. It then calls
 * onDataLoaded, which fills the warning, identity, billing, privacy and help cards in a single
 * state copy, while onError only ends the loading state. The current line, session and account
 * come from the application's line-selection controller and decide which rows appear and whether
 * they can be edited. Each edit tap builds a ContactRequest whose label names the destination, and
 * launchEdit turns that label into an external URL launch or an in-app navigation.
 */
package app.jalveren

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.account.MonCompteLinkModel
import app.account.Session
import animation.BundleAnimations.AnimationExtras
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import brand.Brand
import flavor.FeatureFlags
import app.config2.UiConstants
import app.contact.PersonalInfoCard
import app.contact.PersonalInfoCardUiModel
import app.contact.PersonalInfoItem
import app.contact.PersonalInfoPrivacyCard
import app.contact.PersonalInfoUiState
import app.brirenex.IntentLauncher
import app.activation5.LineType
import app.loading.LoadState
import app.model.contact.ContactRequest
import app.model.contact.ContractModel
import app.navigation2.BaseViewModel
import app.resources.R
import app.resources.SelfcareApplication
import app.telecom.Line
import app.telecom.User
import app.util2.asNotEmptyFlow
import app.webview.LinkBuilder
import analytics.SimpleEvent
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.selfcare.data.controller.PersonalInfoController
import contact.ContactInfoEditFragment
import design.help.DesignHelpEntry
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation2.Resource
import privacy.PrivacySdk

/**
 * ViewModel for the personal information screen.
 *
 * Loads contract data via [PersonalInfoController] and assembles UI-ready models
 * for identity, payment, privacy, and help sections.
 */
class JalveRenViewModel(
    private val application: SelfcareApplication,
    private val infoManager: PersonalInfoController
) : BaseViewModel<ContractModel>(
    application,
    ComposeScreenData(
        isLoading = true,
        data = PersonalInfoUiState(
            LoadState.LOADING,
            null,
            null,
            null,
            null,
            emptyList<DesignHelpEntry>().toImmutableList()
        )
    )
) {

    /** Privacy session selected by the user, cleared by [clearSession]. */
    var session: PrivacySession? by mutableStateOf<PrivacySession?>(null)
        /**
         * Writes go only through selectSession, so outside code can read the value or clear it
         * through clearSession but cannot set it; because it is Compose state, the screen reading
         * it recomposes on change.
         */
        private set

    /**
     * All three lazy values are read from the line-selection controller on first access and then
     * cached for the ViewModel's lifetime, so a later change of selection in the controller is not
     * seen by this instance.
     */
    private val contract: User? by lazy { application.extractContract() }
    private val userParams: Session? by lazy { application.extractUserParams() }
    private val userInfo: Line? by lazy { application.extractUserInfo() }

    /**
     * The lazy delegates are declared above this block, so they already exist if observeData
     * reaches fetchData or onDataLoaded straight away.
     */
    init {
        observeData()
    }

    // ========================================
    // Overrides
    // ========================================

    override fun fetchData(forceReload: Boolean): Flow<Resource<ContractModel>>? =
        infoManager.forContract(userParams).loadData(forceReload).asNotEmptyFlow()

    /**
     * Work runs in viewModelScope because loadEditItems suspends on a background session check;
     * the state is copied only after that finishes, so every card appears in the same update. The
     * initialState flag is not used here.
     */
    override fun onDataLoaded(data: ContractModel, initialState: Boolean) {
        viewModelScope.launch {
            // When the contract's isEmailSecoursVerified is true the privacy card is null and no
            // session check runs; when it is false or the contract is missing, the card is built.
            val privacyEntries = if (contract?.isEmailSecoursVerified == true) null else loadEditItems(data)
            // The warning card, identity card and help list are rebuilt on every load from the
            // same data and cached line values.
            runOnUi { current ->
                current.copy(
                    dataState = LoadState.LOADED,
                    warningCard = getHeaderAction(),
                    contactInfo = getIdentitySection(data),
                    billingInfo = if (userInfo?.lineType !is LineType.MobileLine.MobilePrepaid) {
                        // Any line type except prepaid mobile gets a billing card, including a
                        // missing line, because a null lineType is not a MobilePrepaid.
                        getPaymentSection(data)
                    } else {
                        null
                    },
                    privacyCard = privacyEntries,
                    helpCard = getHelpItems(),
                )
            }
        }
    }

    /**
     * After the base handling, only dataState changes, so the loading indicator stops while the
     * cards keep their earlier values, which are all null on a first failed load.
     */
    override fun onError(data: ContractModel?, error: Throwable?) {
        super.onError(data, error)
        runOnUi { it.copy(dataState = LoadState.LOADED) }
    }

    // ========================================
    // Public API
    // ========================================

    /** Replaces the screen's state with the one the block makes from the current one. */
    private fun runOnUi(block: (PersonalInfoUiState) -> PersonalInfoUiState) =
        updateScreenData { block(it as PersonalInfoUiState) }

    /** Clears the selected privacy session. */
    fun clearSession() {
        // Goes through the same setter as the habilitations row, so a cleared session has the same
        // effect as never having picked one.
        selectSession(null)
    }

    // ========================================
    // Card assembly
    // ========================================

    private fun getIdentitySection(data: ContractModel): PersonalInfoCard {
        // Rows appear in the order they are appended: holder, contact address, e-mail, mobile,
        // landline, then the optional SIRET reminder.
        val items = mutableListOf<PersonalInfoItem>()

        // The holder row is the only contact row that is skipped when its value is null; the other
        // four are always added, even with a null value.
        if (data.holderName != null) {
            // Rows use `contract?.isEmailSecoursVerified == false`, so they are editable only when the contract is
            // present and not isW. A missing contract makes them read-only.
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_titulaire,
                itemValue = data.holderName,
                editable = contract?.isEmailSecoursVerified == false,
                infoCard = null,
                onClick = ::openChangeTitulaire,
            )
        }

        // A null contact address gives a null value rather than a skipped row, since fullString is
        // reached only through the safe call.
        items += PersonalInfoItem(
            itemName = R.string.info_perso_label_adresse_contact,
            itemValue = data.contactAddress?.fullString(),
            editable = contract?.isEmailSecoursVerified == false,
            infoCard = null,
            onClick = ::openAddressContactEdit,
        )

        items += PersonalInfoItem(
            itemName = R.string.info_perso_label_email_contact,
            itemValue = data.contactEmail,
            editable = contract?.isEmailSecoursVerified == false,
            infoCard = null,
            onClick = ::openEmailContactEdit,
        )

        items += PersonalInfoItem(
            itemName = R.string.info_perso_label_mobile_contact,
            itemValue = data.mobilePhone,
            editable = contract?.isEmailSecoursVerified == false,
            infoCard = null,
            onClick = ::openMobileContactEdit,
        )

        items += PersonalInfoItem(
            itemName = R.string.info_perso_label_fixe_contact,
            itemValue = data.landLinePhone,
            editable = contract?.isEmailSecoursVerified == false,
            infoCard = null,
            onClick = ::openFixeContactEdit,
        )

        // Branch order matters because MobileDataOnly is itself a MobileLine: a data-only line on
        // a non-primary brand matches the earlier branch and gets no URL, while any other mobile
        // line on that brand gets one. Fixed lines always get a URL, and a missing or other line
        // type gets none.
        val siretUrl = when (userInfo?.lineType) {
            is LineType.FixedLine -> if (!FeatureFlags.isPrimaryBrand()) {
                "https://c.operator.example/RedappSiret"
            } else {
                "https://c.operator.example/MCappsiret"
            }
            is LineType.MobileLine.MobileDataOnly -> if (FeatureFlags.isPrimaryBrand()) "https://c.operator.example/MCappsiret" else null
            is LineType.MobileLine -> if (!FeatureFlags.isPrimaryBrand()) {
                "https://c.operator.example/RedappSiret"
            } else {
                "https://c.operator.example/MCappsiret"
            }
            else -> null
        }
        // The SIRET row exists only when a URL was chosen; its text is a resource string formatted
        // with the first-person possessive form, and a tap opens the URL through navigateToLink.
        siretUrl?.let { url ->
            items += PersonalInfoItem(
                itemName = R.string.info_perso_rappel_siret_label,
                itemValue = application.getString(
                    R.string.info_perso_rappel_siret_text,
                    application.getString(PossessiveForm.ME.getStringId(true))
                ),
                editable = contract?.isEmailSecoursVerified == false,
                infoCard = null,
                onClick = { navigateToLinkAndClose(url) },
            )
        }

        // The list is copied to an immutable list so the UI state cannot change after it is
        // published.
        return PersonalInfoCard(
            title = R.string.info_perso_label_identite_titre,
            items = items.toImmutableList(),
        )
    }

    /**
     * The `when` over the colour scheme has no else branch, so it must cover every Brand value for
     * the code to compile. The chosen URL becomes the request label, and since it starts with
     * "http" launchEdit opens it externally rather than navigating.
     */
    private fun openChangeTitulaire() {
        val url = when (UiConstants.colorScheme) {
            Brand.SFR_MON_COMPTE -> "https://c.operator.example/MCappchangementtitu"
            Brand.RED_ET_MOI -> "https://c.operator.example/Redappchangementtitu"
        }
        val request = ContactRequest.Builder().withLabel(url).build()
        launchEdit(request)
    }

    /**
     * The four contact editors share one in-app route and differ only in the TypeEdition argument
     * that ContactInfoEditFragment puts into the bundle.
     */
    private fun openAddressContactEdit() {
        navigateTo(
            link = "/perso/edition/contact",
            bundle = ContactInfoEditFragment.createArguments(TypeEdition.ADRESSE_CONTACT)
        )
    }

    /**
     * Same route as the address editor; only the edition type tells the fragment to edit the
     * contact e-mail.
     */
    private fun openEmailContactEdit() {
        navigateTo(
            link = "/perso/edition/contact",
            bundle = ContactInfoEditFragment.createArguments(TypeEdition.EMAIL_CONTACT)
        )
    }

    /**
     * Same route again, with the edition type for the mobile contact number.
     */
    private fun openMobileContactEdit() {
        navigateTo(
            link = "/perso/edition/contact",
            bundle = ContactInfoEditFragment.createArguments(TypeEdition.NUMERO_MOBILE_CONTACT)
        )
    }

    /**
     * Same route again, with the edition type for the landline contact number.
     */
    private fun openFixeContactEdit() {
        navigateTo(
            link = "/perso/edition/contact",
            bundle = ContactInfoEditFragment.createArguments(TypeEdition.NUMERO_FIXE_CONTACT)
        )
    }

    /**
     * Forwards the SIRET link with no extra parameters.
     */
    private fun navigateToLinkAndClose(url: String) {
        navigateToLink(url, null)
    }

    /**
     * A MobileBox4G line gets no help entry. Otherwise the first brand flag that holds decides the
     * entry, and if neither flag holds the list stays empty.
     */
    private fun getHelpItems(): ImmutableList<DesignHelpEntry> {
        val helpList = mutableListOf<DesignHelpEntry>()
        // This check returns early, before any brand check, so the box case overrides both brands.
        if (userInfo?.lineType is LineType.MobileLine.MobileBox4G) {
            return helpList.toImmutableList()
        }
        when {
            // For the primary brand, the entry is added only when a line exists, because its
            // assistance link is built from that line's type and status.
            FeatureFlags.isPrimaryBrand() -> userInfo?.let { line ->
                helpList += DesignHelpEntry(
                    label = UiText.ResourceString(
                        resId = R.string.help_tooltip_help_label,
                    ),
                    link = LinkBuilder.assistanceUrl(line.lineType, line.lineStatus),
                    linkPageRef = "InfosPerso",
                    onClick = ::navigateToLink
                )
            }

            // For the secondary brand, the link is a fixed assistance path that does not depend on
            // the line, so it is added even when no line is selected.
            FeatureFlags.isSecondaryBrand() -> helpList += DesignHelpEntry(
                label = UiText.ResourceString(
                    resId = R.string.util_help,
                ),
                link = LinkBuilder.assistanceUrlPath(
                    "https://c.operator.example/RedappAssistanceMesInfosPerso",
                ),
                linkPageRef = "InfosPerso",
                onClick = ::navigateToLink
            )
        }
        // The result holds zero or one entry.
        return helpList.toImmutableList()
    }

    /**
     * The warning card appears under exactly the condition that makes rows read-only and removes
     * the privacy card: the contract's isEmailSecoursVerified is true.
     */
    private fun getHeaderAction(): PersonalInfoCardUiModel? = if (contract?.isEmailSecoursVerified == true) {
        PersonalInfoCardUiModel(
            title = R.string.info_perso_silver_pro_title,
            content = R.string.info_perso_silver_pro_text,
            link = null,
            icon = R.drawable.common_ic_review_2,
        )
    } else {
        null
    }

    /**
     * Builds the privacy-rights card in a fixed order: documents, directory, optional
     * habilitations, then rights request. It suspends only for the session status check.
     */
    private suspend fun loadEditItems(data: ContractModel): PersonalInfoPrivacyCard {
        val title = R.string.info_perso_bloc_title_exercer_droits
        // The subtitle is a resource string formatted with the contract number from the loaded
        // data.
        val subTitle = application.getString(R.string.cgv_code_client, data.contractNumber)
        val items = mutableListOf<MonCompteLinkModel>()

        // This row uses an in-app route, so openLinkInApp navigates to it with no bundle.
        items += MonCompteLinkModel(
            link = "/perso/docs",
            onClick = ::openLinkInApp,
            label = UiText.ResourceString(
                R.string.info_perso_gerer_abonnement,
                UiText.ResourceString(PossessiveForm.MES.getStringId(false))
            ),
            subLabel = UiText.ResourceString(
                R.string.mc_document_label,
                UiText.ResourceString(PossessiveForm.MES.getStringId(false))
            ),
        )

        // The first branch returns null for a missing line, which is why the later branches can
        // use `!!`. The inner `when` expressions list FixedLine, MobileLine and UnknownLine with
        // no else branch, so those three must cover every LineType.
        val annuaireUrl = when {
            userInfo == null -> null
            FeatureFlags.isPrimaryBrand() -> when (userInfo!!.lineType) {
                is LineType.FixedLine -> "https://c.operator.example/MCappannuairefixe"
                is LineType.MobileLine -> "https://c.operator.example/MCappannuairemobile"
                is LineType.UnknownLine -> null
            }

            FeatureFlags.isSecondaryBrand() -> when (userInfo!!.lineType) {
                is LineType.FixedLine -> "https://c.operator.example/RedappAnnuairefixe"
                is LineType.MobileLine -> "https://c.operator.example/RedappAnnuairemobile"
                is LineType.UnknownLine -> null
            }

            else -> null
        }
        // The directory row is appended in every case, whatever annuaireUrl turned out to be.
        items += MonCompteLinkModel(
            link = annuaireUrl,
            onClick = ::openExternalUrl,
            labelResId = R.string.info_perso_annuaire_label,
        )

        // The privacy session is derived from the cached session's account. With no session or
        // account, the habilitations row is skipped and no check runs.
        val provider = userParams?.account?.toPrivacySession()
        if (provider != null) {
            // The SDK status check runs on the IO dispatcher so the coroutine started on the main
            // scope does not block the UI thread while it waits.
            val hasSession = withContext(Dispatchers.IO) {
                PrivacySdk.getInstance().checkSessionStatus(provider)
            }
            // Only a true result adds the row, so false or null both hide it. Tapping the row
            // stores the session, and the screen observes it through the session property.
            if (hasSession == true) {
                items += MonCompteLinkModel(
                    link = null,
                    onClick = { _, _ -> selectSession(provider) },
                    label = UiText.ResourceString(
                        R.string.info_perso_label_onglet_habilitations,
                        UiText.ResourceString(PossessiveForm.MES.getStringId(false))
                    ),
                )
            }
        }

        // The rights link is chosen by brand in the same flag order as the help entries.
        val rgpdUrl = when {
            FeatureFlags.isPrimaryBrand() -> "https://c.operator.example/MCappexercerdroits"
            FeatureFlags.isSecondaryBrand() -> "https://c.operator.example/RedappExercerdroits"
            else -> ""
        }
        // This link is opened through navigateToLink rather than the in-app route used for
        // documents.
        items += MonCompteLinkModel(
            link = rgpdUrl,
            onClick = ::openLinkInternal,
            label = UiText.ResourceString(
                R.string.info_perso_rgpd_label,
                UiText.ResourceString(PossessiveForm.MES.getStringId(false))
            ),
        )

        return PersonalInfoPrivacyCard(
            title = title,
            subTitle = subTitle,
            items = items.toImmutableList(),
        )
    }

    /**
     * This adapter and the next two match the (link, params) click signature of MonCompteLinkModel
     * and drop the second argument.
     */
    private fun openLinkInternal(link: String, params: String?) {
        navigateToLink(link, null)
    }

    private fun openLinkInApp(link: String, interceptParams: String?) {
        navigateTo(link, null)
    }

    /**
     * Blank links are ignored. Otherwise the URL is opened through IntentLauncher together with an
     * analytics event that carries the link.
     */
    private fun openExternalUrl(link: String, interceptParams: String?) {
        if (!link.isBlank()) {
            IntentLauncher.openUrlTracked(
                application,
                link,
                SimpleEvent("user_action", "open_url", link)
            )
        }
    }

    /**
     * This is the single writer of session, used both by the habilitations row and by
     * clearSession.
     */
    private fun selectSession(privacySession: PrivacySession?) {
        session = privacySession
    }

    /**
     * The billing rows depend on whether paymentType is "IBAN", which moves the editable row from
     * the payment mode to the bank details. The card number, billing address, billing e-mail and
     * e-mail sending rows follow for both kinds.
     */
    private fun getPaymentSection(data: ContractModel): PersonalInfoCard {
        val title = R.string.info_perso_bloc_title_facturation

        val items = mutableListOf<PersonalInfoItem>()

        // A single payment request is built up front and shared by both branches. Its label is an
        // in-app path, so launchEdit navigates with the request in the bundle.
        val paymentRequest = ContactRequest.Builder()
            .withPayload(data.paymentMode)
            .withCategory(ContactRequest.RequestCategory.PAIEMENT)
            .withLabel("/perso/edition/coord_banc")
            .withNotifyByEmail(true)
            .withNotifySms(false)
            .build()
        // For example, a card payment shows an editable payment mode with an info card, plus
        // read-only mandate and bank rows; an "IBAN" payment shows a read-only mode and editable
        // bank details.
        if (data.paymentType != "IBAN") {
            data.paymentMode?.let {
                // The info card under the payment mode appears only when the row is editable.
                val editable = contract?.isEmailSecoursVerified == false
                val cardToDisplay = if (editable) {
                    PersonalInfoCardUiModel(
                        title = R.string.hint_info_perso_mode_paiement,
                        content = null,
                        link = R.string.info_perso_mode_paiement_link,
                        icon = R.drawable.ic_held,
                    )
                } else {
                    null
                }
                items += PersonalInfoItem(
                    itemName = R.string.info_perso_mode_paiement_label,
                    itemValue = it,
                    editable = editable,
                    infoCard = cardToDisplay,
                    onClick = { showConfirmationDialog(paymentRequest) },
                )
            }
            data.mandateReference?.let {
                items += PersonalInfoItem(
                    itemName = R.string.info_perso_label_ref_mandat,
                    itemValue = it,
                    editable = false,
                )
            }
            data.bankDetails?.let {
                items += PersonalInfoItem(
                    itemName = R.string.bank_detail_resume_title,
                    itemValue = it,
                    editable = false,
                )
            }
        } else {
            // In the IBAN branch, the payment mode and mandate are always read-only; only the bank
            // details row can open the shared payment request.
            data.paymentMode?.let {
                items += PersonalInfoItem(
                    itemName = R.string.info_perso_mode_paiement_label,
                    itemValue = it,
                    editable = false,
                )
            }
            data.mandateReference?.let {
                items += PersonalInfoItem(
                    itemName = R.string.info_perso_label_ref_mandat,
                    itemValue = it,
                    editable = false,
                )
            }
            data.bankDetails?.let {
                items += PersonalInfoItem(
                    itemName = R.string.bank_detail_resume_title,
                    itemValue = it,
                    editable = contract?.isEmailSecoursVerified == false,
                    onClick = { launch(paymentRequest) },
                )
            }
        }

        // The card reference is shown read-only whenever it is present, whatever the payment type.
        data.referenceCb?.let {
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_num_cb,
                itemValue = it,
                editable = false,
            )
        }

        // Mobile lines always get a billing address row, even with a null value, and a tap opens
        // the address edit. Other lines get a read-only row only when an address exists.
        if (userInfo?.lineType is LineType.MobileLine) {
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_adresse_facturation,
                itemValue = data.billingAddress?.fullString(),
                editable = contract?.isEmailSecoursVerified == false,
                infoCard = null,
                onClick = { launch(data) },
            )
        } else if (data.billingAddress != null) {
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_adresse_facturation,
                itemValue = data.billingAddress?.fullString(),
                editable = false,
            )
        }

        // The billing e-mail row, its warning and its tracking event apply only to mobile lines.
        if (userInfo?.lineType is LineType.MobileLine) {
            // noreply is true only when the billing e-mail equals this fixed placeholder address
            // exactly.
            val noreply = "noreply@operator.example" == data.billingEmail
            val maileriesCardModelId = if (noreply) {
                PersonalInfoCardUiModel(
                    title = R.string.util_warning,
                    content = R.string.sheetbox_error_email_facture_text,
                    link = null,
                    icon = R.drawable.ic_held,
                )
            } else {
                null
            }
            // The row is skipped when there is no billing e-mail. The warning card shows only for
            // the placeholder on an editable row. The tap passes noreply so the edit form starts
            // empty instead of showing the placeholder.
            data.billingEmail?.let {
                val editable = contract?.isEmailSecoursVerified == false
                items += PersonalInfoItem(
                    itemName = R.string.info_perso_label_email_facturation,
                    itemValue = it,
                    editable = editable,
                    infoCard = if (noreply && contract?.isEmailSecoursVerified == false) {
                        maileriesCardModelId
                    } else {
                        null
                    },
                    onClick = { launch(clicked = noreply, data) },
                )
            }
            // The checks run in order, so the placeholder is reported before null or empty. For
            // example, a null e-mail sends "(null)" and any other address sends "perso". An event
            // is sent each time this section is built for a mobile line.
            val value = when {
                noreply -> "noreply"
                data.billingEmail == null -> "(null)"
                data.billingEmail == "" -> "(empty)"
                else -> "perso"
            }
            application.controller.statisticsTracker.track(
                SimpleEvent("data_perso_get", "email_facturation", value)
            )
        }

        // E-mail sending status
        if (data.isBillingEmailEmpty()) {
            // When the billing e-mail is empty, this row is read-only and has no card; its value
            // is the "active" string if the contact e-mail is also empty and the "inactive" string
            // otherwise.
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_envoi_mail_titre,
                itemResValue = if (data.isContactEmailEmpty()) {
                    R.string.info_perso_envoi_email_active
                } else {
                    R.string.info_perso_envoi_email_inactive
                },
                editable = false,
                infoCard = null,
                onClick = ::noOp,
            )
        } else if (data.isContactEmailEmpty()) {
            // With a billing e-mail present but no contact e-mail, the row shows the "active"
            // string. It carries the attention card only when editable, and a tap opens the
            // paper-free subscription.
            val editable = contract?.isEmailSecoursVerified == false
            val mailEmptyCardModelId = PersonalInfoCardUiModel(
                title = R.string.info_perso_envoi_email_attention_title,
                content = R.string.info_perso_envoi_email_attention_text,
                link = R.string.gdf_click_here_key,
                icon = R.drawable.ic_held,
            )
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_envoi_mail_titre,
                itemResValue = R.string.info_perso_envoi_email_active,
                editable = editable,
                infoCard = if (editable) mailEmptyCardModelId else null,
                onClick = { subscribeDemat(data) },
            )
        } else {
            // When both e-mails are present, the row is read-only and shows the "inactive" string.
            items += PersonalInfoItem(
                itemName = R.string.info_perso_label_envoi_mail_titre,
                itemResValue = R.string.info_perso_envoi_email_inactive,
                editable = false,
            )
        }

        // This card is omitted entirely for prepaid mobile lines in onDataLoaded.
        return PersonalInfoCard(
            title = title,
            items = items.toImmutableList(),
        )
    }

    /**
     * This and the next method both forward straight to launchEdit; they differ only in the row
     * that calls them.
     */
    private fun showConfirmationDialog(request: ContactRequest) {
        launchEdit(request)
    }

    private fun launch(request: ContactRequest) {
        launchEdit(request)
    }

    /**
     * The billing address edit sends the current address as payload and asks for both e-mail and
     * SMS notification, unlike the other requests in this class.
     */
    private fun launch(data: ContractModel) {
        val request = ContactRequest.Builder()
            .withPayload(data.billingAddress)
            .withCategory(ContactRequest.RequestCategory.ADRESSE_FACTU)
            .withLabel("/perso/edition/addresse_factu")
            .withNotifyByEmail(true)
            .withNotifySms(true)
            .build()
        launchEdit(request)
    }

    /**
     * This does nothing unless the line is mobile. When clicked is true, meaning the placeholder
     * address is in use, the payload is empty instead of that address.
     */
    private fun launch(clicked: Boolean, data: ContractModel) {
        if (userInfo?.lineType is LineType.MobileLine) {
            val request = ContactRequest.Builder()
                .withPayload(if (clicked) "" else data.billingEmail)
                .withCategory(ContactRequest.RequestCategory.EMAIL_FACTU)
                .withLabel("/perso/edition/email_factu")
                .withNotifyByEmail(true)
                .withNotifySms(false)
                .build()
            launchEdit(request)
        }
    }

    /** Opens the paper-free billing subscription, prefilled with the contact e-mail. */
    private fun subscribeDemat(data: ContractModel) {
        // The category separates mobile lines from all other lines, a missing line included, and
        // both notification flags are off.
        val request = ContactRequest.Builder()
            .withPayload(data.contactEmail ?: "")
            .withCategory(
                if (userInfo?.lineType is LineType.MobileLine) {
                    ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE
                } else {
                    ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_FIXE
                }
            )
            .withLabel("/perso/edition/demat_factu")
            .withNotifyByEmail(false)
            .withNotifySms(false)
            .build()
        launchEdit(request)
    }

    /**
     * This is the tap handler for the read-only e-mail sending row, so that row reacts to nothing.
     */
    private fun noOp() {
    }

    /**
     * The request label is the destination. A null or empty label does nothing. A label starting
     * with "http" (which includes "https") opens externally with tracking and returns before any
     * navigation.
     */
    private fun launchEdit(request: ContactRequest) {
        val link = request.label
        // The bundle carries the entry animation, the session and the request under fixed keys for
        // the destination screen to read back.
        val params = Bundle().apply {
            AnimationExtras.withEntryAnimation(this)
            putSerializable("info_perso_user_params", userParams)
            putSerializable("info_perso_edit_params", request)
        }
        if (!link.isNullOrEmpty()) {
            val path = Uri.parse(link).path
            if (link.startsWith("http")) {
                IntentLauncher.openUrlTracked(
                    application,
                    link,
                    SimpleEvent("user_action", "open_url", link)
                )
                return
            }
            // Otherwise only the URI path is used, and navigation happens only for an absolute
            // path; for example, "/perso/edition/coord_banc" navigates to itself.
            if (path != null && path.startsWith("/")) {
                navigateTo(path, params)
            }
        }
    }

    /**
     * The line is taken from the current state's callbacks, while the session is the state itself
     * and the contract is the controller's current account.
     */
    private fun SelfcareApplication.extractUserInfo(): Line? = controller.lineSelectionController.currentState?.callbacks
    private fun SelfcareApplication.extractUserParams(): Session? = controller.lineSelectionController.currentState
    private fun SelfcareApplication.extractContract(): User? = controller.lineSelectionController.currentAccount
}
