package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass

/** The side padding of a screen's content: wider on wider windows. */
fun horizontalContentPadding(windowSizeClass: WindowSizeClass): Dp =
    when (windowSizeClass.windowWidthSizeClass) {
        WindowWidthSizeClass.EXPANDED -> 64.dp
        WindowWidthSizeClass.MEDIUM -> 32.dp
        else -> 16.dp
    }
