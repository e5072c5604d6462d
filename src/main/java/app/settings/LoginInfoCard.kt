/*
 * Composable that shows a fixed login information card and forwards taps to the caller's callback.
 */
package app.settings

import androidx.compose.runtime.Composable
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.ui.components.ResourceInfoCard

@Composable
fun LoginInfoCard(
    onConnectAccountClicked: () -> Unit,
) {
    // linkTextRes is null, so only the title, subtitle and icon resources are supplied.
    ResourceInfoCard(
        titleRes = ResourceIds.loginInfoCardTitle,
        linkTextRes = null,
        subtitleRes = ResourceIds.loginInfoCardDescription,
        iconRes = DrawableIds2.loginInfoCardIcon,
        onClick = onConnectAccountClicked,
    )
}
