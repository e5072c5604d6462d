/*
 * Shows the home network's mesh nodes from EquipmentListViewModel and opens a node's details
 * screen on tap. The view model is built lazily through the companion's factory, which takes the
 * SelfcareApplication and its controller from the creation extras. loadContent asks it for a
 * forced reload, and Content redraws from its nodes state.
 */
package equipmentlist

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModel
import app.account.Screen
import app.account.UpdatableData
import app.lanvador.GatewayDetailsFragment
import app.loading.SelfcareComposeAbstractFragment
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import jalsarel.model.MeshDevice
import java.io.Serializable

/**
 * The equipment of the home network ("/jalsarel/equipment_list"): the gateway and its extenders;
 * a tap opens the gateway's or the extender's details with the node's serial number.
 */
class EquipmentListFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    /**
     * ViewModelProvider returns the same instance for this fragment on later requests, so every
     * reload goes through one view model.
     */
    private val viewModel: EquipmentListViewModel by lazy {
        ViewModelProvider(this, factory)[EquipmentListViewModel::class.java]
    }

    override fun getScreenPath(): String = "/jalsarel/equipment_list"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.jalsarel_equipment_list_title)

    override fun loadContent() {
        // Requests the topology with the force flag set each time the screen loads its content.
        viewModel.loadData(true)
    }

    private fun openDetails(node: MeshDevice) {
        // Only a node whose type is exactly "gateway" opens the gateway route; any other type,
        // null included, opens the extender route. Both routes get the node's serial number as
        // their arguments.
        val route = if (node.type == "gateway") "/jalsarel/equipment_list/details/gateway"
        else "/jalsarel/equipment_list/details/extender"
        navigator.navigateToView(route, GatewayDetailsFragment.createArguments(node.serialNumber))
    }

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val nodes = viewModel.nodes.value
        // The empty message shows while nodes is empty, which includes the time before the first
        // load completes, since the state starts as an empty list.
        if (nodes.isEmpty()) {
            Text(stringResource(R.string.jalsarel_equipment_list_empty), Modifier.padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            items(nodes) { node ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { openDetails(node) }
                        .padding(16.dp)
                ) {
                    Text(node.getDisplayName(context))
                    // A node without a serial number shows only its display name.
                    node.serialNumber?.let { Text(it) }
                }
                HorizontalDivider()
            }
        }
    }

    companion object {
        /**
         * The cast to SelfcareApplication throws if the application key is missing or holds
         * another class. The unchecked cast to T holds because this private factory is only used
         * for EquipmentListViewModel.
         */
        private val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return EquipmentListViewModel(app, app.controller) as T
            }
        }

        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): EquipmentListFragment {
            val fragment = EquipmentListFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
