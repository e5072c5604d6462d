/*
 * Shows the device fingerprints screen inside a modal by inflating the modal layout and placing
 * Compose content, themed by SelfcareTheme, into its ComposeView. The screen gets a
 * TrackingListener that sends plain link events to openLinkWithAction and bundle events to the
 * navigator. Back handling works in two steps: onCreate registers a callback tied to this
 * fragment's lifecycle. On the first back press that callback disables itself and calls
 * onBackPressed, which passes the press on to the activity's dispatcher while other enabled
 * callbacks remain, and otherwise defers to the superclass.
 */
package fingerprints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import analytics.PageEvent
import app.navigation2.TrackingListener
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme2.SelfcareTheme
import com.welvelia.android.selfcare.views.ModalFragment
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.Serializable

class FingerprintsFragment : ModalFragment() {

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(FingerprintsFragment::class.java)

        fun newInstance(
            args: String?,
            navPresentations: Bundle?,
            navParams: Serializable?
        ): FingerprintsFragment {

            val fragment = FingerprintsFragment()
            // The three values are attached by applyArguments before the fragment is returned, so
            // they are in place before any lifecycle method runs.
            applyArguments(fragment, args, navPresentations, navParams)
            return fragment
        }

    }

	override fun getScreenPath(): String
		= "/empreintes"

    override fun getTitle(): String
        = getString(ResourceIds.fingerprints_title)

    override fun loadContent() {
        // Loading the content here only records the page view; the screen's data comes from the
        // Compose content set up in onViewCreated.
        app.track(PageEvent("Accueil", "ComptesEmpreintes"))

    }

	override fun onBackPressed(): Boolean {
		// Let the activity handle back navigation while it still has enabled callbacks
		if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
			activity?.onBackPressedDispatcher?.onBackPressed()
			// Returning true reports the press as consumed, so the superclass handling is skipped.
			return true
		}
		return super.onBackPressed()
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Passing this fragment as the lifecycle owner ties the callback to the fragment's
		// lifecycle, so the activity's dispatcher stops using it once the fragment is destroyed.
		activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				// The callback is disabled before onBackPressed runs, because that method calls
				// the dispatcher again; while still enabled, this same callback would receive that
				// press and the calls would loop.
				isEnabled = false
				onBackPressed()
			}
		})
	}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createModalLayout(
            inflater, container, savedInstanceState,
            LayoutIds3.fragment_fingerprints
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means nothing is shown if the inflated layout has no view with this id.
        view.findViewById<ComposeView>(ViewIds.compose_view)?.apply {

            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                SelfcareTheme {
                    FingerprintsScreen(navigator = object : TrackingListener {
                        override fun onEvent(link: String, action: String?) {
                            openLinkWithAction(link, action)
                        }

                        override fun onEventWithBundle(link: String, bundle: Bundle?) {
                            navigator.navigateToView(link, bundle)
                        }
                    })


                }

            }

        }
    }
}
