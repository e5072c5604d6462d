package app.ui.components

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.theme.ThemeRoleColors

internal object SnackbarSingletons {
    /**
     * One stored lambda for every snackbar. Colours come from ThemeRoleColors, not MaterialTheme.
     */
    val snackbarContentLambda:@Composable (SnackbarData) -> Unit = {
        Snackbar(
            snackbarData = it,
            containerColor = ThemeRoleColors.snackbarBackground,
            contentColor = ThemeRoleColors.snackbarText
        )
    }
}
