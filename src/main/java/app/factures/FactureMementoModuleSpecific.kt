/*
 * Renders one facture memento item as an 80 dp card that shows an optional icon and title on one
 * row and an optional description below. Tapping the card passes the item's id and action deep
 * link to the caller's callback. The icon source is chosen from a local resource first, then a
 * remote URL that depends on the system theme. Empty fields are left out of the layout rather than
 * drawn blank.
 */
package app.factures

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.facture.memento.FactureMementoItemData
import app.image.ImagePainters
import app.resources.StringIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import dashboard4.DashboardModuleCard

/**
 * The caller decides what to do with the id and deep link. This composable only forwards them and
 * never navigates itself.
 */
@Composable
fun FactureMementoSpecific(
    data: FactureMementoItemData,
    onClick: (itemId: String, deepLink: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The disabled colours are set equal to the enabled ones, so a disabled card looks the same as
    // an enabled one.
    val elevatedCardColors = CardDefaults.elevatedCardColors(
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    // Both the card's own onClick and the clickable modifier below forward the same id and deep
    // link pair.
    DashboardModuleCard(
        onClick = {
            onClick(data.id, data.actionDeepLink)
        },
        modifier = modifier
            .requiredHeight(80.dp)
            .clickable {
                onClick(data.id, data.actionDeepLink)
            },
        shape = RectangleShape,
        colors = elevatedCardColors
    ) {
        // The padding that DashboardModuleCard passes to its content lambda is applied here, so
        // the content stays inside the card's insets.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Local icon first, then the dark or light remote icon
                val source: Any? = when {
                    // A positive resource id takes precedence over any URL. Zero or a negative
                    // value means no local icon. For example, with iconResId 0, a dark theme and
                    // an empty iconDarkUrl, the light URL is used even in dark theme.
                    data.iconResId > 0 -> data.iconResId
                    isSystemInDarkTheme() && !data.iconDarkUrl.isNullOrEmpty() -> data.iconDarkUrl
                    !data.iconLightUrl.isNullOrEmpty() -> data.iconLightUrl
                    else -> null
                }
                // With no source, the row holds only the title, and spacedBy adds no gap for the
                // missing icon.
                if (source != null) {
                    // Coil loads either a resource id or a URL string asynchronously. A null
                    // content description marks the icon as decorative for accessibility services.
                    Image(
                        painter = coil3.compose.rememberAsyncImagePainter(source),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
                // An empty title is omitted entirely, so no blank line is drawn next to the icon.
                if (data.title.isNotEmpty()) {
                    Text(
                        text = data.title,
                        color = colorResource(id = StringIds.labelT),
                        style = SelfcareTypography.h2
                    )
                }
            }

            // If the description is empty, the column shows only the icon and title row, centred
            // vertically in the fixed 80 dp height.
            if (data.description.isNotEmpty()) {
                Text(
                    text = data.description,
                    modifier = Modifier
                        .padding(top = Spacing.spacing7),
                    color = colorResource(id = StringIds.labelW),
                    style = SelfcareTypography.t2
                )
            }
        }
    }
}
