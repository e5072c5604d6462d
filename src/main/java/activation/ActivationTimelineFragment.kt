/*
 * Hosts the activation timeline as a Compose screen inside a selfcare fragment. onCreateView
 * resolves the ActivationParams, either from the navigation data or from a suffix of the
 * navigation key, and reads an optional deep link from the same data. If params are found it
 * renders ActivationTimelineScreen, otherwise an error view. Screen callbacks flow through
 * onBrandClick, onEvent and onDeepLink to the navigator, message-client dialogs, call actions or
 * link handlers. A ShowDialog event is kept in Compose state and shown as a dialog until the user
 * dismisses it.
 */
package activation

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import activation2.ActivationTimelineScreen
import app.activation4.ActivationAction
import app.activation4.DeepLink
import app.catalog.ActivationParams
import app.brirenex.AppLauncher
import app.navigation2.createError
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareSimpleDialog
import app.appointment.state.ErrorView
import analytics.PageEvent
import com.welvelia.android.autodiag.data.model.BrandEnum
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.Serializable

class ActivationTimelineFragment: BaseSelfcareFragment() {

    /**
     * Hides the toolbar icons and the bottom bar while this screen is shown.
     */
    override fun getInitialData(): Bundle
        = BundleUtils.Builder(this)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_bottom_bar_show", false)
            .getBundle()

    override fun getTitle(): String = navigator.getString(ResourceIds.activationTimelineTitle)

    override fun getScreenPath(): String
        = "/activation/timeline"

    override fun loadContent() {
        // Records the page view with the statistics tracker.
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "Activation"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view returned by the base class is discarded; the ComposeView built below is the
        // only view this fragment returns.
        super.onCreateView(inflater,container,savedInstanceState)
        val context = requireContext()
        val composeView = ComposeView(context)
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so the
        // composition does not outlive the fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        // Serialized params in the navigation data take priority; the key is parsed only when
        // there is no navigation data or it holds no "activation_params" entry.
        val activationParams: ActivationParams? =
            navigationData?.let { BundleCompat.getSerializable(it, "activation_params", ActivationParams::class.java) }
                ?: navigationKey.let {
                    // The two screen routes are excluded because cutting them would give a fake
                    // reference, for example "/activation/timeline" would yield "timeline". Keys
                    // of 12 characters or fewer have nothing after the prefix.
                    if (it != null
                        && it != "/activation/timeline"
                        && it != "/activation/offre"
                        && it.length > 12) {
                        // The key's part after its 12-character prefix is the order reference
                        ActivationParams().apply { setRefCmd(navigationKey?.substring(12)) }
                    } else {
                        // A null result makes the screen show the error view instead of the
                        // timeline.
                        null
                    }
                }

        // The deep link is optional and stays null when there is no navigation data or no entry
        // under this key.
        val deeplink: DeepLink? = navigationData?.let {
            BundleCompat.getSerializable(it, "KEY_ACTIVATION_DEEPLINK", DeepLink::class.java)
        }

        composeView.setContent {
            SelfcareTheme {
                if (activationParams != null) {
                    // remember keeps the message across recompositions, and a non-null value shows
                    // the error dialog below.
                    var errorMessage: String? by remember { mutableStateOf(null) }
                    val scrollState = rememberScrollState()
                    // Protected-area events go through onEvent, which can set errorMessage.
                    // Activation events go to onBrandClick, which also receives the ComposeView so
                    // it can reach a Context.
                    ActivationTimelineScreen(
                        modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
                        param = activationParams,
                        onProtectedAreaClick = { event -> onEvent(event) {errorMessage = it }},
                        onActivationEvent = { onBrandClick(it, composeView) },
                        deepLink = deeplink
                    )
                    // Both confirm and cancel reset the message to null, and this removes the
                    // dialog on the next recomposition.
                    errorMessage?.let {
                        SelfcareSimpleDialog(
                            title = stringResource(ResourceIds.errorDialogTitle),
                            message = it,
                            confirmButtonText = stringResource(ResourceIds.errorDialogButton),
                            onConfirm = {
                                errorMessage = null
                            },
                            onCancel = {
                                errorMessage = null
                            }
                        )
                    }
                } else {
                    ErrorView(ErrorViewData.createError())
                }

            }

        }

        return composeView
    }

