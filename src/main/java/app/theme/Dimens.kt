@file:JvmName("Dimens")

package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * Dp dimensions for cards and spacing; some values are read from Spacing while this file
 * initializes.
 */

val cardElevation: Dp = 0.dp

val zeroE: Dp = 0.dp

/**
 * Reads Spacing during static init: 15dp for top padding and 7dp for bottom, provided
 * Spacing initialized first.
 */
val cardPaddingTop: Dp = Spacing.spacing15

val cardPaddingBottom: Dp = Spacing.spacing7

val zeroA: Dp = 0.dp

val zeroB: Dp = 0.dp

private val dp20: Dp = 20.dp

private val zeroC: Dp = 0.dp

private val zeroD: Dp = 0.dp

val dp32: Dp = 32.dp

val dp16: Dp = 16.dp

// Always 0dp, whatever the theme or composition state.
@Composable
fun themeCardElevation(): Dp = 0.dp

/**
 * Start padding is 0dp, the value of zeroD.
 */
val cardPaddingStart: Dp
    get() = zeroD
