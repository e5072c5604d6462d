package guesttimeline

import accounts.BundleUtils
import activation2.ActivationTimelineScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import app.activation4.ActivationAction
import app.activation4.DeepLink
import app.brirenex.AppLauncher
import app.catalog.ActivationParams
import app.navigation2.createError
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareEmptyStateOrErrorContent
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import java.io.Serializable

/**
 * The activation timeline of an order followed without an account ("/activation/guest/timeline"):
 * the guest identification screen hands over the order reference and name under
 * "BUNDLE_KEY_PARAM", and this screen shows the activation timeline of that order.
 */
class GuestTimelineFragment : BaseSelfcareFragment() {

    override fun getScreenPath(): String = "/activation/guest/timeline"

    override fun getTitle(): String = navigator.getString(ResourceIds.activationTimelineTitle)

    /** Like the other guest activation screens: no toolbar icons, no bottom bar. */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_toolbar_icons_show", false)
        .putBoolean("b_bottom_bar_show", false)
        .getBundle()

    /** The timeline screen loads its own data. */
    override fun loadContent() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val params: ActivationParams? = navigationData?.let {
            BundleCompat.getSerializable(it, "BUNDLE_KEY_PARAM", ActivationParams::class.java)
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    if (params != null) {
                        ActivationTimelineScreen(
                            onDetailsClick = { navigator.navigateToView("/activation/guest/details", null) },
                            param = params,
                            onProtectedAreaClick = { onAction(it) },
                            onActivationEvent = { onAction(it) },
                            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        )
                    } else {
                        // Without the order there is no timeline to show.
                        SelfcareEmptyStateOrErrorContent(ErrorViewData.createError())
                    }
                }
            }
        }
    }

    private fun onAction(action: ActivationAction) {
        when (action) {
            ActivationAction.Details -> navigator.navigateToView("/activation/guest/details", null)
            // The order belongs to the other brand's app: open (or install) it.
            is ActivationAction.WrongApp -> AppLauncher.launchApp(navigator, null, null)
            is ActivationAction.DeeplinkAction -> when (val link = action.value) {
                is DeepLink.InternalActionLink -> navigator.navigateToView(link.uri, link.bundle)
                else -> openLink(link.uri)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(path: String?, data: Bundle?, extra: Serializable?): GuestTimelineFragment {
            val fragment = GuestTimelineFragment()
            BaseFragment.applyArguments(fragment, path, data, extra)
            return fragment
        }
    }
}
