/*
 * Holds optional brushes for the primary and secondary button backgrounds; null means no brush.
 */
package welbevia.ui

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Brush

@Stable
data class WelbeViaBrushes(

    val primaryButtonBackgroundBrush: Brush? = null,

    val secondaryButtonBackgroundBrush: Brush? = null,

    )