    /**
     * WrongApp shows a brand-specific dialog, Details opens the guest details view, and deep-link
     * actions are passed to onDeepLink.
     */
    fun onBrandClick(action: ActivationAction, view: View) {
        when(action) {
            is ActivationAction.WrongApp -> {
                when (action.brand) {
                    BrandEnum.SFR -> {
                        // The positive button reads "open" when the brand's app is installed and
                        // "install" otherwise. The click handler is the same in both cases.
                        serviceLocator.messageClient.showDialogWithTitle(
                            messageId = ResourceIds.mainBrandWrongAppTitle,
                            messageType = MessageClientManager.MessageType.InfoType(),
                            positiveButtonId = if (AppLauncher.isMonCompteInstalled(view.context)) ResourceIds.openAppLabel else ResourceIds.installAppLabel,
                            positiveClickListener = {
                                onMainBrandOpenClick()
                            },
                            negativeButtonId = ResourceIds.backLabel,
                            negativeClickListener = {
                                onMainBrandBackClick()
                            }
                        )
                    }
                    BrandEnum.RED -> {
                        serviceLocator.messageClient.showDialogWithTitle(
                            messageId = ResourceIds.secondBrandWrongAppTitle,
                            messageType = MessageClientManager.MessageType.InfoType(),
                            positiveButtonId = if (AppLauncher.isRedMonCompteInstalled(view.context)) ResourceIds.openAppLabel else ResourceIds.installAppLabel,
                            positiveClickListener = {
                                onSecondBrandOpenClick()
                            },
                            negativeButtonId = ResourceIds.backLabel,
                            negativeClickListener = {
                                onSecondBrandBackClick()
                            }
                        )
                    }
                    // The default brand shows no dialog.
                    BrandEnum.DEFAULT -> {}
                }
            }
            ActivationAction.Details -> navigator.navigateToView("/activation/guest/details", null)
            is ActivationAction.DeeplinkAction -> onDeepLink(action.value)
        }
    }

    /**
     * ShowDialog events only report their message through the callback. Every other deep link is
     * handled by onDeepLink.
     */
    fun onEvent(event: DeepLink, onErrorMessage: (String) -> Unit) {
        when (event) {
            is DeepLink.ShowDialog -> {
                onErrorMessage(event.message)
            }
            else -> {
                onDeepLink(event)
            }
        }
    }

    /**
     * Only the listed link kinds cause an action; any other DeepLink is ignored without notice.
     */
    private fun onDeepLink(action: DeepLink) {
        when (action) {
            is DeepLink.WebLink, is DeepLink.BottomHelpLink -> {
                openLink(action.uri)
            }
            is DeepLink.PaymentTimeline -> {
                // Only the URI and the forceNoLoginWhenExternal flag are passed; the other
                // handleUrl arguments are null.
                handleUrl(action.uri, null, action.forceNoLoginWhenExternal, null, null)
            }
            is DeepLink.CustomerCareActionLink -> {
                val callActions = serviceLocator.callActions
                // The link's bundle is wrapped into callback data before it is dispatched to the
                // call actions.
                callActions.dispatchRequest(callActions.wrapCallbackData(action.bundle))
            }
            is DeepLink.InternalActionLink -> {
                navigator.navigateToView(action.uri, action.bundle)
            }
            else -> {}
        }
    }

    private fun onSecondBrandBackClick() {
        navigator.onBackPressed()
    }

    private fun onSecondBrandOpenClick() {
        // Pops this screen off the back stack before launching the app. The main-brand handler
        // below makes the same calls, so both brands launch the app the same way.
        navigator.popBackStackSafely()
        AppLauncher.launchApp(navigator, null, null)
    }

    private fun onMainBrandBackClick() {
        navigator.onBackPressed()
    }

    private fun onMainBrandOpenClick() {
        navigator.popBackStackSafely()
        AppLauncher.launchApp(navigator, null, null)
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(javaClass.enclosingClass)

        /**
         * The key must stay "activation_params", since onCreateView reads the params back from the
         * navigation data under that key.
         */
        fun buildArguments(activationParams: ActivationParams): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("activation_params", activationParams)
            return bundle
        }

        @JvmStatic
        fun newInstance(path: String?, bundle: Bundle?, data: Serializable?): ActivationTimelineFragment {
            // The path, bundle and data are attached to the new fragment by
            // BaseFragment.applyArguments.
            val fragment = ActivationTimelineFragment()
            BaseFragment.applyArguments(fragment, path, bundle, data)
            return fragment
        }

    }

}
