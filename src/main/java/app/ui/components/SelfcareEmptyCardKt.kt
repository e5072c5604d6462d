/*
 * Wraps caller content in a full-width Material 3 card whose outer spacing, elevation, corner
 * shape and optional border come from parameters, with defaults read from dimension resources
 * through ColorIds. Inside, a column paints the surface color, keeps content clear of horizontal
 * safe-drawing insets and sets onSurface as the content color. The card's own background and
 * onBackground colors therefore show only where that column does not cover.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import ids.ColorIds

/**
 * Default values call dimensionResource, so they are resolved during composition whenever the
 * caller omits them; passing a shape replaces the resource-based corner radius entirely.
 */
@Composable
fun SelfcareEmptyCard(modifier: Modifier = Modifier,
                      elevation: Dp = dimensionResource(ColorIds.colorTwo),
                      contentPadding: PaddingValues = PaddingValues(
                              start = dimensionResource(ColorIds.colorFour),
                              top = dimensionResource(ColorIds.colorSix),
                              end = dimensionResource(ColorIds.colorFive),
                              bottom = dimensionResource(ColorIds.colorThree)),
                      border: BorderStroke? = null,
                      shape: Shape = RoundedCornerShape(dimensionResource(ColorIds.colorOne)),
                      content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier runs first, then fillMaxWidth, then padding, so contentPadding becomes
    // space outside the card, between its edge and its parent, rather than spacing around the
    // content.
    Card(modifier = modifier
            .fillMaxWidth()
            .padding(contentPadding),
         shape = shape,
         colors = CardDefaults.cardColors(
                 containerColor = MaterialTheme.colorScheme.background,
                 contentColor = MaterialTheme.colorScheme.onBackground
         ),
         elevation = CardDefaults.cardElevation(
                 defaultElevation = elevation,
         ),
         border = border,
    ) {
        Column(
                Modifier
                        .background(color = MaterialTheme.colorScheme.surface)
                        .windowInsetsPadding(
                                WindowInsets.safeDrawing.only(
                                        WindowInsetsSides.Horizontal
                                )
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            // Replaces the onBackground content color set by the card, so text and icons in
            // content default to onSurface, matching the surface background drawn behind them.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
                content()
            }
        }
    }
}
