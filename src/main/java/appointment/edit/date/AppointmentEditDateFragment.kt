/*
 * Hosts a Compose screen for picking a new appointment slot, reading the appointment parameters
 * from the navigation data under the key "rdv_params". When those parameters are present it shows
 * AppointmentEditDateScreen with a TrackingListener that sends plain link events to
 * openLinkWithAction and bundle events to the navigator. Otherwise it shows a generic error
 * content. The fragment also reports a fixed screen path, supplies initial data that switches off
 * the bottom bar and toolbar icons, and sends a page statistic from loadContent.
 */
package appointment.edit.date

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import appointment.AppointmentEditDateParams
import app.navigation2.TrackingListener
import app.navigation2.createError
import app.theme.AppTheme
import app.ui.components.SelfcareEmptyStateOrErrorContent
import app.ui.components.ErrorViewData
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

class AppointmentEditDateFragment : BaseFragment() {

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AppointmentEditDateFragment::class.java)

        @JvmStatic
        fun newInstance(
            navigationKey: String?,
            extras: Bundle?,
            payload: Serializable?
        ): AppointmentEditDateFragment {
            val appointment = AppointmentEditDateFragment()
            applyArguments(appointment, navigationKey, extras, payload)
            return appointment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // BundleCompat.getSerializable returns null when the key is absent or holds another class,
        // so a missing or wrong entry here leads to the error content rather than a crash. A null
        // navigationData gives the same result.
        val params: AppointmentEditDateParams? = navigationData?.let {
            BundleCompat.getSerializable(
                it,
                "rdv_params",
                AppointmentEditDateParams::class.java
            )
        }

        return ComposeView(requireContext()).apply {
            // The composition is tied to the view tree's lifecycle, not the fragment's, so a
            // recreated view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme.SelfcareTheme {
                    // params is read once per view creation and captured by the composition, so a
                    // change to the navigation data after this point is not seen.
                    if (params != null) {
                        AppointmentEditDateScreen(
                            params = params,
                            navigator = object : TrackingListener {
                                override fun onEvent(link: String, action: String?) {
                                    openLinkWithAction(link, action)
                                }

                                override fun onEventWithBundle(link: String, bundle: Bundle?) {
                                    navigator.navigateToView(
                                        link,
                                        bundle
                                    )
                                }

                            }
                        )
                    } else {
                        SelfcareEmptyStateOrErrorContent(
                            ErrorViewData.createError()
                        )
                    }
                }
            }
        }
    }

    override fun getScreenPath(): String {
        return "/activation/modifierRDV/editCreneau"
    }

    override fun getInitialData(): Bundle {
        // Both display flags are set to false, and the nav universe is set to "MaBox" for this
        // screen.
        return BundleUtils.Builder(this).putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putSerializable("b_nav_univers", "MaBox").getBundle()
    }

    override fun loadContent() {
        app.controller.statisticsTracker.track(
            PageEvent(
                "Accueil",
                "ActivationRdvStitEditCreneau"
            )
        )
    }


}
