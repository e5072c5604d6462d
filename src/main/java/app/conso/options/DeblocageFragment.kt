/*
 * Shows one pending unlock item, passed in through the navigation arguments, and lets the user
 * confirm or cancel it. onViewCreated binds the views, reads the item and only then fills its
 * title and description and wires both buttons. Confirm shows a progress dialog, builds the view
 * model for the current line on first use, asks it to load data for the item's idFlag and observes
 * the returned LiveData. Each emitted state either swaps the card for a confirmation item or shows
 * an error message, and the dialog closes once the state stops being fetching.
 */
package app.conso.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.os.BundleCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import accounts.BundleUtils
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.resources.SelfcareApplication
import app.util2.hide
import app.util2.show
import analytics.PageEvent
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.webservice.WebServiceException
import com.welvelia.android.theme.widget.SFRButton
import com.welvelia.android.theme.widget.SFRTextView
import android.text.TextUtils
import java.io.Serializable

class DeblocageFragment : BaseSelfcareFragment() {

    private lateinit var rechargementTitleTextView: SFRTextView
    private lateinit var rechargementDescriptionTextView: SFRTextView
    private lateinit var rechargementContainer: CardView
    private lateinit var rechargementConfirmContainer: CardView
    private lateinit var rechargementConfirmLayout: LinearLayout
    private lateinit var cancelButton: SFRButton
    private lateinit var confirmButton: SFRButton

    /**
     * Null when the navigation data is missing or lacks the "lf_kbr_m" entry; onViewCreated then
     * returns before setting any click listener.
     */
    private var pendingUnlock: EncoursDeblocage? = null
    /**
     * Built on the first confirm click; Kotlin's lazy caches a null result as well, so if no line
     * was selected then, every later click also gets null.
     */
    private val viewModel: HorsForfaitViewModel? by lazy { createViewModel() }

    private val cancelClickListener: View.OnClickListener =
        View.OnClickListener { view ->
            onCancelClicked(view)
        }

