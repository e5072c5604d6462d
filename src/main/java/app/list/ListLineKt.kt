/*
 * Renders one label/value row inside a Column. The description comes first, drawn in the theme's
 * tertiary text color with small end padding, and the optional value is pushed to the far end by
 * SpaceBetween. When showDivider is true, a horizontal divider is emitted after the row.
 */
package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.designHorizontalDivider
import design.theme.DesignTheme
import icontext.DesignIconText

@Composable
@Suppress("UnusedReceiverParameter")
fun ColumnScope.ListLine(
    model: ListLineUiModel,
    modifier: Modifier = Modifier,
    showDivider: Boolean = false
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompositionLocalProvider(LocalContentColor provides DesignTheme.colors.tertiaryText) {
            DesignIconText(model = model.description, modifier = Modifier.padding(end = DesignTheme.dimens.small))
        }
        // When value is null, only the description is shown, so it stays at the start of the row.
        model.value?.let { DesignIconText(model = it) }
    }
    if (showDivider) designHorizontalDivider()
}
