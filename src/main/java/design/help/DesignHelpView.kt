package design.help

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

/**
 * A composable that displays a list of links entry that will appear to user as clickable
 * tertiary buttons
 * @param helpLinks a list of [DesignHelpEntry]
 * @param modifier an optional modifier
 */
@Composable
fun DesignHelpView(helpLinks: List<DesignHelpEntry>, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        color = DesignTheme.colors.background,
        contentColor = DesignTheme.colors.primaryText
    ) {
        // Only the bottom safe-drawing inset is applied, keeping the last button clear of system
        // bars at the screen bottom; top and side insets stay with the caller.
        CustomHelpView(
            helpLinks = helpLinks,
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
        )
    }
}
