package app.settings

import androidx.compose.runtime.Composable
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.ui.components.IconInfoCard

@Composable
fun LoginInfoCard(
    onConnectAccountClicked: () -> Unit,
) {
    // Text and icon come only from resource ids; title is null, so no literal title string is
    // supplied.
    IconInfoCard(
        titleId = ResourceIds.loginInfoCardTitle,
        title = null,
        descriptionId = ResourceIds.loginInfoCardDescription,
        iconId = DrawableIds2.loginInfoCardIcon,
        onClick = onConnectAccountClicked,
    )
}
