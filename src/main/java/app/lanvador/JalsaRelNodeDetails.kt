/*
 * Turns the loading flag and six node fields from the view model into Compose state and draws an
 * optional spinner, a labelled row for each field, and a reboot button that stays disabled while
 * loading is true.
 */
package app.lanvador

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.welvelia.android.redmoncompte.R

/**
 * The fields [JalsaRelRebootViewModel] reads off one mesh node, one row each (a row whose value
 * is still unknown is left out), and the reboot button.
 */
@Composable
fun JalsaRelNodeDetails(viewModel: JalsaRelRebootViewModel, onReboot: () -> Unit, modifier: Modifier = Modifier) {
    // False is the starting value until the LiveData emits; the checks below compare with true, so
    // a null value counts as not loading.
    val loading by viewModel.loading.asFlow().collectAsStateWithLifecycle(false)
    Column(modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        if (loading == true) {
            CircularProgressIndicator(Modifier.padding(8.dp))
        }
        DetailRow(R.string.jalsarel_node_firmware, viewModel.headline)
        DetailRow(R.string.jalsarel_node_serial, viewModel.label)
        DetailRow(R.string.jalsarel_node_wan_ip, viewModel.description)
        DetailRow(R.string.jalsarel_node_wan_ip_override, viewModel.amount)
        DetailRow(R.string.jalsarel_node_lan_ip, viewModel.icon)
        DetailRow(R.string.jalsarel_node_uptime, viewModel.link)
        // Blocks a reboot request while data is still loading; a null or false flag leaves the
        // button enabled.
        Button(onClick = onReboot, enabled = loading != true, modifier = Modifier.padding(top = 16.dp)) {
            Text(stringResource(R.string.jalsarel_node_reboot))
        }
    }
}

@Composable
private fun DetailRow(label: Int, value: LiveData<String?>) {
    // Starts from the LiveData's current value, so a value that is already known shows on the
    // first composition.
    val text by value.asFlow().collectAsStateWithLifecycle(value.value)
    // Copied to a local val because a delegated property cannot be smart-cast after the null
    // check.
    val shown = text
    // Both null and empty hide the whole row, label included.
    if (!shown.isNullOrEmpty()) {
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Text(stringResource(label), Modifier.weight(1f))
            Text(shown)
        }
    }
}
