package app.wifi5

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The user's home box wifi (route "/manage_my_wifi"). Its package's screen, WifiScreen, is not
 * hosted yet: it and WifiBoxViewModel need the box model enum (BoxModel) and view data
 * (WifiViewData) that stand nowhere in the tree, so this fragment keeps the route and the base
 * fragment's frame and draws no content of its own.
 */
class WifiFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/manage_my_wifi"

    /**
     * Nothing is loaded: no screen is hosted yet.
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
        ): WifiFragment {
            val fragment = WifiFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
