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
import app.wifi5.WifiBand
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
    )

    override fun getScreenPath(): String = "/jalsarel/v2"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_home_title)

    override fun loadContent() {
    }

    private fun open(route: String, band: WifiBand? = null) {
        // "/jalsarel/optimize" reads its bundle, so every entry is opened with one; its band goes
        // under the key the router hands the screen as its data ("k.b.p").
        navigator.navigateToView(route, Bundle(navigationData ?: Bundle()).apply { band?.let { putSerializable("k.b.p", it) } })
    }

    @Composable
    override fun Content() {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            entries.forEach { (label, route) -> Entry(stringResource(label)) { open(route) } }
            // The wifi optimisation is per band: one entry for each.
            WifiBand.values().forEach { band ->
                Entry(stringResource(R.string.jalsarel_home_optimize) + " - " + stringResource(band.title)) { open("/jalsarel/optimize", band) }
            }
        }
    }

    @Composable
    private fun Entry(label: String, onClick: () -> Unit) {
        Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
        HorizontalDivider()
    }

    companion object {
        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): JalsaRelHomeFragment {
            val fragment = JalsaRelHomeFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
