/*
 * Renders the signed-out dashboard as a themed surface holding a scrollable column with one card,
 * and all of the card's content and button wiring is delegated to NotConnectedCommon. The title
 * and the four click callbacks are passed through unchanged, so the screen keeps no state of its
 * own beyond the remembered scroll position.
 */
package dashboard.notconnected

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import app.ui.components.SelfcareEmptyCard

/**
 * Ecran affiche lorsque l'utilisateur n'est pas connecte : une carte
 * regroupant les actions de connexion.
 */
@Composable
fun NotConnectedScreen(
    title: String?,
    useThisAccountClicked: () -> Unit,
    otherAccountClicked: () -> Unit,
    onConnectButtonClicked: () -> Unit,
    onTrackOrderButtonClicked: () -> Unit
) {
    // The colour follows the system dark-theme setting and not an app-level flag: accentSurface in
    // dark mode and gray otherwise, read again on recomposition.
    Surface(
        color = if (isSystemInDarkTheme()) ThemeRoleColors.accentSurface else ThemeColors.gray
    ) {
        // Scrolling is applied before the inset padding, so the padded area scrolls as one block;
        // only horizontal safe-drawing insets and navigation-bar insets are padded here, and no
        // status-bar padding is added.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The unnamed 0.dp argument is bound by SelfcareEmptyCard's parameter order, and
            // RectangleShape gives the card square corners.
            SelfcareEmptyCard(
                Modifier.padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing21
                ),
                0.dp,
                shape = RectangleShape
            ) {
                // The title goes into the parameter named number, so a null title arrives there as
                // null.
                NotConnectedCommon(
                    number = title,
                    useThisAccountClicked = useThisAccountClicked,
                    otherAccountClicked = otherAccountClicked,
                    onConnectButtonClicked = onConnectButtonClicked,
                    onTrackOrderButtonClicked = onTrackOrderButtonClicked
                )
            }
        }
    }
}
