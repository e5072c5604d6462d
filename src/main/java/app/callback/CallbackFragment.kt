/*
 * Shows a callback-request form for a campaign. When the view is created it picks a campaign id
 * and reason code from the navigation key or the navigation data, can offer a picker when the user
 * has several lines, and asks the call actions whether the campaign is available. Replies come
 * back through onSuccess and onError, tagged with request code 2 for the availability check and 1
 * for the submit, and switch between the form and a status message. The phone watcher and
 * updateCallButton enable the button only once the needed inputs are filled. placeCall validates
 * the number, sends the payload from buildCallbackData and logs statistics from requestParams,
 * which buildCallbackData refills on every call.
 */
package app.callback

import accounts.BundleUtils
import accounts.ProductTypes
import app.activation5.LineType
import analytics.PageEvent
import analytics.ViewEvent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import brand.Brand
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.CallCallback
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import app.config2.UiConstants
import link.LinkItem
import org.json.JSONObject
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.util2.ScreenUtils
import app.util2.hide
import app.util2.show
import app.util2.toStringMap
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

class CallbackFragment : BaseSelfcareFragment(), CallCallback {
    ///////////////////////////////////////////////////////////////////////////
    // Factory
    ///////////////////////////////////////////////////////////////////////////

    companion object Factory {
        private val log = org.slf4j.LoggerFactory.getLogger(CallbackFragment::class.java)

        @JvmStatic
        fun newInstance(
            navigationKey: String?,
            data: Bundle?,
            callback: Serializable?
        ): CallbackFragment {
            val fragment = CallbackFragment()
            // The fragment is built only through this factory, so the key, data and callback are
            // attached by BaseFragment.applyArguments rather than through a constructor.
            BaseFragment.applyArguments(fragment, navigationKey, data, callback)
            return fragment
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Attributs
    ///////////////////////////////////////////////////////////////////////////

    private var campaignId: String? = null
    /**
     * Reason code for the request; it comes from the navigation data, the callback data, the
     * line-type default or loadArguments, and is sent only when non-empty.
     */
    private var codeMotif: String? = null
    /**
     * Extra entries copied into the payload; headerText and footerText are removed from it once
     * used for display, so they are not forwarded.
     */
    private var callbackData: Bundle? = null
    private var callButton: View? = null
    private var phoneInput: EditText? = null
    private var hintView: View? = null
    private var headerText: TextView? = null
    private var statusText: TextView? = null
    private var footerText: TextView? = null
    private var bravaTixContainer: View? = null
    private var bravaTix: AutoCompleteTextView? = null
    /**
     * True only when the navigation data asks for it and the user has more than one usable line;
     * onViewCreated resets it to false otherwise.
     */
    private var needBravaTix = false
    /**
     * Number picked in the line dropdown; null until the user picks one, which keeps the button
     * disabled while the picker is required.
     */
    private var selectedLine: String? = null
    /**
     * Reused for every request: buildCallbackData clears and refills it, and placeCall turns it
     * into the statistics key-value store.
     */
    private val requestParams = Bundle()

    /**
     * Attached when the form is shown and removed when it is hidden, so the button state is
     * recomputed on each edit of the number.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateCallButton()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    ///////////////////////////////////////////////////////////////////////////
    // Logic
    ///////////////////////////////////////////////////////////////////////////

    private fun requestCallback() {
        // loadArguments runs first so the campaign id and reason code match the newly selected
        // line before availability is checked.
        loadArguments()
        // Request code 2 comes back as callbackParams[0] in onSuccess or onError, which is how the
        // reply is told apart from a submit.
        serviceLocator.callActions.checkAvailability(20, campaignId, this, 2)
    }

    private fun buildCallbackData(): JSONObject {
        // With no current user the payload is an empty JSON object.
        val userCogere = serviceLocator.lineSelectionController.currentUser ?: return JSONObject()
        // The selected line is used when found, otherwise the current one
        val targetLine = (if (needBravaTix && selectedLine != null) {
            userCogere.findLigneParNumero(selectedLine!!)
        } else {
            // If neither the selected line nor the current line is found, the payload is also
            // empty.
            null
        }) ?: serviceLocator.lineSelectionController.currentStateItem ?: return JSONObject()
        val targetNumber = targetLine.number
        val crmId = targetLine.contractNumber
        // The campaign id is sent under both key spellings, campainId and campaignId.
        val bundle = BundleUtils.Builder()
            .putSerializable("dateContact", ResponseBodyParser.formatCurrentDate())
            .putSerializable("origineAppel", "AppRED")
            .putSerializable("campainId", campaignId)
            .putSerializable("campaignId", campaignId)
            .putSerializable("idAsc", userCogere.idAsc)

        // A null or empty reason code leaves the key out of the payload.
        if (codeMotif != null && codeMotif!!.isNotEmpty()) {
            bundle.putSerializable("codeMotif", codeMotif)
        }

        // A mobile number is sent as msisdn with profil MOBILE; any other number is sent as ndi
        // with profil BOX, plus the line's contract number as crmId.
        if (ProductTypes.isMobileNumber(targetNumber)) {
            bundle.putSerializable("profil", "MOBILE")
            bundle.putSerializable("msisdn", targetNumber)
        } else {
            bundle.putSerializable("profil", "BOX")
            bundle.putSerializable("ndi", targetNumber)
            bundle.putSerializable("crmId", crmId)
        }
        // Caller-supplied entries are added last; values that are not strings return null from
        // getString and are skipped.
        if (callbackData != null) {
            for (key in callbackData!!.keySet()) {
                val value = callbackData!!.getString(key)
                if (key != null && value != null) {
                    bundle.putSerializable(key, value)
                }
            }
        }
        val flatBundle = bundle.bundle
        // Cleared first so values from an earlier request do not carry into the statistics of this
        // one.
        requestParams.clear()
        requestParams.putString("codeMotif", codeMotif)
        requestParams.putString("campaignId", campaignId)
        requestParams.putString("selectedLine", targetNumber)
        // The callback number is the raw text typed in the input, not normalised.
        requestParams.putString("callbackNumber", phoneNumber)
        return serviceLocator.callActions.bundleToJson(flatBundle)
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    private fun setFormVisible(visible: Boolean) {
        if (visible) {
            if (headerText != null) {
                (headerText as View).show()
            }
            if (hintView != null) {
                (hintView as View).show()
            }
            if (callButton != null) {
                (callButton as View).show()
            }
            if (phoneInput != null) {
                val phoneInputView = phoneInput as EditText
                phoneInputView.show()
                // The watcher is added here and removed in the hidden branch, so it only reacts
                // while the form is visible.
                phoneInputView.addTextChangedListener(phoneWatcher)
            }
            if (footerText != null) {
                val footerTextView = footerText as TextView
                footerTextView.show()
                val brand = UiConstants.colorScheme
                // Only these two colour schemes replace the footer text; with any other scheme the
                // text set earlier by setFooterText stays.
                if (brand == Brand.SFR_MON_COMPTE) {
                    footerTextView.text = requireContext().getString(ResourceIds.callback_footer_sfr)
                } else if (brand == Brand.RED_ET_MOI) {
                    footerTextView.text = requireContext().getString(ResourceIds.callback_footer_red)
                }
            }
            if (statusText != null) {
                (statusText as View).hide()
            }
        } else {
            if (headerText != null) {
                (headerText as View).hide()
            }
            if (hintView != null) {
                (hintView as View).hide()
            }
            if (callButton != null) {
                (callButton as View).hide()
            }
            if (footerText != null) {
                (footerText as View).hide()
            }
            if (phoneInput != null) {
                val phoneInputView = phoneInput as EditText
                phoneInputView.hide()
                phoneInputView.removeTextChangedListener(phoneWatcher)
            }
            // Hiding the form shows a generic unavailable message; callers such as onSuccess may
            // then replace it through setStatusText.
            if (statusText != null) {
                val statusTextView = statusText as TextView
                statusTextView.text = requireContext().getString(ResourceIds.callback_unavailable)
                statusTextView.show()
            }
        }
    }

    private val phoneNumber: String
        get() = phoneInput?.text.toString()

    // Callbacks are offered from Monday to Saturday, between 8h and 20h
    private fun isOpenNow(): Boolean {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        if (dayOfWeek == Calendar.SUNDAY) {
            return false
        }
        return hour in 8..<20
    }

    private fun isValidPhone(number: String?): Boolean {
        if (number == null) return false
        // Only length and prefix are checked, not the digits: "0" plus 9 characters, "+33" plus 9,
        // or "0033" plus 9 are accepted.
        if (number.length == 10 && number.startsWith("0")) return true
        if (number.length == 12 && number.startsWith("+33")) return true
        return number.length == 13 && number.startsWith("0033")
    }

    private fun placeCall(v: View) {
        val phone = phoneNumber
        if (isValidPhone(phone)) {
            // buildCallbackData is evaluated as an argument here, before the statistics call
            // below, so requestParams already holds this request's values when it is read.
            serviceLocator.callActions
                .callWebService(20, phone, campaignId, buildCallbackData(), this, 1)
            serviceLocator.statisticsTracker.applyTo(
                Event.newBuilder()
                    .typeUserAction()
                    .key("callback")
                    .value(campaignId)
                    .kvStore(requestParams.toStringMap())
            )
            serviceLocator.statisticsTracker.track(ViewEvent(v, "Callback"))
        } else {
            // The keyboard is hidden so the error message is not covered.
            ScreenUtils.hideKeyboard(requireActivity())
            serviceLocator.messageClient.showMessage(navigator.getString(ResourceIds.callback_invalid_number), com.welvelia.android.selfcare.data.controller.MessageClientManager.MessageType.ErrorType())
        }
    }

    fun updateCallButton() {
        val phone = phoneNumber
        // With the picker, a selected line and a non-empty number are both required; without it, a
        // non-empty number is enough. For example, picker on, no line picked and "06…" typed
        // leaves the button disabled.
        val enable =
            (needBravaTix && selectedLine != null && selectedLine!!.isNotEmpty() && phone.isNotEmpty()) ||
                (!needBravaTix && phone.isNotEmpty())
        if (callButton != null) {
            callButton!!.isEnabled = enable
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // CallCallback (app)
    ///////////////////////////////////////////////////////////////////////////

    // Request code 1 is the callback request, 2 the availability check
    override fun onSuccess(result: Any?, vararg callbackParams: Any?) {
        // The first extra parameter is the request code passed at call time: 1 for callWebService,
        // 2 for checkAvailability.
        when (callbackParams[0] as Int) {
            1 -> {
                // After a successful submit the form is hidden and the unavailable message is
                // replaced by the sent confirmation.
                setFormVisible(false)
                setStatusText(navigator.getString(ResourceIds.callback_request_sent))
            }

            2 -> {
                // For the availability check the result is cast to LinkItem; its enabled flag
                // chooses between the form and its label as the status.
                val availability = result as LinkItem
                if (availability.enabled) {
                    setFormVisible(true)
                    // The click handler is only installed once the campaign is reported available,
                    // so the button does nothing before that.
                    setCallClickListener { v: View -> this@CallbackFragment.placeCall(v) }
                } else {
                    setFormVisible(false)
                    setStatusText(availability.label)
                }
            }
        }
    }

    override fun onError(anException: Exception, vararg callbackParams: Any?) {
        // Both request codes fail the same way: the form is hidden and a generic error is shown.
        when (callbackParams[0] as Int) {
            1, 2 -> {
                setFormVisible(false)
                setStatusText(navigator.getString(ResourceIds.generic_error))
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment (android)
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragment_callback, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the keyboard when the view goes away so it does not stay open over the next
        // screen.
        ScreenUtils.hideKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are looked up here, and every later use checks them for null first.
        callButton = view.findViewById(ViewIds.callback_button)
        phoneInput = view.findViewById(ViewIds.callback_phone)
        hintView = view.findViewById(ViewIds.callback_hint)
        statusText = view.findViewById(ViewIds.callback_status)
        headerText = view.findViewById(ViewIds.callback_header)
        footerText = view.findViewById(ViewIds.callback_footer)
        bravaTixContainer = view.findViewById(ViewIds.callback_line_selector_layout)
        bravaTix = view.findViewById(ViewIds.callback_line_selector)

        val navKey = navigationKey
        val navData = navigationData

        // Two navigation keys use fixed campaigns and headers; any other key reads everything from
        // the navigation data.
        when (navKey) {
            "/callback_demenagement" -> {
                campaignId = "58779f7d80df1a8b128b4568"
                setHeaderText(getString(ResourceIds.callback_header_moving))
            }

            "/callback_syvazo" -> {
                // For this key the campaign depends on whether the current line scope is
                // MobileBox4G.
                val isMobileBox =
                    serviceLocator.lineSelectionController.currentStateScope == LineType.MobileLine.MobileBox4G
                campaignId = if (isMobileBox) "68553b9a613338c1b3000000" else "5d8b705780df1a6e3c8b4567"
                setHeaderText(getString(ResourceIds.callback_header_cancellation))
            }

            else -> {
                // Campaign id lookup order: navData "campaignId", navData "campainId",
                // callbackData "campaignId", callbackData "campainId", then the line-type default
                // below. The first one found wins.
                if (navData != null && navData.containsKey("campaignId")) {
                    campaignId = navData.getString("campaignId")
                }
                if (campaignId == null && navData != null && navData.containsKey("campainId")) {
                    campaignId = navData.getString("campainId")
                }
                if (navData != null && navData.containsKey("codeMotif")) {
                    codeMotif = navData.getString("codeMotif")
                }
                if (navData != null && navData.containsKey("callbackData")) {
                    callbackData = navData.getBundle("callbackData")
                }

                if (campaignId == null && callbackData != null && callbackData!!.containsKey("campaignId")) {
                    campaignId = callbackData!!.getString("campaignId")
                }
                if (campaignId == null && callbackData != null && callbackData!!.containsKey("campainId")) {
                    campaignId = callbackData!!.getString("campainId")
                }
                // A reason code from the navigation data takes precedence over one in the callback
                // data.
                if (codeMotif == null && callbackData != null && callbackData!!.containsKey("codeMotif")) {
                    codeMotif = callbackData!!.getString("codeMotif")
                }

                // Header text from the navigation data wins; text taken from the callback data is
                // removed so it is not sent as a payload field.
                if (navData != null && navData.containsKey("headerText")) {
                    setHeaderText(navData.getString("headerText"))
                } else if (callbackData != null && callbackData!!.containsKey("headerText")) {
                    setHeaderText(callbackData!!.getString("headerText"))
                    callbackData!!.remove("headerText")
                }

                if (navData != null && navData.containsKey("footerText")) {
                    setFooterText(navData.getString("footerText"))
                } else if (callbackData != null && callbackData!!.containsKey("footerText")) {
                    setFooterText(callbackData!!.getString("footerText"))
                    callbackData!!.remove("footerText")
                }

                if (navData != null && navData.containsKey("needBravaTix")) {
                    needBravaTix = navData.getBoolean("needBravaTix", false)
                }

                // With no campaign found, a fixed line gets one campaign and reason code "05"; a
                // mobile line, an unknown type or no session gets the other and "01".
                if (campaignId == null) {
                    val session = serviceLocator.lineSelectionController.currentState
                    val lineType = session?.callbacks?.lineType
                    val isMobile = lineType is LineType.MobileLine
                    campaignId = if (!isMobile && lineType is LineType.FixedLine) {
                        "58ef8f4680df1adb498b4567"
                    } else {
                        "58ef8ed280df1a2e4f8b4568"
                    }
                    codeMotif = if (!isMobile && lineType is LineType.FixedLine) "05" else "01"
                }
            }
        }

        // The line picker lists only lines that are usable and not terminated.
        if (needBravaTix) {
            val userCogere = serviceLocator.lineSelectionController.currentUser
            val lignes = userCogere?.lignes?.toList()
            val items = ArrayList<String?>()
            if (lignes != null) {
                for (l in lignes) {
                    if (l.isUsableWithoutTerminated) {
                        items.add(l.number)
                    }
                }
            }
            // With more than one usable line the picker is shown and the availability check waits
            // until a line is picked.
            if (items.size > 1) {
                if (bravaTixContainer != null) {
                    (bravaTixContainer as View).show()
                }
                val adapter: ArrayAdapter<*> = ArrayAdapter<String?>(
                    requireContext(), LayoutIds3.item_line_dropdown, items
                )
                if (bravaTix != null) {
                    bravaTix!!.setAdapter(adapter)
                    bravaTix!!.onItemClickListener =
                        AdapterView.OnItemClickListener { parent: AdapterView<*>, v: View?, position: Int, id: Long ->
                            selectedLine = parent.getItemAtPosition(position) as String
                            requestCallback()
                            updateCallButton()
                        }
                    bravaTix!!.setOnDismissListener {
                        // Clears focus from the container when the dropdown closes.
                        if (bravaTixContainer != null) {
                            bravaTixContainer!!.clearFocus()
                        }
                    }
                }
            } else {
                // With one or no usable line the picker requirement is dropped, so
                // updateCallButton only needs a phone number, and availability is checked at once.
                needBravaTix = false
                if (bravaTixContainer != null) {
                    (bravaTixContainer as View).hide()
                }
                serviceLocator.callActions.checkAvailability(
                    20,
                    campaignId,
                    this@CallbackFragment,
                    2
                )
            }
        } else {
            if (bravaTixContainer != null) {
                (bravaTixContainer as View).hide()
            }
            serviceLocator.callActions.checkAvailability(
                20,
                campaignId,
                this@CallbackFragment,
                2
            )
        }

        // Runs after the asynchronous availability check has been started, so the opening hours
        // set the first visibility and the later reply can show or hide the form again.
        updateCallButton()
        setFormVisible(isOpenNow())
    }

    ///////////////////////////////////////////////////////////////////////////
    // BaseSelfcareFragment
    ///////////////////////////////////////////////////////////////////////////

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.callback_title)
    }

    override fun getScreenPath(): String {
        return "/callback"
    }

    // Whether a link opens this screen (its path is the screen's path).
    fun isCallbackUri(uri: android.net.Uri): Boolean = uri.path == getScreenPath()

    override fun getInitialData(): Bundle {
        // Asks the host to hide the bottom bar and toolbar icons for this screen and tags its
        // navigation universe as Callback.
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putSerializable("b_nav_univers", "Callback")
            .bundle
    }

    override fun loadContent() {
        // Records a page view each time content is loaded.
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "Callback"))
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    // Adapts the callback data to the selected line type and reads back the campaign
    private fun loadArguments(){
        // Only acts when a line has been picked and callback data exists; the call actions adjust
        // the callback data for a mobile or fixed number and for its co or tech case.
        if (selectedLine != null && callbackData != null){
            val serviceClient = serviceLocator.callActions
            val bundle = callbackData
            if (bundle != null){
                if (ProductTypes.isMobileNumber(selectedLine)){
                    if (serviceClient.isCoOrienteur(bundle)){
                        serviceClient.putMobileCo(bundle, null)
                    } else if (serviceClient.isTechOrienteur(bundle)){
                        serviceClient.putMobileTech(bundle, null)
                    }
                } else {
                    if (serviceClient.isCoOrienteur(bundle)){
                        serviceClient.putFixeCo(bundle, null)
                    } else if (serviceClient.isTechOrienteur(bundle)){
                        serviceClient.putFixeTech(bundle, null)
                    }
                }
                // The campaign id is read back from the adjusted data, preferring the campaignId
                // spelling.
                if (bundle.containsKey("campaignId")){
                    campaignId = bundle.getString("campaignId")
                } else if (bundle.containsKey("campainId")){
                    campaignId = bundle.getString("campainId")
                }
                // Always overwritten: if the key is absent, getString returns null and the reason
                // code is then left out of the payload.
                codeMotif = bundle.getString("codeMotif")
            }
        }
    }

    private fun setCallClickListener(listener: View.OnClickListener){
        if (callButton != null){
            callButton!!.setOnClickListener(listener)
        }
    }

    private fun setFooterText(text: String?){
        if (footerText != null){
            footerText!!.text = text
        }
    }

    private fun setHeaderText(text: String?){
        if (headerText != null){
            headerText!!.text = text
        }
    }

    /**
     * A null text hides the status view instead of showing an empty message.
     */
    private fun setStatusText(text: String?){
        if (statusText != null){
            if (text != null){
                statusText!!.show()
                statusText!!.text = text
            } else {
                statusText!!.hide()
            }
        }
    }
}
