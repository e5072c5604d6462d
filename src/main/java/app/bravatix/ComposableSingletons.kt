/*
 * Holds a shared composable lazy-list item that reserves bottom space equal to the safe-drawing
 * insets.
 */
package app.bravatix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletons {
	/**
	 * Stored as a single object property, so every read returns the same lambda instance.
	 */
	val footerLambda: @Composable (LazyItemScope.() -> Unit) =
		{ Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing)) }
}
