package app.wifi5

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The user's home box wifi (route "/manage_my_wifi"): hosts its package's screen, WifiScreen,
 * whose links open as the base fragment opens a link.
 */
class WifiFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/manage_my_wifi"

    /**
     * Nothing is loaded here: the screen's view model loads the box data.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        WifiScreen(openLink = { link, nature -> openLinkWithAction(link, nature) })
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
