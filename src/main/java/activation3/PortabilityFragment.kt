/*
 * Collects a phone number, a RIO code, a date picked from a calendar of available days and an
 * on/off choice, then submits them as a portability request. onCreateView looks up the views and
 * reads the controller's activation data, and only when that data carries portability data does it
 * build a PortabilityParams and call bindData. bindData fills the fields from any saved
 * Portability, sizes the calendar through updateCalendar and wires the listeners. onSubmitClicked
 * checks the fields and writes them into the fragment's own Portability. It then sends both the
 * saved and the new portability through the controller, and handleResult turns each observed state
 * into a dialog, an error message or navigation to the confirmation page.
 */
package activation3

import accounts.BundleUtils
import accounts.DateFormats
import accounts.ProductTypes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.lifecycle.Observer
import app.catalog.PortabilityParams
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.DrawableIds
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.util2.hide
import app.util2.show
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.autodiag.data.model.activation.OfferData
import com.welvelia.android.autodiag.data.model.activation.Portability
import com.welvelia.android.autodiag.data.model.activation.PortabilityData
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import com.welvelia.android.selfcare.data.controller.DataCallback
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.webservice.WebServiceException
import com.welvelia.android.theme.picker.CalendarView
import com.welvelia.android.theme.widget.SFRSwitch
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

class PortabilityFragment : BaseSelfcareFragment(), DataCallback {
    /**
     * Set in onCreate from the service locator; submit sends no request while it is null.
     */
    private var controller: ActivationDiagnosticController.ActivationRequestController? = null
    /**
     * Created in onCreateView only when portability data exists, and reused for every submit;
     * onSubmitClicked sets both the primary and the secondary portability on it.
     */
    private var activationRequest: PortabilityParams? = null
    /**
     * The saved portability data from the controller: its availableDates limit the calendar, and
     * its portability both pre-fills the form and is sent as the primary portability.
     */
    private var portabilityData: PortabilityData? = null
    /**
     * A fresh object made in each onCreateView that onSubmitClicked fills from the form; it is
     * sent as the secondary portability.
     */
    private var portability: Portability? = null
    private var calendarView: CalendarView? = null
    private var msisdnField: EditText? = null
    private var rioField: EditText? = null
    private var dateField: EditText? = null
    private var ignorePortabilitySwitch: SFRSwitch? = null
    private var confirmButton: Button? = null
    /**
     * Pixel sizes read from dimension resources in onCreateView; updateCalendar adds one header
     * and one row per shown week to get the calendar height.
     */
    private var headerHeight = 0f
    private var weekHeight = 0f

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(PortabilityFragment::class.java)

