/*
 * Lets the user change purchase rights and a spending ceiling for the selected line, then submits
 * them as a contact request. Data arrives through OptionsAchatViewModel's LiveData, which
 * observeViewModel subscribes to from onViewCreated. bindData then fills one master authorisation
 * checkbox, one row per other right, and a seekbar mapped to the ceiling amount. Toggling the
 * master checkbox animates the rows in or out, sets them all to the same state, and parks or
 * restores the seekbar. The confirm button starts disabled and is enabled by later edits only when
 * the line is flagged as not third-party; confirming builds the request from the current widget
 * state and navigates to the edit screen.
 */
package app.conso.options

import accounts.BundleUtils
import analytics.PageEvent
import analytics.SimpleEvent
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.account.Screen
import app.activation5.LineType
import animation.BundleAnimations
import app.billing3.AccessResult
import app.billing3.CreditRecord
import app.billing3.PurchasePlafond
import app.billing3.PurchaseRight
import app.billing3.PurchaseState
import brand.Brand
import app.config2.UiConstants
import app.brirenex.IntentLauncher
import app.model.contact.ContactRequest
import app.navigation2.StatusViewModel
import app.resources.DrawableIds2
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ServiceLocator
import app.resources.ViewIds
import app.telecom.Line
import app.telecom.User
import app.util2.hide
import app.util2.show
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.views.HelpView
import com.welvelia.android.selfcare.views.conso.PaiementTierOptionAchatItem
import java.io.Serializable

class OptionsAchatFragment : BaseSelfcareFragment() {
    /**
     * Both line fields are read from the same line-selection state in onViewCreated; mUserAccount
     * picks the surcharge link and mCompteTiers gates the confirm button.
     */
    private var mUserAccount: Line? = null
    private var mCompteTiers: Line? = null

    private lateinit var mDataLayout: View
    private lateinit var mData2Layout: View
    private lateinit var mErrorLayout: View

    private lateinit var mSeekbar: AppCompatSeekBar
    private lateinit var mSeekbarMin: TextView
    private lateinit var mSeekbarMax: TextView
    private lateinit var mSeekbarCurrent: TextView

    private lateinit var mCheckboxAutorise: PaiementTierOptionAchatItem
    private lateinit var mCheckboxDroitsAchats: LinearLayout

    private lateinit var mSeekbarWrapper: View

    private lateinit var mConfirmAction: View

    private lateinit var mCompteTiersWarning: HelpView

    private lateinit var mNumeroSurtaxesLink: View

    /**
     * Position of the next row to show or hide in startCheckboxAnimation; it is shared with the
     * posted runnable, so only one animation may run at a time.
     */
    private var mCurrentIndex: Int = 0

    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    /**
     * Seekbar progress restored when authorisation is re-checked; it is seeded from the default
     * ceiling and overwritten whenever authorisation is unchecked.
     */
    private var mSavedProgress: Int = 0
    /**
     * Ceiling minimum from the last bind, kept so that progress can be turned back into an amount
     * outside bindData.
     */
    private var mMinValue: Int = 0

    private val mViewModel: OptionsAchatViewModel by viewModels()

    // Shows or hides the option rows one after the other.
    private fun startCheckboxAnimation(visible: Boolean) {
        // The rows and the seekbar wrapper's children form one ordered list, so they appear top to
        // bottom and disappear bottom to top, one step every 30 ms.
        val viewList = java.util.ArrayList<View>()
        viewList.addAll(mCheckboxDroitsAchats.children)
        viewList.addAll((mSeekbarWrapper as LinearLayout).children)

        if (visible) {
            mCheckboxDroitsAchats.isVisible = visible
            mSeekbarWrapper.isVisible = visible
            mCurrentIndex = 0
        } else {
            // Hiding starts from the last view; with 3 rows and 2 seekbar children, index 4 is
            // hidden first and the containers are hidden once the index reaches -1.
            mCurrentIndex = viewList.size - 1
        }

        // Cancels a still-running animation so that two runnables never move mCurrentIndex at
        // once.
        if (::handler.isInitialized && ::runnable.isInitialized) {
            handler.removeCallbacks(runnable)
        }

        if (viewList.isNotEmpty()) {
            handler = Handler(Looper.getMainLooper())

            runnable = Runnable {
                val childView = viewList[mCurrentIndex]

                if (visible) {
                    mCurrentIndex++
                    childView.show()
                } else {
                    mCurrentIndex--
                    childView.hide()
                }

                // When showing, the index is checked after it is incremented: after the fifth of 5
                // views it becomes 5 and the chain stops. When hiding, it stops at -1.
                if (mCurrentIndex < 0 || mCurrentIndex >= viewList.size) {
                    if (!visible) {
                        mCheckboxDroitsAchats.hide()
                        mSeekbarWrapper.hide()
                    }

                    return@Runnable
                }

                handler.postDelayed(runnable, 30L)
            }

            handler.postDelayed(runnable, 30L)
        }
    }

