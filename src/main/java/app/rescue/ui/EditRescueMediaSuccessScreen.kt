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

@Composable
fun EditRescueSuccessScreenContent(model: Icons, modifier: Modifier = Modifier, values: PaddingValues = PaddingValues(0.dp)){
    val windowSize: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    // Horizontal padding follows the window size class, so wider windows can get wider margins.
    val horizontalPadding = windowPadding(windowSize)
    // Scroll comes before padding, so the padding scrolls with the content. Consuming the given
    // insets before safeDrawingPadding stops insets already covered by values from being added
    // twice.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(values)
            .consumeWindowInsets(values)
            .safeDrawingPadding()
            .padding(horizontal = horizontalPadding, vertical = AppTheme.dimensions.screenVerticalPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Icon + text
        Row(
            modifier = Modifier
                .padding(bottom = AppTheme.dimensions.contentSpacing()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // No content description, because the title text beside the icon already carries the
            // meaning.
            Icon(
                painter = painterResource(AppTheme.icons.successIcon()),
                contentDescription = null,
                tint = AppTheme.colors.successTint(),
            )
            Text(
                text = stringResource(AppStrings.successTitle),
                modifier = Modifier.padding(start = AppTheme.dimensions.iconTextSpacing()),
                style = AppTheme.typography.highlightStyle()
            )
        }
        // Separator
        Separator()
        // Success message
        Text(
            text = stringResource(AppStrings.successMessage),
            modifier = Modifier.padding(vertical = AppTheme.dimensions.contentSpacing()),
            style = AppTheme.typography.bodyStyle()
        )
        // Label and media value
        Text(
            text = model.label().asString(),
            style = AppTheme.typography.highlightStyle()
        )
        // A null media is shown as empty text.
        val value = model.media() ?: ""
        // For example, "0612345678" becomes "06 12 34 56 78". With an odd length the last
        // character stays alone: "12345" becomes "12 34 5".
        Text(
            // Spaced media is shown in groups of two characters
            text = if (model is Icons.Spaced) value.chunked(2).joinToString(" ") else value,
            style = AppTheme.typography.highlightStyle()
        )
        Text(
            text = model.description().asString(),
            modifier = Modifier.padding(vertical = AppTheme.dimensions.contentSpacing()),
            style = AppTheme.typography.bodyStyle()
        )
    }
}
