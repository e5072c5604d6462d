/*
 * Hosts the appointment-edit screen as a Compose view inside a classic fragment. onCreateView
 * reads an AppointmentEditDateParams stored under "rdv_params" in the navigation data. When it is
 * present, it renders appointmentEditScreen with a listener that sends link events back to the
 * fragment's link handling and navigator; when it is absent, it shows a generic error state
 * instead. getInitialData hides the bottom bar and toolbar icons for this screen, and loadContent
 * records a page view when content loads.
 */
package appointment.edit

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import app.navigation2.TrackingListener
import app.navigation2.createError
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareEmptyStateOrErrorContent
import appointment.AppointmentEditDateParams
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import org.slf4j.LoggerFactory

class AppointmentEditFragment: BaseFragment() {
    companion object {
        private val logger = LoggerFactory.getLogger(
            AppointmentEditFragment::class.java
        )

        /**
         * Link, bundle and data are attached as fragment arguments by BaseFragment.applyArguments
         * before the fragment is returned.
         */
        @JvmStatic
        fun newInstance(link: String?, bundle: Bundle?, data: Serializable?): AppointmentEditFragment {
            val fragment = AppointmentEditFragment()
            BaseFragment.applyArguments(fragment, link, bundle, data)
            return fragment
        }
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.appointment_edit_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater,container,savedInstanceState)
        // params is null when navigationData is null or holds no AppointmentEditDateParams under
        // "rdv_params", and that null picks the error branch below.
        val params = ( navigationData?.let {
            BundleCompat.getSerializable(
                it,
                "rdv_params",
                AppointmentEditDateParams::class.java )
        } )
        return ComposeView(requireContext()).apply {
            // The composition is released when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view rather than the fragment object.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme(
                ) {
                    // onEvent opens the link with its category through the fragment's action
                    // handling, while onEventWithBundle passes the link and bundle straight to the
                    // navigator.
                    params?.let { data ->
                        appointmentEditScreen(data,object:TrackingListener{
                            override fun onEvent(link: String, category: String?) {
                                this@AppointmentEditFragment.openLinkWithAction(link,category)
                            }

                            override fun onEventWithBundle(link: String, data: Bundle?) {
                                this@AppointmentEditFragment.navigator.navigateToView(link,data)
                            }
                        })
                    }
                    // Exactly one of the two branches renders, because params is either null or
                    // not.
                    if(params==null){
                        SelfcareEmptyStateOrErrorContent(
                            ErrorViewData.createError()
                        )
                    }
                }
            }
        }


    }

    override fun getScreenPath(): String {
        return "/activation/modifierRDV"
    }

    /**
     * The bundle turns off the bottom bar and toolbar icons and sets the navigation universe to
     * "MaBox".
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putSerializable("b_nav_univers", "MaBox")
            .getBundle()
    }

    /**
     * Only a PageEvent is tracked here; no appointment data is requested by this method.
     */
    override fun loadContent() {
        val container = app.controller
        val analyticsConnector = container.statisticsTracker
        analyticsConnector.track(
            PageEvent(
                "Accueil", "ActivationRdvStitModifier")
        )
    }



}
