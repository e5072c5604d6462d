package jalsarel.equipment.details

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of one device of the home network (route "/jalsarel/equipment_list/details/equipment").
 * The device's MAC address arrives in the navigation data under "k.b.p", the key the jalsarel
 * routes carry their parameter under; a missing one shows the screen for an unknown device.
 */
class JalsaRelEquipmentDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/equipment"

    /**
     * The screen's view model loads the device itself.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        JalsaRelEquipmentDetailsScreen(navigationData?.getString("k.b.p") ?: "")
    }

    companion object {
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
