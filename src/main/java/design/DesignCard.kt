/*
 * Card composables that wrap caller content in a themed Material Surface and lay it out in a
 * Column padded by a PaddingValues argument. Each card runs its ColumnScope content lambda inside
 * its inner Column, so children can use column modifiers such as weight or align. The banner and
 * selectable cards build their own Surface with zero elevation and the theme's small shape, while
 * the plain and title cards hand the outer container to DesignSurface. No card keeps state; the
 * selectable card's look follows only the selected flag passed in on each recomposition.
 */
package design

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.design.designHorizontalDivider
import design.theme.DesignTheme

/**
 * The default modifier carries medium outer padding, so passing any modifier replaces that margin
 * rather than adding to it; the border width and color come from the theme unless stroke is given.
 */
@Composable
fun DesignBannerCard(
    modifier: Modifier = Modifier.padding(DesignTheme.dimens.medium),
    values: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
    stroke: BorderStroke = BorderStroke(
        DesignTheme.dimens.bannerBorder,
        DesignTheme.colors.borderColor
    ),
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = DesignTheme.colors.surface,
        contentColor = DesignTheme.colors.primaryText,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = stroke
    ) {
        // Children are separated by medium spacing, unlike DesignCard, where Arrangement.Top
        // stacks them with no gap.
        Column(
            modifier = Modifier.padding(values),
            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
fun DesignCard(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
    content: @Composable ColumnScope.() -> Unit
) {
    DesignSurface(modifier) {
        Column(
            modifier = Modifier.padding(values),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

/**
 * The selected flag picks one of two background and text color pairs, e.g. selected = true gives
 * the selected background with the selected text color. The card does not toggle itself, so the
 * caller must flip selected from onClick.
 */
@Composable
fun DesignSelectableCard(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
    source: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val shape = MaterialTheme.shapes.small
    val background = if (selected) {
        DesignTheme.colors.bravaTixColors.selectedBackgroundColor
    } else {
        DesignTheme.colors.bravaTixColors.unselectedBackgroundColor
    }
    val foreground = if (selected) {
        DesignTheme.colors.bravaTixColors.selectedTextColor
    } else {
        DesignTheme.colors.bravaTixColors.unselectedTextColor
    }

    // Clipping before clickable keeps the ripple inside the rounded shape, and the same shape goes
    // to Surface so drawing matches. Role.Button tells accessibility services this is a button,
    // and passing a source lets callers observe press state.
    Surface(
        modifier = modifier
            .clip(shape)
            .clickable(
                interactionSource = source,
                indication = ripple(),
                role = Role.Button,
                onClick = { onClick() }
            ),
        shape = shape,
        color = background,
        contentColor = foreground,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(values),
            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
fun DesignTitleCard(
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    DesignSurface(modifier) {
        // Only bottom padding is set here, so content below the header gets no horizontal inset
        // from the card.
        Column(
            modifier = Modifier.padding(bottom = DesignTheme.dimens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header block: title, optional subtitle and optional divider
            Column(
                modifier = Modifier.padding(all = DesignTheme.dimens.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The heading semantics let screen readers jump to the title as a heading, and
                // mergeDescendants = false keeps it from absorbing other nodes.
                Text(
                    text = title,
                    modifier = Modifier.semantics(mergeDescendants = false) { heading() },
                    style = DesignTheme.typography.titleL
                )
                // A null subtitle is omitted along with its top padding, but an empty string still
                // renders with that padding.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(top = DesignTheme.dimens.small),
                        style = DesignTheme.typography.contentL
                    )
                }
                // The divider sits inside the header's medium padding, so it is inset on both
                // sides.
                if (hasDivider) {
                    designHorizontalDivider(
                        modifier = Modifier.padding(top = DesignTheme.dimens.medium)
                    )
                }
            }
            // Content follows the header inside the outer column and shares only its bottom
            // padding.
            content()
        }
    }
}
