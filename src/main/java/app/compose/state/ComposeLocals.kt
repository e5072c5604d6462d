/*
 * Supplies a padding composition local that is zero dp unless a provider sets it, and a helper
 * that keeps one ScreenController per call site.
 */
package app.compose.state

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

private val defaultPaddingLocal = compositionLocalOf {
    PaddingValues(0.dp)
}

fun getLocal(): ProvidableCompositionLocal<PaddingValues> {
    return defaultPaddingLocal
}

@Composable
fun rememberScreenController(): ScreenController {
    // remember keeps the same controller across recompositions, so its pending event and
    // registered callbacks survive them.
    return remember { ScreenController() }
}
