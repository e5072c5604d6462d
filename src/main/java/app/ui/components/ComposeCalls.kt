@file:JvmName("ComposeCalls")

package app.ui.components

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/*
 * The Compose calls that the Java screens name under their compiled names, which hold a '-'
 * (Icon-ww6aTOc, getOnBackground-0d7_KjU, getOnSurface-0d7_KjU, CircularProgressIndicator-4lLiAd8, requiredSize-VpY3zN4,
 * Dp.constructor-impl) and which Java cannot write: each is here under a
 * plain JVM name, with the same parameters, calling the library's own.
 */

/** Material's Icon (painter form): Java calls it as Icon(painter, description, modifier, tint, composer, changed, default). */
@Composable
@JvmName("Icon")
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)
}

/** The colour scheme's onSurface, as Java reads it: getOnSurface(scheme). */
@JvmName("getOnSurface")
fun onSurface(colorScheme: ColorScheme): Color = colorScheme.onSurface

/** The colour scheme's onBackground, as Java reads it: getOnBackground(scheme). */
@JvmName("getOnBackground")
fun onBackground(colorScheme: ColorScheme): Color = colorScheme.onBackground

/** Material's indeterminate CircularProgressIndicator: Java calls it with (modifier, color, strokeWidth, trackColor, strokeCap, gapSize, composer, changed, default). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@JvmName("CircularProgressIndicator")
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
    trackColor: Color = ProgressIndicatorDefaults.circularIndeterminateTrackColor,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
    gapSize: Dp = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize,
) {
    androidx.compose.material3.CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap, gapSize)
}

/** Modifier.requiredSize(width, height), as Java reads it: requiredSize(modifier, width, height). */
@JvmName("requiredSize")
fun requiredSize(modifier: Modifier, width: Dp, height: Dp): Modifier = modifier.requiredSize(width, height)

/** A Dp of [value], as Java builds it: Dp(value). */
@JvmName("Dp")
fun dp(value: Float): Dp = Dp(value)