        @JvmStatic
        fun newInstance(
            path: String?,
            bundle: Bundle?,
            params: Serializable?,
        ): PortabilityFragment {
            val fragment = PortabilityFragment()
            // Stores path, bundle and params as the fragment's arguments, so the system can
            // rebuild the fragment with the same arguments later.
            BaseFragment.applyArguments(fragment, path, bundle, params)
            return fragment
        }
        /**
         * The three click handlers differ only in which message button they serve; each one pops
         * the back stack.
         */
        private fun onCloseClicked(
            fragment: PortabilityFragment,
            view: View,
        ) {
            fragment.navigator.popBackStackSafely()
        }
        private fun onDismissClicked(
            fragment: PortabilityFragment,
            view: View,
        ) {
            fragment.navigator.popBackStackSafely()
        }
        private fun onRetryClicked(
            fragment: PortabilityFragment,
            view: View,
        ) {
            fragment.navigator.popBackStackSafely()
        }
        private fun handleResult(
            fragment: PortabilityFragment,
            params: PortabilityParams,
            resource: Resource<ActivationData>,
        ) {
            // Called on every state the observed request emits, so the progress dialog opened on
            // fetching is dismissed by each of the following branches.
            when (resource.status) {
                FetchState.fetching ->
                    {
                        fragment.navigator.showProgressDialog(
                            ResourceIds.loading_message,
                            null,
                        )
                    }
                FetchState.error -> {
                    fragment.navigator.dismissProgressDialog()
                    val error = resource.error
                    // A WebServiceException that carries a server message shows that text; an
                    // exception without one, or any other error, shows the generic error.
                    if (error is WebServiceException) {
                        if (error.errorMessage != null) {
                            fragment.app.controller.messageClient.showErrorWithMessage({ view -> onRetryClicked(fragment, view) }, error.errorMessage)
                        } else {
                            fragment.app.controller.messageClient.showGenericError { view -> onCloseClicked(fragment, view) }
                        }
                    } else {
                        fragment.app.controller.messageClient.showGenericError { view -> onDismissClicked(fragment, view) }
                    }
                }
                // On success the same params object that was sent goes to the confirmation page
                // under the "confirmation_params" key.
                FetchState.up_to_date -> {
                    fragment.navigator.dismissProgressDialog()
                    val bundle = Bundle()
                    bundle.putSerializable("confirmation_params", params)
                    fragment.navigator.navigateToView("/activation/confirmationPage", bundle)
                }
                else -> fragment.navigator.dismissProgressDialog()
            }
        }
        private fun onSubmitClicked(
            fragment: PortabilityFragment,
            view: View,
        ) {
            val msisdnField = fragment.msisdnField
            // The number must be non-empty and pass isLandlineNumber; otherwise a snackbar is
            // shown and nothing later runs, so the RIO and the date stay unchecked.
            if (msisdnField == null ||
                msisdnField.text == null ||
                msisdnField.text!!.length <= 0 ||
                !ProductTypes.isLandlineNumber(
                    fragment.msisdnField?.text.toString(),
                )
            ) {
                fragment.serviceLocator.messageClient.showSnackbarRes(ResourceIds.error_msisdn, true, null)
                return
            }
            val portability = fragment.portability
            if (portability != null) {
                portability.msisdn = fragment.msisdnField?.text.toString()
            }
            val rioField = fragment.rioField
            // The RIO needs at least three characters, because the next steps take its first two
            // as the provider code; for example "ab1234" passes.
            if (rioField == null ||
                rioField.text == null ||
                rioField.text!!.length <= 0 ||
                fragment.rioField?.text.toString().length <= 2
            ) {
                fragment.serviceLocator.messageClient.showSnackbarRes(ResourceIds.error_rio, true, null)
                return
            }
            val portability1 = fragment.portability
            if (portability1 != null) {
                // For "ab1234", rio becomes "AB1234", while providerCode below is cut from the raw
                // text and stays "ab".
                portability1.rio = fragment.rioField?.text.toString().uppercase(Locale.getDefault())
            }
            val portability2 = fragment.portability
            if (portability2 != null) {
                portability2.providerCode = fragment.rioField?.text.toString().substring(0, 2)
            }
            val dateField = fragment.dateField
            // The request is only sent when a date was entered; with an empty date field the
            // method returns with no message.
            if (dateField != null &&
                dateField.text != null &&
                dateField.text!!.length > 0
            ) {
                val portability3 = fragment.portability
                if (portability3 != null) {
                    // Converts the displayed frenchDateFormat text back into the
                    // isoDateTimeTFormat form that bindData reads from the saved data.
                    portability3.date =
                        DateFormats.reformatDate(
                            fragment.dateField?.text?.toString(),
                            DateFormats.frenchDateFormat,
                            DateFormats.isoDateTimeTFormat,
                        )
                }
                val portability4 = fragment.portability
                if (portability4 != null) {
                    portability4.hour = "0"
                }
                val ignoreSwitch = fragment.ignorePortabilitySwitch
                if (ignoreSwitch != null) {
                    // The switch is inverted here: checked means portability is kept, so
                    // isIgnorePortability is false; bindData applies the same inversion when it
                    // fills the form.
                    fragment.portability?.isIgnorePortability = !ignoreSwitch.isChecked
                }
                val params = fragment.activationRequest
                if (params != null) {
                    params.setPortabilitySecondary(fragment.portability)
                    val data = fragment.portabilityData
                    params.setPortabilityPrimary(data?.portability)
                    val controller = fragment.controller
                    if (controller != null) {
                        // Each tap sends a new request and adds a new observer tied to the view
                        // lifecycle, so observers stop when the view is destroyed.
                        val portabilityResult = controller.requestPortability(params)
                        portabilityResult?.observe(
                            fragment.viewLifecycleOwner,
                            Observer { result ->
                                handleResult(fragment, params, result as Resource<ActivationData>)
                            },
                        )
                    }
                }
            }
        }
        private fun onIgnoreToggled(
            fragment: PortabilityFragment,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // A checked switch shows the enabled options group and hides the disabled one.
            fragment.setOptionsVisible(isChecked)
        }
        private fun onDateSelected(
            fragment: PortabilityFragment,
            view: android.widget.CalendarView,
            year: Int,
            month: Int,
            dayOfMonth: Int,
        ) {
            // Starts from today at midnight, then sets year, month and day through
            // Calendar.set(year, month, day); the month from the widget is zero-based, as Calendar
            // expects.
            val calendar = fragment.getTodayStart()
            calendar[year, month] = dayOfMonth
            val dateField = fragment.dateField
            dateField?.setText(DateFormats.frenchDateFormat.format(calendar.time))
        }
        private fun onDateFieldClicked(
            fragment: PortabilityFragment,
            view: View,
        ) {
            val calendarView = fragment.calendarView
            if (calendarView != null) {
                // Shows the calendar, then copies its current date into the field, so the field
                // gets a date even before the user picks another day.
                calendarView.show()
            }
            val dateField = fragment.dateField
            dateField?.setText(DateFormats.frenchDateFormat.format(fragment.calendarView?.date))
        }
    }

    private fun setOptionsVisible(visible: Boolean) {
        // Both groups are looked up on each call and may be absent; show and hide are skipped when
        // a view is null.
        val enabledGroup = rootView.findViewById<View>(ViewIds.portability_enabled_group)
        val disabledGroup = rootView.findViewById<View>(ViewIds.portability_disabled_group)
        if (visible) {
            enabledGroup?.show()
            disabledGroup?.hide()
        } else {
            enabledGroup?.hide()
            disabledGroup?.show()
        }
    }

    /**
     * Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result is
     * the current day at 00:00:00.000 in the default time zone.
     */
    private fun getTodayStart(): Calendar {
        val calendar = Calendar.getInstance()
        calendar[11] = 0
        calendar[12] = 0
        calendar[13] = 0
        calendar[14] = 0
        return calendar
    }

    override fun onSuccess(
        data: Any,
        callbackParams: Array<Any?>,
    ) {
        when (callbackParams[0] as Int) {
            0 -> {}
            2 -> {}
        }
    }

    override fun onProgress(
        data: Any?,
        vararg callbackParams: Any?,
    ) {
        when (callbackParams[0] as Int) {
            0 -> {}
            2 -> {}
        }
    }

    override fun onError(
        anException: Exception,
        vararg callbackParams: Any?,
    ) {
        when (callbackParams[0] as Int) {
            0 -> {}
            2 -> {}
        }
    }

    override fun getTitle(): String = navigator.getString(ResourceIds.portability_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = serviceLocator.activationDiagnosticController.activationController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view lookups below depend on this layout, and bindData reads confirmButton and the
        // two option groups through rootView as well.
        rootView = inflater.inflate(LayoutIds3.fragment_portability, container, false)
        calendarView = rootView.findViewById(ViewIds.portability_calendar)
        msisdnField = rootView.findViewById(ViewIds.portability_msisdn)
        dateField = rootView.findViewById(ViewIds.portability_date)
        rioField = rootView.findViewById(ViewIds.portability_rio)
        ignorePortabilitySwitch = rootView.findViewById(ViewIds.portability_switch)
        headerHeight = resources.getDimension(DrawableIds.calendar_header_height)
        weekHeight = resources.getDimension(DrawableIds.calendar_week_height)
        // A new empty Portability per view creation; saved values reach the screen only through
        // the fields, never through this object.
        portability = Portability()

        val data: ActivationData? = controller?.activationData
        // Without portability data, bindData is skipped, so the confirm button and the date field
        // get no click listeners and no request can be built.
        if (data != null && data.portabilityData != null) {
            portabilityData = data.portabilityData
            val params = PortabilityParams()
            val offer: OfferData? = data.offer
            // The request takes its order reference and sign-up type from the offer, and both are
            // null when there is no offer.
            params.setRefCmd(offer?.orderRequest)
            params.setSignupType(data.offer?.signUpType)
            activationRequest = params
            bindData()
        }
        return rootView
    }

    override fun getScreenPath(): String = "/activation/portabilite"

    override fun loadContent() {
    }

    override fun getInitialData(): Bundle =
        BundleUtils
            .Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putString("b_nav_univers", "MaBox")
            .getBundle()

    private fun bindData() {
        confirmButton = rootView.findViewById(ViewIds.portability_confirm)
        ignorePortabilitySwitch
            ?.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                onIgnoreToggled(
                    this, button, isChecked,
                )
            }
        val data = portabilityData
        if (data != null) {
            // The date listener and the calendar sizing are set up only when at least one
            // available date exists; updateCalendar relies on this list being non-null.
            if (data.availableDates != null && data.availableDates?.isNotEmpty() == true) {
                calendarView?.setOnDateChangeListener { view, year, month, dayOfMonth ->
                    onDateSelected(
                        this, view,
                        year, month, dayOfMonth,
                    )
                }
                updateCalendar()
            }
            val portability = data.portability
            if (portability != null) {
                msisdnField?.setText(portability.msisdn)
                rioField?.setText(portability.rio)
                dateField
                    ?.setText(
                        DateFormats.reformatDate(
                            portability.date,
                            DateFormats.isoDateTimeTFormat,
                            DateFormats.frenchDateFormat,
                        ),
                    )
                // With saved data the switch and the option groups follow the negation of
                // isIgnorePortability; with no saved portability both start enabled.
                ignorePortabilitySwitch?.setChecked(!portability.isIgnorePortability)
                setOptionsVisible(!portability.isIgnorePortability)
                val availableDates = portabilityData?.availableDates
                // The calendar opens on the saved date only when that exact string is among the
                // available dates; otherwise it opens on its minimum date.
                if (availableDates != null &&
                    availableDates.contains(portabilityData?.portability?.date)
                ) {
                    calendarView?.date =
                        DateFormats.parseDate(portabilityData?.portability?.date, DateFormats.isoDateTimeTFormat).time
                } else {
                    calendarView?.date = calendarView?.minDate!!
                }
            } else {
                ignorePortabilitySwitch?.setChecked(true)
                setOptionsVisible(true)
            }
        }
        // These listeners are set last, so the form is already filled when the first tap on the
        // date or confirm button arrives.
        dateField?.setOnClickListener { view -> onDateFieldClicked(this, view) }
        confirmButton?.setOnClickListener { view -> onSubmitClicked(this, view) }
    }

    private fun updateCalendar() {
        val data = portabilityData
        if (data != null) {
            // Collects one Calendar per available date, in list order, for the calendar view to
            // show.
            val list: MutableList<Calendar> = ArrayList<Calendar>()
            var weekCount = 0
            var lastWeek = -1
            // Counts the distinct weeks of the available dates to size the calendar
            for (date in data.availableDates!!) {
                val calendar = Calendar.getInstance()
                calendar.setTime(
                    DateFormats.parseDate(
                        date,
                        DateFormats.isoDateTimeTFormat,
                    ),
                )
                list.add(calendar)
                // Field 3 is Calendar.WEEK_OF_YEAR. A week counts again whenever it differs from
                // the previous date's week, so the count assumes the dates are grouped by week;
                // for example, days in weeks 10, 10, 11 give weekCount 2.
                if (lastWeek < 0 || calendar.get(3) != lastWeek) {
                    weekCount++
                    lastWeek = calendar.get(3)
                }
            }
            calendarView?.setCalendarList(list)
            calendarView?.setShownWeekCount(weekCount)
            // For weekCount 2 the height is headerHeight + 2 × weekHeight, cut to a whole pixel;
            // setting layoutParams again makes the view apply the new height.
            val height = (headerHeight + weekHeight * weekCount).toInt()
            val layoutParams: ViewGroup.LayoutParams? = calendarView?.layoutParams
            layoutParams?.height = height
            calendarView?.layoutParams = layoutParams
        }
    }
}
