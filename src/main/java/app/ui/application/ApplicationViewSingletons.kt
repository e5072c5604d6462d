/*
 * Holds composable lambdas that are shared across screens.
 */
package app.ui.application

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ApplicationViewSingletons {
    /**
     * Adds a spacer as tall as the bottom safe-drawing inset, so the last items of a lazy list can
     * scroll clear of the system bars. Being one stored lambda, the same instance is reused
     * everywhere.
     */
    val bottomInsetSpacerLambda: @Composable() LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
}
