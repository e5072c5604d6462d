/*
 * Builds the app's Compose buttons: a primary and a secondary style, full-width card versions of
 * each, and a two-button row. Every path ends in the private SelfcareParentButton. The public
 * functions only pick colors, border and elevation and forward sizing and padding. The parent
 * draws a Material3 OutlinedButton with zero inner padding around a Box that enforces the minimum
 * size and centers the label. The caller's modifier is applied to that inner Box, not to the
 * OutlinedButton, while contentPadding becomes padding outside the button's border. No state is
 * held; each recomposition rebuilds from the arguments.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.LocalAbsoluteTonalElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.appointment.slot.UiText
import app.theme.SelfcareTypography
import app.theme.Spacing

/**
 * Primary button using the primary container colors.
 */
@Composable
fun SelfcareButtonPrimary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalPadding: Dp = Spacing.spacing64,
    verticalPadding: Dp = Spacing.spacing48,
    textPadding: PaddingValues = PaddingValues(
        horizontal = Spacing.spacing14Alt2,
        vertical = Spacing.spacing14Alt
    ),
) {
    // The disabled state uses the tertiary container pair. The border is transparent, so only the
    // fill marks the edge. Despite their names, horizontalPadding and verticalPadding reach the
    // parent as minimum width and height, not as padding.
    SelfcareParentButton(
        modifier = modifier,
        text = text,
        onClick = onClick,
        enabled = enabled,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        contentPadding = contentPadding,
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.tertiaryContainer,
        disabledContentColor = MaterialTheme.colorScheme.onTertiaryContainer,
        borderColor = Color.Transparent,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Spacing.spacingXLarge
        ),
        textPadding = textPadding
    )
}

// Primary button that fills the width of its parent (card)
@Composable
fun selfcareButtonPrimaryCard(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Spacing.spacingMedium,
        vertical = Spacing.spacingLarge
    ),
    textPadding: PaddingValues = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt)
) {
    // The card version does not expose the minimum size, so the primary defaults apply.
    // fillMaxWidth joins the caller's modifier, which the parent puts on the inner Box. That Box
    // takes the full width it is offered and the button grows around it.
    SelfcareButtonPrimary(
        text = text,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        contentPadding = contentPadding,
        textPadding = textPadding
    )
}

/**
 * Secondary button using the secondary container colors and an outline border.
 */
@Composable
fun SelfcareButtonSecondary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalPadding: Dp = Spacing.spacing64,
    verticalPadding: Dp = Spacing.spacing48,
    textPadding: PaddingValues = PaddingValues(
        horizontal = Spacing.spacing14Alt2,
        vertical = Spacing.spacing14Alt
    ),
) {
    // Unlike the primary style, the border stays visible in both states: outline when enabled,
    // outlineVariant when disabled. The disabled fill uses the error container pair, and the
    // default elevation is the larger Spacing.spacingXXLarge.
    SelfcareParentButton(
        modifier = modifier,
        text = text,
        onClick = onClick,
        enabled = enabled,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        contentPadding = contentPadding,
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.errorContainer,
        disabledContentColor = MaterialTheme.colorScheme.onErrorContainer,
        borderColor = if (enabled) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.outlineVariant,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Spacing.spacingXXLarge),
        textPadding = textPadding
    )
}

// Secondary button that fills the width of its parent (card)
@Composable
fun selfcareButtonSecondaryCard(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Spacing.spacingMedium,
        vertical = Spacing.spacingLarge
    ),
    textPadding: PaddingValues = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt)
) {
    // This mirrors selfcareButtonPrimaryCard, with the same width behaviour through the inner Box
    // and the same outer contentPadding defaults.
    SelfcareButtonSecondary(
        text = text,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        contentPadding = contentPadding,
        textPadding = textPadding
    )
}

/**
 * Both labels are UiText values resolved with composeString during composition. Only the primary
 * button receives enabled; the secondary always uses its default of true, so it stays clickable.
 */
@Composable
fun selfcareButtonsRow(
    secondaryButtonText: UiText,
    onSecondaryClick: () -> Unit,
    primaryButtonText: UiText,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.colorScheme.surface
) {
    // The background is painted across the full row behind both buttons. spacedBy places a single
    // Spacing.spacing15 gap between the two columns.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(vertical = Spacing.spacing14),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15),
        verticalAlignment = Alignment.Top
    ) {
        // Each column has weight 1f, so the two halves split what is left after the gap equally.
        // For a row of width W with gap G, each half gets (W − G) / 2.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // The left button gets only start padding and the right one only end padding. This
            // insets the pair from the row's outer edges without widening the gap between them.
            SelfcareButtonSecondary(
                text = secondaryButtonText.composeString(),
                onClick = onSecondaryClick,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = Spacing.spacing15)
            )
        }

        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // The row's enabled flag reaches this button alone, so disabling the row greys out
            // only the primary action.
            SelfcareButtonPrimary(
                text = primaryButtonText.composeString(),
                onClick = onPrimaryClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                contentPadding = PaddingValues(end = Spacing.spacing15)
            )
        }
    }
}

/**
 * brush defaults to null. When a brush is given, it is painted over the container color inside the
 * same rounded shape.
 */
@Composable
private fun SelfcareParentButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    contentPadding: PaddingValues,
    containerColor: Color,
    contentColor: Color,
    disabledContainerColor: Color,
    disabledContentColor: Color,
    borderColor: Color,
    brush: Brush? = null,
    elevation: ButtonElevation,
    textPadding: PaddingValues
) {
    // The absolute tonal elevation is reset to 0.dp for this subtree. As a result, tonal elevation
    // inherited from enclosing surfaces is not accumulated into the button.
    CompositionLocalProvider(LocalAbsoluteTonalElevation provides 0.dp) {
        // The button's own modifier is fixed here: a minimum size plus the outer contentPadding.
        // Setting the button's contentPadding to zero leaves all inner spacing to the Box and
        // textPadding. The corners use Spacing.spacingTiny and the border width uses
        // Spacing.spacing1.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier
                .defaultMinSize(minWidth = horizontalPadding, minHeight = verticalPadding)
                .padding(contentPadding),
            enabled = enabled,
            shape = RoundedCornerShape(Spacing.spacingTiny),
            colors =
                ButtonDefaults.outlinedButtonColors(
                    containerColor = containerColor,
                    contentColor = contentColor,
                    disabledContainerColor = disabledContainerColor,
                    disabledContentColor = disabledContentColor),
            elevation = elevation,
            border = BorderStroke(Spacing.spacing1, borderColor),
            contentPadding = PaddingValues(0.dp)
        ) {
            // The Box repeats the minimum size, so the clickable content area reaches it even
            // though the button has no inner padding. The caller's modifier is chained after it
            // with then, so a later fillMaxWidth still widens the Box past the minimum.
            Box(
                modifier =
                    (if (brush != null)
                        Modifier
                            .defaultMinSize(minWidth = horizontalPadding, minHeight = verticalPadding)
                            .background(brush, RoundedCornerShape(Spacing.spacingTiny))
                        else
                            Modifier.defaultMinSize(
                                minWidth = horizontalPadding,
                                minHeight = verticalPadding)).then(modifier),
                contentAlignment = Alignment.Center
            ) {
                // The label is centered inside the Box and inset by textPadding. Its color is not
                // set here; it comes from the button's contentColor or disabledContentColor
                // through the content color the button provides.
                Text(
                    text = text,
                    modifier = Modifier.padding(textPadding),
                    style = SelfcareTypography.h3(),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
