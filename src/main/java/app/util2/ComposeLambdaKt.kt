/*
 * Returns the given composable Modifier-receiver lambda unchanged, giving lambda literals that
 * type.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun wrapComposable(
    lambda: @Composable Modifier.() -> Modifier
): @Composable Modifier.() -> Modifier = lambda
