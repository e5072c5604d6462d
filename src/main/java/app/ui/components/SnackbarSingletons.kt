package app.ui.components

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.theme.ThemeColors2

internal object SnackbarSingletons {
    /**
     * One stored lambda for every snackbar. Colours come from ThemeColors2, not MaterialTheme.
     */
    val snackbarContentLambda:@Composable (SnackbarData) -> Unit = {
        Snackbar(
            snackbarData = it,
            containerColor = ThemeColors2.snackbarBackground,
            contentColor = ThemeColors2.snackbarText
        )
    }
}
