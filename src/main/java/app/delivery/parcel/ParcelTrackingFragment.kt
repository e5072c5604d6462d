/*
 * Hosts the parcel tracking screen as a Compose view inside a BaseFragment. Parcel identifiers
 * travel as one comma-joined string: createArguments stores it in the argument bundle, and
 * onCreateView reads it back from the navigation data and splits it into a list for
 * ParcelTrackingScreen. Navigation requests from the screen go through a TrackingListener. It
 * forwards bundle-based events to the fragment's navigator and link events to openLinkWithAction.
 * loadContent records a page view event with the statistics tracker.
 */
package app.delivery.parcel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import analytics.PageEvent
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

class ParcelTrackingFragment : BaseFragment() {
    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ParcelTrackingFragment::class.java)

        private const val PARAM_URI = "b_k_u_p"

        /**
         * The key is left out when uriParameters is null, so onCreateView later finds no value and
         * builds an empty list.
         */
        fun createArguments(uriParameters: String?): Bundle {
            val args = Bundle()
            if (uriParameters != null) {
                args.putString(PARAM_URI, uriParameters)
            }
            return args
        }

        @JvmStatic
        fun newInstance(
            id: String?,
            data: Bundle?,
            returnView: Serializable?,
        ): ParcelTrackingFragment {
            // The id, data and returnView are handed to applyArguments on the new fragment before
            // it is returned.
            return ParcelTrackingFragment().also { showFragment(it, id, data, returnView) }
        }

        private fun showFragment(
            frag: ParcelTrackingFragment,
            id: String?,
            data: Bundle?,
            returnView: Serializable?,
        ) {
            applyArguments(frag, id, data, returnView)
        }

        private fun getViewModel(f: ParcelTrackingFragment) = f.navigator

        private fun openLinkOf(
            f: ParcelTrackingFragment,
            link: String,
            linkUri: String?,
        ) = f.openLinkWithAction(link, linkUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val navigationData = getNavigationData()
        // Splitting on commas turns "A,B" into ["A", "B"]; a missing value gives an empty list,
        // while an empty string gives a list holding one empty string.
        val uriParameters = navigationData?.getString(PARAM_URI)?.split(',') ?: emptyList()

        return ComposeView(requireContext()).apply {
            // Disposing the composition when the view tree lifecycle is destroyed ties it to the
            // fragment's view rather than to the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    ParcelTrackingScreen(
                        uriParameter = uriParameters,
                        navigator =
                            object : TrackingListener {
                                // Bundle events navigate inside the app through the navigator,
                                // while plain link events are passed on with their optional URI.
                                override fun onEventWithBundle(
                                    link: String,
                                    bundle: Bundle?,
                                ) {
                                    getViewModel(this@ParcelTrackingFragment).navigateToView(link, bundle)
                                }

                                override fun onEvent(
                                    link: String,
                                    linkUri: String?,
                                ) {
                                    openLinkOf(this@ParcelTrackingFragment, link, linkUri)
                                }
                            },
                    )
                }
            }
        }
    }

    override fun getScreenPath(): String = "/activation/livraison"

    override fun getTitle(): String = navigator.getString(ResourceIds.parcelTrackingTitle)

    override fun loadContent() {
        app.controller.statisticsTracker.track(PageEvent("Accueil", "ActivationLivraison"))
    }
}
