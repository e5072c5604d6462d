/*
 * Passes a DesignColors palette down the composition as a static local with no usable default, so
 * an ancestor must wrap content in ProvideDesignColors.
 */
package design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalDesignColors: ProvidableCompositionLocal<DesignColors> = staticCompositionLocalOf<DesignColors> {defaultColors()}

/**
 * Reading LocalDesignColors without a provider fails here instead of drawing with invented colors.
 */
private fun defaultColors(): DesignColors {
    throw IllegalStateException("No DesignColorsPalette provided")
}

@Composable
fun ProvideDesignColors(
    colors: DesignColors,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDesignColors provides colors , content = content)
}
