/*
 * Base fragment that hosts a Compose screen supplied by subclasses through Content, wrapped in the
 * app theme with a navigation listener provided to the composition. With a controller, Content is
 * bound to it through SelfcareComposeScreen, its events are observed, and onViewCreated wires its
 * navigator listener and calls onStart. Back presses go through the activity dispatcher, where a
 * callback from onCreate consults consumesBackPress. When shouldLoadData is true, pending deeplink
 * lines are cleared from the navigation data and checked through BravaTixHelper.
 */
package app.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.account.UpdatableData
import app.appointment.state.SelfcareComposeScreen
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.navigation2.BaseViewModel
import app.navigation2.LocalNavigator
import app.navigation2.TrackingListener
import app.theme2.SelfcareTheme
import app.util2.ListenForActivityEvents
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BravaTixHelper
import com.welvelia.android.selfcare.views.clearDeeplinkLines
import com.welvelia.android.selfcare.views.hasDeeplinkLines

abstract class SelfcareComposeAbstractFragment<T : UpdatableData>() : BaseFragment() {

    /**
     * Assigned in onCreateView to the view it returns; reading it before that throws because it is
     * lateinit.
     */
    protected lateinit var composeView: ComposeView

    /**
     * Null by default, in which case Content renders directly, no events are listened to, and
     * neither the navigator listener nor onStart is applied.
     */
    protected open val controller: BaseViewModel<*>? = null

    private fun registerLinkListener() {
        // Plain links go through openLinkWithAction with their nature, while links carrying a
        // bundle go straight to navigator.navigateToView.
        controller?.setNavigatorListener(object : TrackingListener {
            override fun onEvent(link: String, nature: String?) {
                openLinkWithAction(link, nature)
            }
            override fun onEventWithBundle(link: String, bundle: Bundle?) {
                navigator.navigateToView(link, bundle)
            }
        })
    }

    /**
     * Subclasses return true to keep the back press; the default false lets the activity carry on.
     */
    protected open fun consumesBackPress(): Boolean {
        return false
    }

    /**
     * Gates the deeplink-line check in onViewCreated and is false unless overridden.
     */
    open fun shouldLoadData(): Boolean {
        return false

    }


    //*****************************************************************/
    //  CONTENT
    //*****************************************************************/
    @Composable
    protected abstract fun Content()


    //*****************************************************************/
    //  FRAGMENT LIFECYCLE
    //*****************************************************************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            composeView = this
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                SelfcareTheme {

                    CompositionLocalProvider(LocalNavigator provides object : TrackingListener {
                        override fun onEvent(link: String, nature: String?) {
                            openLinkWithAction(link, nature)
                        }

                        override fun onEventWithBundle(link: String, bundle: Bundle?) {
                            navigator.navigateToView(link, bundle)
                        }
                    }) {
                        // With a controller, Content is nested inside SelfcareComposeScreen for
                        // it; with none, Content is called on its own.
                        controller?.let {
                            SelfcareComposeScreen(it) {
                                this@SelfcareComposeAbstractFragment.Content()
                            }
                        } ?: this@SelfcareComposeAbstractFragment.Content()
                    }

                }
                // Sits outside the theme and the CompositionLocalProvider block, so it is composed
                // without them.
                controller?.events?.let { ListenForActivityEvents(it) }
            }
        }
    }

    /**
     * Final, so subclasses customise through consumesBackPress. If the dispatcher still has an
     * enabled callback, such as the one from onCreate, the press is sent there and reported
     * handled; otherwise consumesBackPress decides.
     */
    final override fun onBackPressed(): Boolean {
        return if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else consumesBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment as lifecycle owner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    if(!consumesBackPress()) {
                        // Disabled before re-dispatching so activity.onBackPressed does not come
                        // back into this callback; it stays disabled afterwards.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerLinkListener()
        controller?.onStart()

        // Acts only when navigation data exists and holds deeplink lines; they are cleared from
        // navigationData first, and a null navigation key is passed as a blank string.
        if (shouldLoadData()) {
            val navigationBundle = getNavigationData()
            if (navigationBundle != null && hasDeeplinkLines(navigationBundle)) {
                (navigationData)?.let { clearDeeplinkLines(it) }
                BravaTixHelper.checkDeeplinkLines(
                    getNavigationKey() ?: "",
                    serviceLocator.accountSessionController.sessions.value,
                    navigator
                )
            }
        }
    }


    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(SelfcareComposeAbstractFragment::class.java)
    }
}
