/*
 * Holds the login SDK's eleven colour roles plus an isLight flag. The two builders below differ
 * only in that flag, which AuthentSurface reads to choose a light or dark Material base scheme
 * before laying these colours over it.
 */
package authent.ui

import androidx.compose.ui.graphics.Color

/** The login SDK's palette, light or dark. */
class AuthentColors(
    val backgroundPrimary: Color,
    val backgroundSecondary: Color,
    val backgroundTernary: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val inputBg: Color,
    val inputBorders: Color,
    val decorators: Color,
    val checkbox: Color,
    val btnAccent: Color,
    val links: Color,
    val isLight: Boolean,
)

/**
 * Passes the colours through in order and fixes isLight to true, so the surface starts from the
 * light Material scheme.
 */
fun lightAuthentColors(
    backgroundPrimary: Color, backgroundSecondary: Color, backgroundTernary: Color,
    textPrimary: Color, textSecondary: Color, inputBg: Color, inputBorders: Color,
    decorators: Color, checkbox: Color, btnAccent: Color, links: Color,
) = AuthentColors(backgroundPrimary, backgroundSecondary, backgroundTernary, textPrimary, textSecondary,
    inputBg, inputBorders, decorators, checkbox, btnAccent, links, isLight = true)

/**
 * Same as lightAuthentColors but with isLight false, so any role left unset comes from the dark
 * scheme.
 */
fun darkAuthentColors(
    backgroundPrimary: Color, backgroundSecondary: Color, backgroundTernary: Color,
    textPrimary: Color, textSecondary: Color, inputBg: Color, inputBorders: Color,
    decorators: Color, checkbox: Color, btnAccent: Color, links: Color,
) = AuthentColors(backgroundPrimary, backgroundSecondary, backgroundTernary, textPrimary, textSecondary,
    inputBg, inputBorders, decorators, checkbox, btnAccent, links, isLight = false)
