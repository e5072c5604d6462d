/*
 * Renders popup content as a composable function object. On each composition it picks either the
 * side-by-side or the vertically stacked layout, and passes the popup configuration and all four
 * click callbacks through unchanged.
 */
package welbevia.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import model.InAppMessage

internal class PopupContentLambda(
    private val sideBySide: Boolean,
    private val popupConfig: InAppMessage.PopupConfig,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val onLinkClick: () -> Unit,
    private val onCguClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The flag is a constructor value that never changes, so a given instance always draws the
        // same one of the two layouts.
        if (sideBySide) {
            PopupContentSideBySide(
                Modifier.Companion,
                popupConfig,
                onPrimaryClick,
                onSecondaryClick,
                onLinkClick,
                onCguClick
            )
        } else {
            PopupContentVerticallyStacked(
                Modifier.Companion,
                popupConfig,
                onPrimaryClick,
                onSecondaryClick,
                onLinkClick,
                onCguClick
            )
        }
    }
}
