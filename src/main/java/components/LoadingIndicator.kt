/*
 * Puts Material's indeterminate CircularProgressIndicator in a Box; the modifier sizes that area.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A progress indicator centred in the given area. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // With the default Modifier the Box only wraps the spinner, so the centring has no visible
    // effect.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
