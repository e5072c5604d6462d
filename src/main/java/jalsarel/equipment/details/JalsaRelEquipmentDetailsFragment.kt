package jalsarel.equipment.details

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of one device of the home network (route "/jalsarel/equipment_list/details/equipment"):
 * its package's screen, JalsaRelEquipmentDetailsScreen, for the client whose MAC address arrives
 * under [ARG_MAC_ADDRESS] (read from the box's cached topology by its view model).
 */
class JalsaRelEquipmentDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/equipment"

    /**
     * Nothing is loaded here: the screen's view model reads the topology when it is made.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        JalsaRelEquipmentDetailsScreen(navigationData?.getString(ARG_MAC_ADDRESS) ?: "")
    }

    companion object {
        /** The MAC address of the client to show. */
        const val ARG_MAC_ADDRESS = "jalsarel_client_mac"

        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): JalsaRelEquipmentDetailsFragment {
            val fragment = JalsaRelEquipmentDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
