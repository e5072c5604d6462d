/*
 * Wraps the Material 3 Switch with theme colours: checked uses the secondary pair, unchecked uses
 * the tertiary pair, and borders are transparent in all six states. Disabled states reuse the same
 * colours with lowered alpha, so the thumb stays fairly strong while the track fades more.
 */
package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The default interaction source is remembered per call site, so it survives recomposition. A
 * caller may pass its own to observe presses and drags.
 */
@Composable
fun SelfcareSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // thumbContent = null leaves the thumb without an icon. When disabled and checked, the track
    // is secondary at alpha 0.3. When disabled and unchecked, it is tertiary at 0.4, so the off
    // track stays slightly more visible.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = null,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = MaterialTheme.colorScheme.onSecondary,
            checkedTrackColor = MaterialTheme.colorScheme.secondary,
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = MaterialTheme.colorScheme.onTertiary,
            uncheckedTrackColor = MaterialTheme.colorScheme.tertiary,
            uncheckedBorderColor = Color.Transparent,
            disabledCheckedThumbColor = MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.8f),
            disabledCheckedTrackColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f),
            disabledCheckedBorderColor = Color.Transparent,
            disabledUncheckedThumbColor = MaterialTheme.colorScheme.onTertiary.copy(alpha = 0.8f),
            disabledUncheckedTrackColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
            disabledUncheckedBorderColor = Color.Transparent
        ),
        interactionSource = interactionSource
    )
}
