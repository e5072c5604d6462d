package app.lanvador

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.account.Screen
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of the home gateway of the mesh network ("/jalsarel/equipment_list/details/gateway"):
 * its firmware, serial number, addresses and uptime, read by [JalsaRelRebootViewModel] for the
 * node whose serial number arrives under [ARG_SERIAL_NUMBER], and the box reboot it offers.
 */
class GatewayDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    private val viewModel: JalsaRelRebootViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory)[JalsaRelRebootViewModel::class.java]
    }

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/gateway"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_gateway_details_title)

    override fun loadContent() {
        viewModel.setItemId(navigationData?.getString(ARG_SERIAL_NUMBER))
        viewModel.loadData(true)
    }

    @Composable
    override fun Content() {
        JalsaRelNodeDetails(viewModel = viewModel, onReboot = viewModel::rebootJalsaRel)
    }

    companion object {
        /** The serial number of the node to show. */
        const val ARG_SERIAL_NUMBER = "jalsarel_node_serial"

        fun createArguments(serialNumber: String?): Bundle =
            Bundle().apply { putString(ARG_SERIAL_NUMBER, serialNumber) }

        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): GatewayDetailsFragment {
            val fragment = GatewayDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
