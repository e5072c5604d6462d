/*
 * Renders a full-width, square-cornered warning card with a centered icon and an optional centered
 * message below it. The card takes clicks only when a handler is given; otherwise it is disabled
 * but uses the same container and content colors, so both states look the same.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.theme.SelfcareTypography
import app.theme.Spacing

/**
 * A null messageRes shows the icon alone; iconRes must name a drawable that painterResource can
 * load.
 */
@Composable
fun SelfcareWarningCard(
    @StringRes messageRes: Int?,
    @DrawableRes iconRes: Int,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // ElevatedCard's onClick is not nullable, so a remembered empty lambda is passed when onClick
    // is null, kept across recompositions by remember, while enabled = false blocks the clicks.
    ElevatedCard(
        onClick = onClick ?: remember { {} },
        modifier = modifier.padding(bottom = Spacing.spacing14),
        enabled = onClick != null,
        shape = RectangleShape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
        ),
        elevation = CardDefaults.outlinedCardElevation()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(Spacing.spacing24)
                .fillMaxWidth()
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services;
            // the end padding shifts it slightly left of true center.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.padding(end = Spacing.spacing15),
                tint = MaterialTheme.colorScheme.surfaceTint
            )
            // With no message resource, no text or top spacing is added, leaving only the icon
            // inside the padded column.
            if (messageRes != null) {
                Text(
                    text = stringResource(messageRes),
                    modifier = Modifier
                        .padding(top = Spacing.spacing7)
                        .fillMaxWidth(),
                    style = SelfcareTypography.t2,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
