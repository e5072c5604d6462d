package app.wifi5

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The user's home box wifi (route "/manage_my_wifi"): hosts [WifiScreen], whose links open
 * through the base fragment's link handling.
 */
class WifiFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/manage_my_wifi"

    /**
     * The screen's view model loads the box data itself.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        WifiScreen(openLink = { url, name -> openLinkWithAction(url, name) })
    }

    companion object {
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): WifiFragment {
            val fragment = WifiFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
