/*
 * Holds two composable lambdas in one object so every caller shares the same instances: an empty
 * content slot and a lazy-list item whose height follows the bottom system bars inset.
 */
package app.offer.option

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * bottomSpacerContent takes a LazyItemScope receiver, so it is passed as an item of a lazy list.
 */
object ComposableSingletons {
    // intentionally renders nothing
    val placeholderContent: @Composable () -> Unit = {}

    // list item as tall as the bottom system bars inset
    val bottomSpacerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .windowInsetsBottomHeight(WindowInsets.systemBars)
        )
    }
}
