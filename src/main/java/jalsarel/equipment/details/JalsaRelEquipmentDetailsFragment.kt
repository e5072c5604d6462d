package jalsarel.equipment.details

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * Details of one device of the home network (route "/jalsarel/equipment_list/details/equipment").
 * Its package's screen, JalsaRelEquipmentDetailsScreen, is not hosted yet: it needs a chart
 * library and the gateway model (BoxModel with its capabilities) that stand nowhere in the tree,
 * so this fragment keeps the route and the base fragment's frame and draws no content of its own.
 */
class JalsaRelEquipmentDetailsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/equipment_list/details/equipment"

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
        ): JalsaRelEquipmentDetailsFragment {
            val fragment = JalsaRelEquipmentDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
