package appointmentbooking

import accounts.BundleUtils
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
import appointment.edit.date.AppointmentEditDateScreen
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Books the technician appointment of an activation ("/activation/rdv"): the slot picker of the
 * appointment screens, for the appointment named by "rdv_params" like the other appointment
 * routes.
 */
class AppointmentComposeFragment : BaseFragment() {

    override fun getScreenPath(): String = "/activation/rdv"

    override fun getTitle(): String = navigator.getString(ResourceIds.appointment_edit_title)

    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", false)
        .putBoolean("b_toolbar_icons_show", false)
        .putSerializable("b_nav_univers", "MaBox")
        .getBundle()

    /** The slot picker loads its own data. */
    override fun loadContent() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val params: AppointmentEditDateParams? = navigationData?.let {
            BundleCompat.getSerializable(it, "rdv_params", AppointmentEditDateParams::class.java)
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    if (params != null) {
                        AppointmentEditDateScreen(
                            params = params,
                            navigator = object : TrackingListener {
                                override fun onEvent(link: String, action: String?) {
                                    openLinkWithAction(link, action)
                                }

                                override fun onEventWithBundle(link: String, bundle: Bundle?) {
                                    navigator.navigateToView(link, bundle)
                                }
                            },
                        )
                    } else {
                        // Without the appointment's references no slot can be fetched.
                        SelfcareEmptyStateOrErrorContent(ErrorViewData.createError())
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(path: String?, data: Bundle?, extra: Serializable?): AppointmentComposeFragment {
            val fragment = AppointmentComposeFragment()
            BaseFragment.applyArguments(fragment, path, data, extra)
            return fragment
        }
    }
}
