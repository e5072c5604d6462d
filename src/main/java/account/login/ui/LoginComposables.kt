package account.login.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ThemeDefaults

/**
 * The lambda is created once and stored in a val, so every caller passing it gets the same
 * instance.
 */
internal object LoginComposables {

    // Vertical spacing inside the column of the user login screen
    val content: @Composable ColumnScope.() -> Unit = {
        Spacer(modifier = Modifier.height(ThemeDefaults.dimensions.spacing))
    }
}
