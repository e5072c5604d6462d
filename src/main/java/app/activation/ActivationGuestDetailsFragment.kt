/*
 * Fragment that shows the activation guest details by hosting
 * ActivationDetailsComposables.contentLambda in a ComposeView. newInstance builds the fragment and
 * stores its path, bundle and data through BaseFragment.applyArguments. The title comes from a
 * navigator string resource, and each loadContent call records a page view.
 */
package app.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.resources.ResourceIds
import analytics.PageEvent
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import java.io.Serializable

class ActivationGuestDetailsFragment : BaseSelfcareFragment() {

    companion object {
        /**
         * Inside a companion object, javaClass is the companion's class, so enclosingClass names
         * the fragment itself in the logs.
         */
        private val logger = org.slf4j.LoggerFactory.getLogger(javaClass.enclosingClass)

        @JvmStatic
        fun newInstance(
            sourcePath: String?,
            args: Bundle?,
            data: Serializable?,
        ): ActivationGuestDetailsFragment =
            ActivationGuestDetailsFragment().also { setArguments(it, sourcePath, args, data) }

        /**
         * Takes any Fragment, so the same arguments can be put on an existing instance, not only
         * the one newInstance creates.
         */
        @JvmStatic
        fun setArguments(
            fragment: Fragment,
            sourcePath: String?,
            args: Bundle?,
            data: Serializable?,
        ) = BaseFragment.applyArguments(fragment, sourcePath, args, data)
    }

    protected override fun getScreenPath(): String
        = "/activation/guest/details"

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.activationGuestDetailsTitle)
    }

    override fun loadContent() {
        app.controller.statisticsTracker.track(
            PageEvent("Accueil", "ActivationGuestDetails")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class's onCreateView still runs, but the ComposeView below is the view that is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(ActivationDetailsComposables.contentLambda)
        }
    }
}
