/*
 * Wraps caller content in an elevated Material 3 card whose click handling, shape, padding,
 * elevation and colors can be overridden. It sends horizontal safe-drawing insets either to the
 * card's outer margin or to its content column. The content lambda runs inside a Column and
 * receives innerPadding as a parameter instead of having it applied, so each caller decides where
 * that padding goes.
 */
package dashboard4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import flavor.FeatureFlags
import ids.ColorIds
import app.theme.Spacing

/** Reusable card container for dashboard modules. */
@Composable
fun DashboardModuleCard(
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    shape: Shape = if (FeatureFlags.isRoundedStyle()) RoundedCornerShape(8.dp) else RectangleShape,
    outerPadding: PaddingValues = PaddingValues(
        horizontal = Spacing.spacing24,
        vertical = 0.dp
    ),
    innerPadding: PaddingValues = PaddingValues(Spacing.spacing16),
    elevation: Dp = dimensionResource(ColorIds.colorTwo),
    colors: CardColors = CardDefaults.elevatedCardColors(
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        disabledContainerColor = MaterialTheme.colorScheme.surface,
        disabledContentColor = MaterialTheme.colorScheme.onSurface
    ),
    content: @Composable ColumnScope.(contentPadding: PaddingValues) -> Unit,
) {
    // Horizontal safe-drawing insets go inside the card when it has no outer padding, around it otherwise
    val (cardInsets, contentInsets) = if (outerPadding == PaddingValues()) {
        // With no outer padding, this function adds no side margin to the card, so the content
        // column is pushed in from cutouts and system bars instead.
        PaddingValues() to WindowInsets.safeDrawing
            .only(WindowInsetsSides.Horizontal)
            .asPaddingValues()
    } else {
        // With outer padding, the insets become extra margin outside the card and the content
        // column gets none.
        WindowInsets.safeDrawing
            .only(WindowInsetsSides.Horizontal)
            .asPaddingValues() to PaddingValues()
    }

    // A remembered no-op lambda keeps the same instance across recompositions when onClick is
    // null, and enabled = false stops the card from reacting. The outer padding is applied before
    // the insets, and consuming them marks them as handled for inset-aware descendants, which then
    // do not add them a second time.
    ElevatedCard(
        onClick = onClick ?: remember { {} },
        modifier = modifier
            .padding(outerPadding)
            .padding(cardInsets)
            .consumeWindowInsets(cardInsets),
        enabled = onClick != null,
        shape = shape,
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
    ) {
        // Consuming contentInsets here keeps nested inset-aware children from padding by the same
        // amount again.
        Column(
            modifier = Modifier
                .padding(contentInsets)
                .consumeWindowInsets(contentInsets),
        ) {
            // innerPadding is only passed along; the card itself never applies it.
            content(innerPadding)
        }
    }
}
