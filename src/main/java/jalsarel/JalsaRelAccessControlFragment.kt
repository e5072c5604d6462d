package jalsarel

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ResourceIds
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.views.BaseFragment
import jalsarel.model.AccessProfile
import jalsarel.model.JalsaRelClient
import jalsarel.model.MeshNetwork
import java.io.Serializable

/**
 * The screen of route "/jalsarel/access_control" (pausing the home network access per device):
 * the devices on the box's network (its topology), each with its pause switch, then the paused
 * devices that are no longer on the network (the box's access profiles), each with a switch that
 * lifts its pause. Its content is drawn by ScreenContentLambda, AccessControlBodyContent and
 * OtherProfilesContent.
 */
class JalsaRelAccessControlFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/access_control"

    /** The box's network as its topology last read it (a network equals another of the same report date: each read is kept). */
    private val topology = mutableStateOf<MeshNetwork?>(null, referentialEqualityPolicy())

    /** The box's access profiles (one per paused device). */
    private val profiles = mutableStateOf<List<AccessProfile>>(emptyList())

    /** This phone's wifi MAC address, which the box lists as one of its clients. */
    val userId: String?
        @Suppress("DEPRECATION")
        get() = (requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.macAddress

    override fun loadContent() {
        val controller = app.controller.notificationController
        controller.topologyCache.loadData(true).observe(this, FunctionObserver { result ->
            (result as Resource<*>?)?.data?.let { topology.value = it as MeshNetwork }
        })
        controller.wifiSettingsCache.setWpsTasks()?.observe(this, FunctionObserver { result ->
            (result as Resource<*>?)?.data?.let { profiles.value = (it as Array<*>).filterIsInstance<AccessProfile>() }
        })
    }

    @Composable
    override fun Content() {
        ScreenContentLambda(this).Content()
    }

    @Composable
    fun renderAccessControlView() {
        val clients = topology.value?.nodes.orEmpty().flatMap { it.getAllClients() }
        // The paused devices that are not on the network any more.
        val others = profiles.value.filter { profile -> clients.none { it.macAddr == profile.entity } }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            with(AccessControlBodyContent(clients, stringResource(R.string.access_control_title), stringResource(R.string.access_control_subtitle), this@JalsaRelAccessControlFragment)) {
                Content()
            }
            if (others.isNotEmpty()) {
                with(OtherProfilesContent(others, stringResource(R.string.access_control_other_profiles), this@JalsaRelAccessControlFragment)) {
                    Content()
                }
            }
        }
    }

    /** One device: its name (marked when it is this phone), its status and its pause switch. */
    @Composable
    fun jalsaRelEquipmentControlRow(
        equipmentName: String,
        status: String,
        isSelf: Boolean,
        hasOngoingPause: Boolean,
        pauseStateChange: (Boolean) -> Unit
    ) {
        Row(
            Modifier.fillMaxWidth().toggleable(value = hasOngoingPause, onValueChange = pauseStateChange).padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(equipmentName)
                if (isSelf) {
                    Text(stringResource(R.string.access_control_self))
                }
                Text(status)
            }
            Switch(checked = hasOngoingPause, onCheckedChange = null)
        }
    }

    /** Asks before pausing ([isChecked]) or resuming [client]'s access, then sends it to the box. */
    fun invokeShowPauseDialog(isChecked: Boolean, client: JalsaRelClient) {
        val settings = app.controller.notificationController.wifiSettingsCache
        serviceLocator.messageClient.showDialogWithTitle(
            if (isChecked) R.string.access_control_pause_confirm else R.string.access_control_resume_confirm,
            MessageClientManager.MessageType.InfoType(),
            ResourceIds.confirmButtonLabel,
            View.OnClickListener {
                reloadWhenDone(if (isChecked) settings.updateAccess(AccessProfile.fromClient(client)) else settings.setNetworkEnabled(client.macAddr))
            },
            ResourceIds.cancel,
            null
        )
    }

    /** Lifts the pause of a device that is no longer on the network (removes its profile). */
    fun invokeUnpause(profile: AccessProfile?) {
        reloadWhenDone(app.controller.notificationController.wifiSettingsCache.setNetworkEnabled(profile?.entity))
    }

    /** Reads the network and the profiles again once the box has taken a change. */
    private fun reloadWhenDone(change: androidx.lifecycle.LiveData<out Resource<*>>?) {
        change?.observe(this, FunctionObserver { result ->
            if ((result as Resource<*>?)?.status == FetchState.up_to_date) {
                loadContent()
            }
        })
    }

    companion object {
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): JalsaRelAccessControlFragment {
            val fragment = JalsaRelAccessControlFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
