/*
 * Loads the mesh topology through the notification controller's topology cache and flattens it
 * into a node list for the screen. fetchData returns the cache's load as a flow, and onDataLoaded
 * replaces nodesState, which the fragment reads.
 */
package equipmentlist

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.asNotEmptyFlow
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import jalsarel.model.MeshDevice
import jalsarel.model.MeshNetwork
import kotlinx.coroutines.flow.Flow

/**
 * The nodes of the home mesh network, from the same topology report the node details read:
 * the gateway first, then the extenders in report order.
 */
class EquipmentListViewModel(
    application: SelfcareApplication,
    dataControllerProvider: ControllerRegistry
) : BaseViewModel<MeshNetwork>(application, ComposeScreenData(data = Unit)) {

    private val repository: JalsaRelViewModel.TopologyCache =
        dataControllerProvider.notificationController.topologyCache

    private val nodesState = mutableStateOf<List<MeshDevice>>(emptyList())
    val nodes: State<List<MeshDevice>> = nodesState

    override fun fetchData(forceUpdate: Boolean): Flow<Resource<MeshNetwork>>? =
        repository.loadData(forceUpdate).asNotEmptyFlow()

    override fun onDataLoaded(data: MeshNetwork, isUpdate: Boolean) {
        // A missing gateway is dropped and missing extenders add nothing; for example, a gateway
        // with two extenders gives three nodes, the gateway first.
        nodesState.value = listOfNotNull(data.getGateway()) + data.getExtenders().orEmpty()
    }
}