    private val confirmClickListener: View.OnClickListener =
        View.OnClickListener { view ->
            onConfirmClicked(view)
        }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.deblocageTitle)
    }

    override fun getScreenPath(): String? {
        return "/conso/deblocage"
    }

    /**
     * Both flags are false, which keeps the bottom bar and the toolbar icons off for this screen.
     */
    override fun getInitialData(): Bundle {
        val sb = BundleUtils.Builder(this)
                .putBoolean("b_bottom_bar_show", false)
                .putBoolean("b_toolbar_icons_show", false)
        return sb.bundle
    }

    override fun loadContent() {
        app.track(PageEvent("Accueil", "SuiviConsoDeblocage"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds.fragmentDeblocage, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Runs after bindViews, so the lateinit views already exist when the item's fields are
        // written to them.
        readUnlockArgument(getNavigationData())
        val currentUnlock = pendingUnlock ?: return

        rechargementTitleTextView.text = currentUnlock.title

        rechargementDescriptionTextView.text = currentUnlock.description

        cancelButton.show()
        cancelButton.setOnClickListener(cancelClickListener)

        confirmButton.show()
        confirmButton.setOnClickListener(confirmClickListener)
    }

    private fun bindViews(view: View) {
        rechargementTitleTextView = view.findViewById(ViewIds.rechargementTitle)
        rechargementDescriptionTextView = view.findViewById(ViewIds.rechargementDescription)
        rechargementContainer = view.findViewById(ViewIds.rechargementContainer)
        rechargementConfirmContainer = view.findViewById(ViewIds.rechargementConfirmContainer)
        rechargementConfirmLayout = view.findViewById(ViewIds.rechargementConfirmLayout)
        cancelButton = view.findViewById(ViewIds.cancelButton)
        confirmButton = view.findViewById(ViewIds.confirmButton)
    }

    /**
     * Stores null when there is no bundle or the typed read finds nothing under the key that
     * createArguments writes.
     */
    private fun readUnlockArgument(arguments: Bundle?) {
        if (arguments != null) {
            pendingUnlock = BundleCompat.getSerializable(
                    arguments,
                    "lf_kbr_m",
                    EncoursDeblocage::class.java,
            )
        }
    }

    /**
     * Returns null when the line selection controller has no current line. The cast to
     * MobileConsoController throws ClassCastException for any other controller type.
     * ViewModelProvider is scoped to this fragment, so later calls return the same instance.
     */
    private fun createViewModel(): HorsForfaitViewModel? {
        val registry = serviceLocator.getLineSelectionController()
        val msidn = registry.getCurrentState() ?: return null
        val selfcareApp: SelfcareApplication = app
        val dataController = serviceLocator.getConsoDataController().getController(msidn)
                as ConsoDataController.MobileConsoController
        val viewModelFactory = HorsForfaitViewModelFactory(selfcareApp, dataController)
        return ViewModelProvider(this, viewModelFactory).get(HorsForfaitViewModel::class.java)
    }

    private fun onCancelClicked(view: View) {
        val navigator = navigator
        navigator.popBackStackSafely()
    }

    /**
     * The progress dialog is shown before any check, so each early exit below must dismiss it or
     * it would stay on screen. A null pendingUnlock passes a null idFlag.
     */
    private fun onConfirmClicked(view: View) {
        val navigator = navigator
        navigator.showProgressDialog(ResourceIds.deblocageInProgress, null)
        val currentViewModel = viewModel ?: run {
            navigator.dismissProgressDialog()
            return
        }
        val unlockState: MutableLiveData<Resource<EncoursDeblocage>>? = currentViewModel.loadConsoData(pendingUnlock?.idFlag)
        if (unlockState != null) {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed;
            // each click adds one more observer.
            unlockState.observe(viewLifecycleOwner) { resource -> onUnlockStateChanged(resource) }
        } else {
            navigator.dismissProgressDialog()
        }
    }

    /**
     * On up_to_date the original card is hidden, the confirmation card is shown and one item is
     * inflated with attachToRoot false and then added by hand, so each up_to_date emission appends
     * one more item. On error, a WebServiceException whose code and message are both non-empty
     * shows the server text; every other case shows the default error string.
     */
    private fun onUnlockStateChanged(resources: Resource<EncoursDeblocage>) {
        if (resources.status == FetchState.up_to_date) {
            rechargementContainer.hide()
            rechargementConfirmContainer.show()
            val inflater: LayoutInflater = getLayoutInflater()
            val layoutid: Int = LayoutIds.rechargementConfirmItem
            val view: View = inflater.inflate(layoutid, rechargementConfirmLayout, false)
            rechargementConfirmLayout.addView(view)
        } else if (resources.status == FetchState.error) {
            val errorMessage = resources.error
            if (errorMessage is WebServiceException) {
                // For example, an errorCode of "" with a message of "x" still takes this branch
                // and shows the default text, because either field being empty is enough.
                if (TextUtils.isEmpty(errorMessage.errorCode) || TextUtils.isEmpty(errorMessage.errorMessage)) {
                    serviceLocator.getMessageClient().showMessage(getString(ResourceIds.errorDefault), MessageClientManager.MessageType.ErrorType(true, null))
                } else {
                    serviceLocator.getMessageClient().showMessage(errorMessage.errorMessage, MessageClientManager.MessageType.ErrorType(true, null))
                }
            } else {
                serviceLocator.getMessageClient().showMessage(getString(ResourceIds.errorDefault), MessageClientManager.MessageType.ErrorType(true, null))
            }
        }
        // Any status other than fetching closes the dialog, including statuses that neither branch
        // above handles.
        if (resources.status != FetchState.fetching) {
            navigator.dismissProgressDialog()
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(DeblocageFragment::class.java)

        /**
         * Writes under the same key that readUnlockArgument reads; a null item is stored as null
         * and leaves the screen without button actions.
         */
        fun createArguments(deblocage: EncoursDeblocage?): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("lf_kbr_m", deblocage)
            return bundle
        }

        /**
         * Creates the fragment and hands all three parameters to BaseFragment.applyArguments.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle, serializable: Serializable?): DeblocageFragment {
            val fragment = DeblocageFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }
}
