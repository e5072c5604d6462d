/*
 * Passes a DesignTypography value down the composition through a static local with no fallback, so
 * ProvideDesignTypography must wrap any content that reads it.
 */
package design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalDesignTypography: ProvidableCompositionLocal<DesignTypography> = staticCompositionLocalOf<DesignTypography> {defaultTypography()}

/**
 * Throws for reads of LocalDesignTypography made outside any provider, so the missing setup shows
 * at first use.
 */
private fun defaultTypography(): DesignTypography {
    throw IllegalStateException("No DesignTypography provided")
}

@Composable
fun ProvideDesignTypography(
    typography: DesignTypography,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDesignTypography provides typography, content = content)
}
