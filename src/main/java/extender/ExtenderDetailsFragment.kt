package extender

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.account.Screen
import app.account.UpdatableData
import app.lanvador.GatewayDetailsFragment
import app.lanvador.JalsaRelNodeDetails
import app.lanvador.JalsaRelRebootViewModel
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of one wifi extender of the mesh network ("/jalsarel/equipment_list/details/extender"):
 * the node whose serial number arrives under [GatewayDetailsFragment.ARG_SERIAL_NUMBER], read and
 * rebooted through [JalsaRelRebootViewModel] like the gateway.
 */
class ExtenderDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    private val viewModel: JalsaRelRebootViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory)[JalsaRelRebootViewModel::class.java]
    }

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/extender"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_extender_details_title)

    override fun loadContent() {
        viewModel.setItemId(navigationData?.getString(GatewayDetailsFragment.ARG_SERIAL_NUMBER))
        viewModel.loadData(true)
    }

    @Composable
    override fun Content() {
        JalsaRelNodeDetails(viewModel = viewModel, onReboot = viewModel::rebootJalsaRel)
    }

    companion object {
        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): ExtenderDetailsFragment {
            val fragment = ExtenderDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
