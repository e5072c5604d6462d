/*
 * Exposes UserLoginTheme, which forwards its arguments to ThemeProvider in the order colorProfile,
 * location, layout, content.
 */
package authent.theme

import androidx.compose.runtime.Composable
import design.Icons
import design.LayoutConfig
import design.LocationConfig
import common.theme.ThemeProvider

@Composable
fun UserLoginTheme(
    layout: LayoutConfig,
    location: LocationConfig,
    colorProfile: Icons,
    content: @Composable () -> Unit,
) = ThemeProvider(colorProfile, location, layout, content)
