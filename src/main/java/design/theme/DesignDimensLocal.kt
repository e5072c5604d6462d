/*
 * Passes DesignDimens down the composition through a static local; content reading
 * LocalDesignDimens must sit inside ProvideDesignDimens.
 */
package design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A static local is not tracked per read, so supplying different dimens recomposes the whole
 * wrapped subtree.
 */
val LocalDesignDimens: ProvidableCompositionLocal<DesignDimens> = staticCompositionLocalOf<DesignDimens> { defaultDimens() }

/**
 * Reached only when no provider is present, making a missing ProvideDesignDimens fail immediately.
 */
private fun defaultDimens(): DesignDimens {
    throw IllegalStateException("No DesignDimens provided")
}

@Composable
fun ProvideDesignDimens(
    dimens: DesignDimens,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDesignDimens provides dimens, content = content)
}
