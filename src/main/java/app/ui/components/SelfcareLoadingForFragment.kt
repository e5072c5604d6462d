/*
 * Draws an indeterminate progress spinner on a full-size themed surface.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme2.SelfcareTheme

@Composable
internal fun SelfcareLoadingForFragment(
    modifier: Modifier = Modifier,
) {
    SelfcareTheme {
        // fillMaxSize is chained after the caller's modifier, so the surface always fills the
        // available space.
        Surface(
            modifier = modifier
                .fillMaxSize(),
        ) {
            CircularProgressIndicator()
        }
    }
}