    /**
     * Each row gets the shared listener, so toggling any single right can enable confirm.
     */
    private fun createOptionItem(droit: AccessResult): View {
        val item = PaiementTierOptionAchatItem(requireContext())
        item.setPaiementTierOptionAchatItem(droit)
        item.setOnCheckedChangeListener(mCheckedChangeListener)
        return item
    }

    private fun populateCheckboxes(optionsLayout: LinearLayout, droits: List<AccessResult>) {
        // Rows are rebuilt on every bind, so repeated emissions do not stack duplicate rows.
        optionsLayout.removeAllViews()

        for (droit in droits) {
            // The AUTORISE_ACHAT right is bound to mCheckboxAutorise instead, so it is left out of
            // the row list.
            if (droit.code != "AUTORISE_ACHAT") {
                optionsLayout.addView(createOptionItem(droit))
            }
        }
    }

    /**
     * A null state is treated as an error and shows the error layout instead of the form.
     */
    private fun bindData(state: PurchaseState?) {
        if (state != null) {
            mErrorLayout.hide()

            mDataLayout.show()
            mData2Layout.show()

            mCheckboxAutorise.setChecked(state.isAchatAutorise())
            mCheckboxAutorise.setPaiementTierOptionAchatItem(state.findAutorisedAchat())
            mCheckboxAutorise.setOnCheckedChangeListener { checkbox, isChecked ->
                onAutoriseChecked(checkbox, isChecked)
            }

            populateCheckboxes(mCheckboxDroitsAchats, state.droitsAchat)
            // Animating to the loaded authorisation state keeps row visibility consistent with the
            // master checkbox.
            startCheckboxAnimation(state.isAchatAutorise())

            val paiementTierInfo = state.plafondAchat

            // The displayed start value prefers the current credit, then the default, then 0.
            val plafondStartValue: Int =
                paiementTierInfo?.credit ?: paiementTierInfo?.defaultValue ?: 0

            mSeekbarCurrent.text = HtmlCompat.fromHtml(
                getString(ResourceIds.options_achat_plafond_current, plafondStartValue),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            mSeekbarMin.text = getString(ResourceIds.options_achat_plafond_amount, paiementTierInfo?.min ?: 0)
            mSeekbarMax.text = getString(ResourceIds.options_achat_plafond_amount, paiementTierInfo?.max ?: 0)

            // Each seekbar step is worth 5 units above the minimum.
            val min: Int = paiementTierInfo?.min ?: 0
            mMinValue = min
            val max: Int = paiementTierInfo?.max ?: 0
            val defaultValue: Int = paiementTierInfo?.defaultValue ?: 0
            // A zero default leaves the previous saved progress unchanged. With min 10 and default
            // 25, saved progress becomes (25-10)/5 = 3.
            if (defaultValue != 0) {
                mSavedProgress = (defaultValue - min) / 5
            }

            // With min 10 and max 100, the seekbar has (100-10)/5 = 18 steps. A credit of 37 gives
            // progress (37-10)/5 = 5, which displays 10+5*5 = 35 because of integer division.
            mSeekbar.max = (max - min) / 5
            mSeekbar.progress = ((paiementTierInfo?.credit ?: 0) - min) / 5

            // Progress is set above and confirm is disabled here after it, so the initial load
            // never counts as an edit, even if an earlier listener reacted to the progress change.
            mConfirmAction.isEnabled = false

            mSeekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    mSeekbarCurrent.text = HtmlCompat.fromHtml(
                        getString(
                            ResourceIds.options_achat_plafond_selected,
                            min + progress * 5
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                    // Runs for programmatic progress changes too, since fromUser is ignored. A
                    // null mCompteTiers never enables confirm.
                    if (mCompteTiers?.isThirdParty == false) {
                        mConfirmAction.isEnabled = true
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        } else {
            showError()
        }
    }

    private val mCheckedChangeListener =
        { buttonView: CompoundButton, isChecked: Boolean ->
            enableConfirmOnChange(buttonView, isChecked)
        }


    /**
     * Checking restores the saved step and unchecking stores the current step and drops to 0.
     * While unchecked the label shows 0, while a confirm would still send mMinValue.
     */
    private fun onAutoriseChecked(checkbox: CompoundButton, isChecked: Boolean) {
        startCheckboxAnimation(isChecked)
        setAllChecked(isChecked)
        mSeekbar.isEnabled = isChecked

        if (isChecked) {
            mSeekbar.progress = mSavedProgress
        } else {
            mSavedProgress = mSeekbar.progress
            mSeekbar.progress = 0
        }

        // The label is written explicitly because setting progress to the value it already has
        // does not trigger onProgressChanged.
        mSeekbarCurrent.text =
            HtmlCompat.fromHtml(
                getString(
                    ResourceIds.options_achat_plafond_selected,
                    if (isChecked) mMinValue + mSeekbar.progress * 5 else 0
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        if (mCompteTiers?.isThirdParty == false) {
            mConfirmAction.isEnabled = true
        }
    }

    /**
     * Without a message, the default error text is used. The form layouts are hidden so only the
     * error shows.
     */
    private fun showError(errorMessage: String? = null) {
        mErrorLayout.show()

        mDataLayout.hide()

        mData2Layout.hide()

        showErrorState(
            getString(ResourceIds.error_title),
            errorMessage ?: getString(ResourceIds.error_default_message),
            DrawableIds2.ic_error
        )
    }


    /**
     * Both arguments are ignored; any change to a row counts as an edit.
     */
    private fun enableConfirmOnChange(buttonView: CompoundButton, isChecked: Boolean) {
        if (mCompteTiers?.isThirdParty == false) {
            mConfirmAction.isEnabled = true
        }
    }

    /**
     * The credit is rebuilt from the seekbar: min 10 at progress 5 sends 35.
     */
    private fun onConfirmClick(view: View) {
        val paiementTierPutParams = PurchasePlafond().apply {
            setPlafondAchat(CreditRecord().apply {
                setCredit(mMinValue + mSeekbar.progress * 5)
            })

            setDroitsAchat(mutableListOf<PurchaseRight>().apply {
                // The tag of the master checkbox and of each row must be an AccessResult, or the
                // cast throws.
                val autorise =
                    mCheckboxAutorise.getTag() as AccessResult

                // The master authorisation right comes first in the list, then one entry per row
                // in layout order.
                this.add(PurchaseRight().apply {
                    setCode(autorise.code)
                    this@apply.setAutorise(mCheckboxAutorise.isChecked)
                })
                for (checkbox1 in mCheckboxDroitsAchats.children) {
                    val droit =
                        checkbox1.getTag() as AccessResult

                    this.add(PurchaseRight().apply {
                        setCode(droit.code)
                        setAutorise((checkbox1 as PaiementTierOptionAchatItem).isChecked)
                    })
                }
            })
        }

        // This path is used both as the request label and as the navigation target.
        val screenPath = "/perso/edition/conso_options_achats"
        val contactRequest = ContactRequest.Builder()
            .withCategory(ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT)
            .withLabel(screenPath)
            .withNotifyByEmail(true)
            .withNotifySms(false)
            .withExtra(paiementTierPutParams)
            .build()

        val bundle = Bundle()
        BundleAnimations.AnimationExtras.withEntryAnimation(bundle)
        bundle.putSerializable("info_perso_edit_params", contactRequest)
        navigator.navigateToView(screenPath, bundle)

        // Clears the repository's cached data so the next fetch reloads the rights rather than
        // showing what was just edited.
        mViewModel.reload()
    }

    /**
     * For one brand, mobile lines open in the in-app web view route and fixed lines open
     * externally with a tracking event. For the other brand, both line types open externally. Any
     * other brand or line type does nothing. A null mUserAccount throws.
     */
    private fun onNumeroSurtaxesClick(view: View) {
        when {
            UiConstants.colorScheme === Brand.SFR_MON_COMPTE -> {
                when {
                    mUserAccount!!.lineType is LineType.MobileLine -> {
                        val bundle = Bundle()
                        bundle.putSerializable("selfcare.webview.type", "url")
                        bundle.putString("selfcare.webview.url", "https://c.operator.example/MCappblocageappelssurtaxesmobile")

                        navigator.navigateToView("/webview", bundle)
                    }

                    mUserAccount!!.lineType is LineType.FixedLine -> {
                        IntentLauncher.openUrlTracked(app,
                            "https://c.operator.example/MCappblocageappelssurtaxesfixe",
                            SimpleEvent(
                                "user_action",
                                "open_url",
                                "https://c.operator.example/MCappblocageappelssurtaxesfixe"
                            ))
                    }
                }
            }

            UiConstants.colorScheme === Brand.RED_ET_MOI -> {
                when {
                    mUserAccount!!.lineType is LineType.MobileLine -> {
                        IntentLauncher.openUrlTracked(app,
                            "https://c.operator.example/Redappblocageappelssurtaxesmobile",
                            SimpleEvent(
                                "user_action",
                                "open_url",
                                "https://c.operator.example/Redappblocageappelssurtaxesmobile"
                            ))
                    }

                    mUserAccount!!.lineType is LineType.FixedLine -> {
                        IntentLauncher.openUrlTracked(app,
                            "https://c.operator.example/Redappblocageappelssurtaxesfixe",
                            SimpleEvent(
                                "user_action",
                                "open_url",
                                "https://c.operator.example/Redappblocageappelssurtaxesfixe"
                            ))
                    }
                }
            }

        }
    }


    /**
     * While loading, every content layout is hidden; bindData or showError reveals the right one
     * afterwards.
     */
    private fun onLoadingChanged(loading: Boolean) {
        setLoadingVisible(loading)

        if (loading) {
            mErrorLayout.hide()

            mDataLayout.hide()

            mData2Layout.hide()
        }
    }

    /**
     * The floating action button follows the view model's updating flag.
     */
    private fun onAvailabilityChanged(updating: Boolean) {
        navigator.showFloatingActionButton(updating)
    }

    private fun onStateChanged(state: PurchaseState?) {
        bindData(state)
    }

    private fun onErrorChanged(errorMessage: String?) {
        showError(errorMessage)
    }

    /**
     * Sets every right row to the master checkbox state; the master checkbox itself is not a child
     * here.
     */
    private fun setAllChecked(newState: Boolean) {
        for (checkbox in mCheckboxDroitsAchats.children) {
            (checkbox as PaiementTierOptionAchatItem).setChecked(newState)
        }
    }

    companion object {
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(
            OptionsAchatFragment::class.java
        )

        /**
         * Arguments are attached by BaseFragment.applyArguments before the fragment is returned.
         */
        @JvmStatic
        fun newInstance(id: String?, initialData: Bundle?, id2: Serializable?): OptionsAchatFragment {
            val fragment = OptionsAchatFragment()
            BaseFragment.applyArguments(fragment, id, initialData, id2)
            return fragment
        }
    }


    override fun getMenu(): Screen = Screen.LIGNE_CONSO_FACTURES
    override fun getTitle(): String = navigator.getString(ResourceIds.options_achat_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragment_options_achat, container, false)
    }

    /**
     * Removes observers and listeners and cancels any pending animation step, so nothing touches
     * the views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mViewModel.loading.removeObservers(viewLifecycleOwner)
        mViewModel.updating.removeObservers(viewLifecycleOwner)
        mViewModel.contentLiveData.removeObservers(viewLifecycleOwner)
        mViewModel.errorMessage.removeObservers(viewLifecycleOwner)

        mConfirmAction.setOnClickListener(null)
        mSeekbar.setOnSeekBarChangeListener(null)
        mCheckboxAutorise.setOnCheckedChangeListener(null)
        for (checkbox in mCheckboxDroitsAchats.children) {
            (checkbox as PaiementTierOptionAchatItem).setOnCheckedChangeListener(null)
        }
        mNumeroSurtaxesLink.setOnClickListener(null)

        if (::handler.isInitialized && ::runnable.isInitialized) {
            handler.removeCallbacks(runnable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUserAccount = serviceLocator.lineSelectionController.currentState.callbacks
        mCompteTiers = serviceLocator.lineSelectionController.currentState.callbacks

        loadingView = view.findViewById(ViewIds.loading_view)

        mErrorLayout = view.findViewById(ViewIds.options_achat_error_layout)
        errorTextView = view.findViewById(ViewIds.error_title)
        errorDetailView = view.findViewById(ViewIds.error_message)
        errorImageView = view.findViewById(ViewIds.error_icon)

        mDataLayout = view.findViewById(ViewIds.options_achat_data_layout)
        mData2Layout = view.findViewById(ViewIds.options_achat_data2_layout)

        mSeekbarWrapper = view.findViewById(ViewIds.options_achat_seekbar_wrapper)
        mSeekbar = view.findViewById(ViewIds.options_achat_seekbar)
        mSeekbarMin = view.findViewById(ViewIds.options_achat_seekbar_min)
        mSeekbarMax = view.findViewById(ViewIds.options_achat_seekbar_max)
        mSeekbarCurrent = view.findViewById(ViewIds.options_achat_seekbar_current)

        mCheckboxAutorise = view.findViewById(ViewIds.options_achat_checkbox_autorise)
        mCheckboxDroitsAchats = view.findViewById(ViewIds.options_achat_checkbox_droits_achats)
        
        mConfirmAction = view.findViewById(ViewIds.options_achat_confirm)

        mCompteTiersWarning = view.findViewById(ViewIds.options_achat_compte_tiers_warning)

        mNumeroSurtaxesLink = view.findViewById(ViewIds.options_achat_numero_surtaxes_link)

        // A third-party line shows a warning and gets no confirm click listener, so it cannot
        // submit. Other lines get the listener.
        if (mCompteTiers?.isThirdParty == true) {
            mConfirmAction.isEnabled = false

            mCompteTiersWarning.show()

            mCompteTiersWarning.bind(
                    resources.getString(ResourceIds.compte_tiers_warning_title),
                    resources.getString(ResourceIds.compte_tiers_warning_message),
                    null,
                    DrawableIds2.ic_warning,
                    null
            )
        } else {
            mConfirmAction.setOnClickListener { view ->
                onConfirmClick(view)
            }
        }

        // Confirm starts disabled for every line; only a later edit enables it.
        mConfirmAction.isEnabled = false

        mNumeroSurtaxesLink.setOnClickListener { view ->
            onNumeroSurtaxesClick(view)
        }

        observeViewModel(true)
    }

    /**
     * Fetches first, then observes with the view lifecycle, so the subscriptions end with the
     * view. The content value is cast to PurchaseState?.
     */
    fun observeViewModel(force: Boolean) {
        mViewModel.fetch(force)
        mViewModel.loading.observe(viewLifecycleOwner) { loading -> onLoadingChanged(loading) }
        mViewModel.updating.observe(viewLifecycleOwner) { updating -> onAvailabilityChanged(updating) }
        mViewModel.contentLiveData.observe(viewLifecycleOwner) { state -> onStateChanged(state as PurchaseState?) }
        mViewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage -> onErrorChanged(errorMessage) }
    }


    override fun getScreenPath() = "/conso/paiement_tiers/options_achat"

    /**
     * Hides the bottom bar and toolbar icons for this screen and sets its navigation section.
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", false)
        .putBoolean("b_toolbar_icons_show", false)
        .putSerializable("b_nav_univers", "SuiviConsoAchatsAbonnements")
        .getBundle()

    /**
     * Loading the screen only records a page-view event here.
     */
    override fun loadContent() {
        app.track(PageEvent("Accueil", "SuiviConsoAchatsAbonnementsPlafond"))
    }


    class OptionsAchatViewModel(
        application: Application,
        selfcareInjector: ServiceLocator
    ) : StatusViewModel(
        application,
        selfcareInjector.getProfileReader()
    ) {

        /**
         * Empties the repository's stored data; the form is refilled only when data is fetched
         * again.
         */
        fun reload() {
            repository.clearData()
        }
    }
}
