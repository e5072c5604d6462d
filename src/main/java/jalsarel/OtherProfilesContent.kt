/*
 * Renders a titled list of access profiles, with one equipment control row per profile. Every row
 * shows the disconnected status and is never marked as the user's own device. Toggling a row asks
 * the fragment to unpause that profile, whatever the new checked state is.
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
import jalsarel.model.AccessProfile

internal class OtherProfilesContent(
    private val profiles: List<AccessProfile?>,
    private val title: String,
    private val fragment: JalsaRelAccessControlFragment
) {

    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(horizontal = Spacing.spacing15)) {
            Column {
                Text(
                    text = title,
                    modifier = Modifier.padding(vertical = Spacing.spacing21),
                    style = SelfcareTypography.h1,
                )
            }

            profiles.forEach { profile ->
                val equipmentName = profile?.pauseRule?.description ?: ""
                // Every row shows the same disconnected label.
                val statusText = fragment.resources.getString(ResourceIds.disconnectedStatus)
                val hasOngoingPause = profile?.pauseRule?.enabled ?: false

                fragment.jalsaRelEquipmentControlRow(
                    equipmentName = equipmentName,
                    status = statusText,
                    isSelf = false,
                    hasOngoingPause = hasOngoingPause,
                    pauseStateChange = { fragment.invokeUnpause(profile) }
                )
            }
        }
    }
}
