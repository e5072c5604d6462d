package app.allevan

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.endpoints2.ApiVersion
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.TextHelper
import app.util2.asNotEmptyFlow
import app.wifi5.IconResource
import app.wifi5.WifiBandParser
import com.welvelia.android.redmoncompte.R
import design.help.DesignHelpEntry
import jalsarel.model.MeshDevice
import jalsarel.model.MeshNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view model of [JalsaRelEquipmentExtenderScreen]: the extender whose serial number the route hands, read from
 * the box's topology (the box view model's cache), renamed on the box (confirmed) and read back, and rebooted.
 */
class JalsaRelRenameViewModel(
    application: SelfcareApplication,
    private val serialNumber: String?,
) : BaseViewModel<MeshNetwork>(application, ComposeScreenData(data = Unit)) {

    private val box = application.controller.notificationController
    private val topology = box.topologyCache

    private var extender by mutableStateOf<MeshDevice?>(null)
    private var nameField by mutableStateOf(TextFieldValue())
    private var fetching by mutableStateOf(false)

    override fun fetchData(isManualFetch: Boolean): Flow<Resource<MeshNetwork>>? =
        topology.loadData(isManualFetch).asNotEmptyFlow()

    override fun onResult(result: Resource<MeshNetwork>?) {
        super.onResult(result)
        fetching = result?.status == FetchState.fetching
    }

    override fun onDataLoaded(data: MeshNetwork, isManualFetch: Boolean) {
        extender = serialNumber?.let { data.findRepeaterBySerial(it) }
        nameField = TextFieldValue(extender?.getDisplayName(getApplicationContext()).orEmpty())
    }

    fun getEquipment(): MeshDevice? = extender

    fun getExtenderType(): IconResource? = extender?.let { IconResource(R.drawable.ic_extender) }

    fun isLoading(): Boolean = fetching

    /** The extender's MAC address, shown under its picture. */
    fun getErrorMessage(): String? = extender?.macAddr

    fun isRenameSupported(): Boolean = extender != null

    fun getNameFieldValue(): TextFieldValue = nameField

    fun onEquipmentTextFieldValueChanged(value: TextFieldValue) {
        nameField = value
    }

    /** A typed name is confirmed before it is sent when it is not blank and is not the extender's name. */
    fun shouldConfirmRename(): Boolean =
        nameField.text.isNotBlank() && nameField.text != extender?.getDisplayName(getApplicationContext())

    /** The extender's state, then what the topology knows of it (a row for each known value). */
    fun getInfoItems(): List<InfoPairItem> {
        val node = extender ?: return emptyList()
        val context = getApplicationContext()
        val online = node.online == true
        val status = InfoPairItem(
            context.getString(R.string.jalsarel_node_status),
            context.getString(if (online) R.string.jalsarel_node_online else R.string.jalsarel_node_offline),
            DetailItemType.Status(online),
        )
        return listOf(status) + listOf(
            R.string.jalsarel_node_firmware to node.firmwareVersion,
            R.string.jalsarel_node_serial to node.serialNumber,
            R.string.jalsarel_node_wan_ip to node.wanIp,
            R.string.jalsarel_node_lan_ip to node.lanIp,
            R.string.jalsarel_node_uptime to node.upTime?.let { TextHelper.formatElapsedTime(it).resolve(context) },
        ).filter { !it.second.isNullOrEmpty() }.map { InfoPairItem(context.getString(it.first), it.second!!) }
    }

    /** The reboot is offered once the extender is known. */
    fun isSaveEnabled(): Boolean = extender != null

    /** No help link for an extender. */
    fun getBanners(): List<DesignHelpEntry> = emptyList()

    fun getSnackbarState() = getSnackbarHostState()

    /**
     * Sends the typed name to the box: the legacy home network service renames the node by its serial number, the
     * box API by its MAC address. Once the box took it, the topology is read again.
     */
    fun submitRename() {
        val node = extender ?: return
        val newName = nameField.text
        val request = if (WifiBandParser.parse(box.resolveJalsaRelInfo()?.boxModel)?.api == ApiVersion.SFR_V1) {
            topology.renameNode(node.macAddr ?: "", newName)
        } else {
            topology.renameExtender(node.serialNumber ?: "", newName)
        }
        viewModelScope.launch {
            val result = request?.asFlow()?.first { it.status != FetchState.fetching }
            if (result == null || result.status == FetchState.error) {
                showWarningMessage(UiText.ResourceString(ResourceIds.jalsarel_equipment_update_error))
                return@launch
            }
            node.friendlyName = newName
            showWarningMessage(UiText.ResourceString(ResourceIds.jalsarel_equipment_update_success))
            loadData(true)
        }
    }

    /** Reboots the extender (the screen's reboot, confirmed). */
    fun loadSettings() {
        val node = extender ?: return
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                topology.rebootNode(node.serialNumber ?: "")?.first { it.status != FetchState.fetching }
            }
            val ok = result != null && result.status != FetchState.error
            showWarningMessage(UiText.ResourceString(if (ok) ResourceIds.rebootSuccess else ResourceIds.rebootError))
        }
    }
}
