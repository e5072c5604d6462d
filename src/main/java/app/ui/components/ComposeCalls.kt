@file:JvmName("ComposeCalls")

package app.ui.components

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/*
 * The Compose calls that the decompiled Java names under their compiled names, which hold a '-'
 * (Icon-ww6aTOc, getOnBackground-0d7_KjU) and which Java cannot write: each is here under a
 * plain JVM name, with the same parameters, calling the library's own.
 */

/** Material's Icon (painter form): Java calls it as Icon(painter, description, modifier, tint, composer, changed, default). */
@Composable
@JvmName("Icon")
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)
}

/** The colour scheme's onBackground, as Java reads it: getOnBackground(scheme). */
@JvmName("getOnBackground")
fun onBackground(colorScheme: ColorScheme): Color = colorScheme.onBackground
