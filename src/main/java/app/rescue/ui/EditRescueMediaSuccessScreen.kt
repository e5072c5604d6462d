/*
 * Draws the success screen shown after a media change, as one scrolling column. It shows an icon
 * with a title, a divider, a message, then the media's label, value and description, all read from
 * the given MediaDestination. Horizontal padding follows the current window size class.
 */
package app.rescue.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass
import app.bellalin.DrawableIds
import destination.MediaDestination
import resources.AppStrings
import theme.AppTheme
import theme.windowHorizontalPadding

@Composable
fun EditRescueSuccessScreenContent(model: MediaDestination, modifier: Modifier = Modifier, values: PaddingValues = PaddingValues(0.dp)){
    val windowSize: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    // Computed from the window size class, so the side margins change when the window is resized
    // or folded.
    val horizontalPadding = windowHorizontalPadding(windowSize)
    // Scroll comes before the paddings, so the padding scrolls with the content.
    // consumeWindowInsets(values) after padding(values) makes safeDrawingPadding add only the
    // insets that values does not already cover.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(values)
            .consumeWindowInsets(values)
            .safeDrawingPadding()
            .padding(horizontal = horizontalPadding, vertical = AppTheme.dimens.verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Icon + text
        Row(
            modifier = Modifier
                .padding(bottom = AppTheme.dimens.contentSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // contentDescription is null, so accessibility services skip the icon and the title
            // text carries the meaning.
            Icon(
                painter = painterResource(DrawableIds.successIcon),
                contentDescription = null,
                tint = AppTheme.colors.primary,
            )
            Text(
                text = stringResource(AppStrings.successTitle),
                modifier = Modifier.padding(start = AppTheme.dimens.textSpacing),
                style = AppTheme.typography.emphasis
            )
        }
        // Separator
        HorizontalDivider()
        // Success message
        Text(
            text = stringResource(AppStrings.successMessage),
            modifier = Modifier.padding(vertical = AppTheme.dimens.contentSpacing),
            style = AppTheme.typography.body
        )
        // Label and media value
        Text(
            text = model.label().composeString(),
            style = AppTheme.typography.emphasis
        )
        // A missing media shows as empty text rather than failing.
        val value = model.media() ?: ""
        Text(
            // Spaced media is shown in groups of two characters
            text = if (model is MediaDestination.Phone) value.chunked(2).joinToString(" ") else value,
            style = AppTheme.typography.emphasis
        )
        // Vertical padding separates this description from the value above it and from the
        // screen's bottom edge.
        Text(
            text = model.description().composeString(),
            modifier = Modifier.padding(vertical = AppTheme.dimens.contentSpacing),
            style = AppTheme.typography.body
        )
    }
}
