/*
 * Renders the access-control screen body: a title and subtitle, then one equipment control row per
 * client, in list order. For each client it works out a status label and whether the device is the
 * user's own, then passes them to the fragment's row builder. That row's toggle calls back into
 * the fragment's pause dialog with the same client.
 */
package jalsarel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import jalsarel.model.JalsaRelClient

internal class AccessControlBodyContent(
    private val clients: List<JalsaRelClient>,
    private val title: String,
    private val subtitle: String,
    private val fragment: JalsaRelAccessControlFragment
) {

    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(horizontal = Spacing.spacing15)) {
            Column {
                Text(
                    text = title,
                    modifier = Modifier.padding(top = Spacing.spacing21),
                    style = SelfcareTypography.h1,
                )

                Text(
                    text = subtitle,
                    modifier = Modifier.padding(bottom = Spacing.spacing21),
                    style = SelfcareTypography.t1,
                )
            }

            clients.forEach { client ->
                val equipmentName = client.name
                val pauseRule = client.pauseRule
                // A client with no pause rule counts as not paused.
                val isPaused = pauseRule?.enabled ?: false

                // The first matching branch wins, so paused outranks every connection state; e.g.
                // a paused client that is offline on ethernet still shows the paused text.
                val statusText = when {
                    isPaused -> fragment.resources.getString(ResourceIds.pausedStatus)
                    // Only an explicit false marks a client offline; a null online value falls
                    // through to the network-type checks.
                    client.online == false -> fragment.resources.getString(ResourceIds.disconnectedStatus)
                    client.networkType == "ethernet" -> fragment.resources.getString(ResourceIds.ethernetStatus)
                    // "primary" and "bh" share the main-wifi label, formatted with the band port;
                    // unknown or null types get the fallback text.
                    client.networkType in listOf(
                        "primary",
                        "bh"
                    ) -> fragment.resources.getString(ResourceIds.mainWifiStatus, client.bandPort)
                    client.networkType == "guest" -> fragment.resources.getString(
                        ResourceIds.guestWifiStatus,
                        client.bandPort
                    )
                    else -> fragment.resources.getString(ResourceIds.fallbackStatus)
                }

                val isSelf = client.macAddr == fragment.userId

                // The toggle reports its new checked state, which is passed with this client to
                // the pause dialog.
                fragment.jalsaRelEquipmentControlRow(
                    equipmentName = equipmentName,
                    status = statusText,
                    isSelf = isSelf,
                    hasOngoingPause = client.pauseRule?.enabled ?: false,
                    pauseStateChange = { isChecked -> fragment.invokeShowPauseDialog(isChecked, client) }
                )
            }
        }
    }
}
