package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass

/** Side padding of the login screens: wider windows get wider margins. */
fun windowHorizontalPadding(windowSizeClass: WindowSizeClass): Dp = when {
    windowSizeClass.isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND) -> 64.dp
    windowSizeClass.isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_MEDIUM_LOWER_BOUND) -> 32.dp
    else -> 16.dp
}

/** The same side padding, under the name the code step reads. */
fun screenHorizontalPadding(windowSizeClass: WindowSizeClass): Dp = windowHorizontalPadding(windowSizeClass)
