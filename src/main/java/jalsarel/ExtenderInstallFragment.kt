package jalsarel

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The screen of route "/jalsarel/extender_install" (installing a wifi extender). No screen for it stands in this package, so the fragment
 * keeps the route, its arguments and the base fragment's frame (toolbar, title, back handling)
 * and draws no content of its own.
 */
class ExtenderInstallFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/extender_install"

    /**
     * Nothing is loaded: the screen has no data of its own.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
    }

    companion object {
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): ExtenderInstallFragment {
            val fragment = ExtenderInstallFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
