/*
 * Wires in-app messages into an activity. The center ComposeView gets a banner and a popup, and
 * the top ComposeView gets a banner with its own enter and exit transitions. Other messages are
 * forwarded to a callback. Every piece gets ScreenViewModel from ViewModelProvider(activity), so
 * all of them share one activity-scoped instance and its state. Either view may be null, which
 * skips its setup.
 */
package welbevia

import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.theme.welbevia.SelfcareWelbeViaTheme
import inappmessaging.InAppClickListener
import model.InAppMessage
import welbevia.ui.BannerComposableWithTransitions
import welbevia.ui.WelbeViaPopupComposable
import welbevia.ui.ScreenViewModel
import kotlinx.coroutines.launch

object WelbeViaHelper {

    private val logger = org.slf4j.LoggerFactory.getLogger(WelbeViaHelper::class.java)

    interface CustomWelbeViaCallback {
        fun onMessage(message: InAppMessage.OtherMessage)
    }

    @JvmStatic
    fun initInAppMessaging(activity: FragmentActivity, customViewCenter: ComposeView?, customViewTop: ComposeView?, clickListener: InAppClickListener, customWelbeViaCallback: CustomWelbeViaCallback) {

        // CENTER Custom Compose / inapp
        customViewCenter?.welbeVia(activity, clickListener)

        // TOP Custom Compose / inapp
        customViewTop?.run {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, not when
            // the view is detached.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val viewmodel : ScreenViewModel = ViewModelProvider(activity).get(ScreenViewModel::class.java)

                SelfcareWelbeViaTheme() {
                    // The enter transition expands at once. On exit, the shrink waits 150 ms and
                    // the fade waits 100 ms, so the two overlap.
                    BannerComposableWithTransitions(false, viewmodel, clickListener, expandVertically(animationSpec = tween(delayMillis = 0)),
                        shrinkVertically(animationSpec = tween(delayMillis = 150)) + fadeOut(animationSpec = tween(delayMillis = 100)))
                }
            }
        }

        // custom in app
        activity.lifecycleScope.launch {
            // Collection starts each time the activity reaches RESUMED and is cancelled when it
            // drops below that state, so the callback fires only while the activity is resumed.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val customWelbeViaState = ViewModelProvider(activity).get(ScreenViewModel::class.java).customState
                // Null emissions are ignored, and each non-null OtherMessage is passed to
                // customWelbeViaCallback.
                customWelbeViaState
                    .collect { m: InAppMessage.OtherMessage? ->
                        m?.run {
                            customWelbeViaCallback.onMessage(this)
                        }
                    }
            }

        }
    }


    /**
     * The opt-in is required because calculateWindowSizeClass is an experimental Material 3 API.
     */
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    private fun ComposeView.welbeVia(activity: FragmentActivity, clickListener: InAppClickListener) {

        this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val viewmodel : ScreenViewModel = ViewModelProvider(activity).get(ScreenViewModel::class.java)

            SelfcareWelbeViaTheme() {
                BannerComposableWithTransitions(true, viewmodel, clickListener)
                // The popup is drawn in the same view as the banner and receives the activity's
                // current window size class.
                WelbeViaPopupComposable(calculateWindowSizeClass(activity), viewmodel, clickListener)
            }
        }
    }
}
