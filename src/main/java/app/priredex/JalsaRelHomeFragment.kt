package app.priredex

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.account.Screen
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Home of the home-network management ("/jalsarel/v2"): one entry per screen of the box that the
 * router opens, each entry navigating to its route.
 */
class JalsaRelHomeFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    private val entries = listOf(
        R.string.jalsarel_home_equipments to "/jalsarel/equipment_list",
        R.string.jalsarel_home_customize_wifi to "/jalsarel/customize_wifi",
        R.string.jalsarel_home_share_wifi to "/jalsarel/sharewifi/qrcode",
        R.string.jalsarel_home_access_control to "/jalsarel/access_control",
        R.string.jalsarel_home_ecomode to "/jalsarel/ecomode",
        R.string.jalsarel_home_optimize to "/jalsarel/optimize",
    )

    override fun getScreenPath(): String = "/jalsarel/v2"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_home_title)

    override fun loadContent() {
    }

    private fun open(route: String) {
        // "/jalsarel/optimize" reads its bundle, so every entry is opened with one.
        navigator.navigateToView(route, Bundle(navigationData ?: Bundle()))
    }

    @Composable
    override fun Content() {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            entries.forEach { (label, route) ->
                Text(
                    stringResource(label),
                    Modifier
                        .fillMaxWidth()
                        .clickable { open(route) }
                        .padding(16.dp)
                )
                HorizontalDivider()
            }
        }
    }

    companion object {
        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): JalsaRelHomeFragment {
            val fragment = JalsaRelHomeFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
