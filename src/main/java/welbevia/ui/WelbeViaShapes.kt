/*
 * Holds the corner shape for buttons; the default rounds each corner by 8 dp.
 */
package welbevia.ui

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

data class WelbeViaShapes(
  val buttonShape: CornerBasedShape = RoundedCornerShape(8.dp),
)
