/*
 * Shows one mesh extender's details in Compose by handing a rename view model to the extender
 * screen. The view model is built on first use from the navigation bundle's serial number and the
 * application. loadContent asks it to load, and Content draws the screen from it, so the view
 * model carries all state between the two.
 */
package extender

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.account.Screen
import app.account.UpdatableData
import app.allevan.JalsaRelEquipmentExtenderScreen
import app.allevan.JalsaRelRenameViewModel
import app.lanvador.GatewayDetailsFragment
import app.loading.SelfcareComposeAbstractFragment
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of one wifi extender of the mesh network ("/jalsarel/equipment_list/details/extender"):
 * [JalsaRelEquipmentExtenderScreen] for the node whose serial number arrives
 * under [GatewayDetailsFragment.ARG_SERIAL_NUMBER] (renamed and rebooted on the box).
 */
class ExtenderDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    /**
     * Lazy so the navigation data and activity are read only once the fragment is attached;
     * ViewModelProvider keeps the instance across configuration changes, and the factory lambda
     * runs only when none exists yet.
     */
    private val viewModel: JalsaRelRenameViewModel by lazy {
        // Null when the bundle is missing or lacks the key; the view model receives that null as
        // is.
        val serialNumber = navigationData?.getString(GatewayDetailsFragment.ARG_SERIAL_NUMBER)
        val application = requireActivity().application as SelfcareApplication
        ViewModelProvider(this, viewModelFactory { initializer { JalsaRelRenameViewModel(application, serialNumber) } })[JalsaRelRenameViewModel::class.java]
    }

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/extender"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_extender_details_title)

    override fun loadContent() {
        // Touching viewModel here is what first builds it if Content has not run yet.
        viewModel.loadData(true)
    }

    @Composable
    override fun Content() {
        JalsaRelEquipmentExtenderScreen(viewModel)
    }

    companion object {
        /**
         * The only way shown to build this fragment with its navigation id, bundle and data
         * attached as arguments.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): ExtenderDetailsFragment {
            val fragment = ExtenderDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
