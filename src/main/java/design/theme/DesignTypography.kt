/*
 * Maps the design system's text style names onto the current MaterialTheme type scale, so each
 * style follows whatever typography the enclosing theme provides; every getter must be read inside
 * a composition.
 */
package design.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
object DesignTypography {

    val contentL: TextStyle
        @Composable get() = MaterialTheme.typography.bodyMedium

    val contentM: TextStyle
        @Composable get() = MaterialTheme.typography.bodySmall

    val contentS: TextStyle
        @Composable get() = MaterialTheme.typography.labelSmall

    /**
     * The sizes step down from contentXL (bodyLarge) through contentL and contentM to contentS
     * (labelSmall).
     */
    val contentXL: TextStyle
        @Composable get() = MaterialTheme.typography.bodyLarge

    val titleL: TextStyle
        @Composable get() = MaterialTheme.typography.titleMedium

    val titleM: TextStyle
        @Composable get() = MaterialTheme.typography.titleSmall
}
