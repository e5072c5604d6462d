/*
 * Draws an information card on an elevated rectangular surface, with an optional icon, title,
 * subtitle and link stacked and centered. ResourceInfoCard turns string resource ids into text and
 * passes them to IconInfoCard. IconInfoCard builds the icon header and hands everything to the
 * private ElevatedInfoCard, which lays out the card. The one onClick callback serves both the card
 * tap and the link tap. When onClick is null, the card cannot be tapped but keeps the same look.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import app.theme.Spacing

@Composable
private fun ElevatedInfoCard(
    title: String?,
    subtitle: String?,
    linkText: String?,
    header: (@Composable () -> Unit)?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // ElevatedCard needs a non-null click lambda, so a null onClick becomes an empty lambda and
    // enabled is set to false. The disabled colors equal the enabled ones, so a card without a
    // click looks the same as one with a click.
    ElevatedCard(
        onClick = onClick ?: {},
        modifier = modifier.padding(bottom = Spacing.spacing14),
        enabled = onClick != null,
        shape = RectangleShape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    ) {
        Row(
            modifier = Modifier
                .padding(Spacing.spacing24)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the column all the row width left over. Its children come in a
            // fixed order: header, then title, subtitle and link. Each text element gets the same
            // top padding.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header comes first, so an icon always sits above the title.
                header?.invoke()
                title?.let {
                    Text(
                        modifier = Modifier.padding(top = Spacing.spacing14),
                        text = it,
                        style = SelfcareTypography.h2,
                        textAlign = TextAlign.Center
                    )
                }
                subtitle?.let {
                    Text(
                        modifier = Modifier.padding(top = Spacing.spacing14),
                        text = it,
                        style = SelfcareTypography.t1,
                        textAlign = TextAlign.Center
                    )
                }
                // The link appears only when linkText is non-null. Its tap forwards to onClick, so
                // with a null onClick the link shows but does nothing.
                linkText?.let {
                    SelfcareHyperLink(
                        Modifier.padding(top = Spacing.spacing14),
                        it
                    ) {
                        onClick?.invoke()
                    }
                }
            }
        }
    }
}

@Composable
fun ResourceInfoCard(
    @StringRes titleRes: Int?,
    @StringRes subtitleRes: Int?,
    @StringRes linkTextRes: Int?,
    @DrawableRes iconRes: Int?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceTint,
) {
    // Any null resource id gives null text, and ElevatedInfoCard then leaves that element out. For
    // example, with titleRes set and subtitleRes null, only the title and whatever else is
    // non-null are shown.
    IconInfoCard(
        title = titleRes?.let { stringResource(id = it) },
        subtitle = subtitleRes?.let { stringResource(id = it) },
        linkText = linkTextRes?.let { stringResource(id = it) },
        iconRes = iconRes,
        color = color,
        onClick = onClick,
        modifier = modifier
    )
}

@Composable
fun IconInfoCard(
    title: String?,
    subtitle: String?,
    linkText: String?,
    @DrawableRes iconRes: Int?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceTint,
) {
    ElevatedInfoCard(
        title = title,
        subtitle = subtitle,
        linkText = linkText,
        header = {
            iconRes?.let {
                // The header lambda is always non-null, so ElevatedInfoCard always calls it. With
                // iconRes null, the lambda draws nothing. With no content description,
                // accessibility services treat the 40dp icon as decorative.
                Icon(
                    modifier = Modifier
                        .padding(end = Spacing.spacing15)
                        .size(40.dp),
                    painter = painterResource(iconRes),
                    tint = color,
                    contentDescription = null
                )
            }
        },
        onClick = onClick,
        modifier = modifier
    )
}
