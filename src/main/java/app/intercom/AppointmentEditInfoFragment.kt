/*
 * Shows an appointment info-editing screen in Compose, built from an AppointmentEditDateParams
 * object read from the navigation data under "rdv_params". When that object is missing, an error
 * view is shown instead. Events from the screen are sent back to the fragment. Plain links with
 * comments go to openLinkWithAction, and links with a Bundle go to the navigator. The fragment
 * also sets flags for its initial data and records a page-view statistic when its content loads.
 */
package app.intercom

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import app.navigation2.createError
import app.navigation2.TrackingListener
import app.theme2.SelfcareTheme
import app.ui.components.ErrorViewData
import app.appointment.state.ErrorView
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import appointment.AppointmentEditDateParams

/**
 * <p> Activation RDV Stit edit info fragment </p>
 */
class AppointmentEditInfoFragment : BaseFragment() {

    companion object {
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AppointmentEditInfoFragment::class.java)

        @JvmStatic
        fun newInstance(key: String?, args: Bundle?, objectInput: Serializable?): AppointmentEditInfoFragment {
            val fragment = AppointmentEditInfoFragment()
            applyArguments(fragment, key, args, objectInput)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This is null if there is no navigation data or if nothing of the expected class is
        // stored under "rdv_params". BundleCompat does the typed lookup across Android versions.
        val appointmentModWithDateSlot =
            getNavigationData()?.let {
                BundleCompat.getSerializable(
                    it,
                    "rdv_params",
                    AppointmentEditDateParams::class.java
                )
            }
        return ComposeView(requireContext()).apply {
            // Ties the composition's disposal to the destruction of the view tree lifecycle, so it
            // lives no longer than the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    // This branch and the null check below cover opposite cases, so exactly one of
                    // the screen or the error view is composed.
                    appointmentModWithDateSlot?.let {
                        AppointmentEditInfoScreen(params = it, navigator = object : TrackingListener {
                            override fun onEvent(link: String, comments: String?) {
                                this@AppointmentEditInfoFragment.openLinkWithAction(link, comments)
                            }

                            override fun onEventWithBundle(link: String, data: Bundle?) {
                                this@AppointmentEditInfoFragment.navigator.navigateToView(link, data)
                            }
                        })
                    }
                    if (appointmentModWithDateSlot == null) {
                        ErrorView(ErrorViewData.createError())
                    }
                }
            }
        }
    }

    override fun getScreenPath(): String =
        "/activation/modifierRDV/editInfo"

    /**
     * Hides the bottom bar and toolbar icons while this screen is open.
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", false)
        .putBoolean("b_toolbar_icons_show", false)
        .putSerializable("b_nav_univers", "MaBox")
        .bundle

    override fun loadContent() {
        serviceLocator.statisticsTracker.track(
            PageEvent(
                "Accueil",
                "ActivationRdvStitEditInfo"
            )
        )
    }

}
