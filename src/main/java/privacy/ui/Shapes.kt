package privacy.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The privacy screens' shapes: tags, toasts, buttons, list items and modal headers. */
data class Shapes(
    val tagShape: Shape = RoundedCornerShape(4.dp),
    val toastShape: Shape = RoundedCornerShape(4.dp),
    val buttonShape: Shape = RoundedCornerShape(4.dp),
    val listItemShape: Shape = RoundedCornerShape(4.dp),
    val modalHeaderShape: Shape = RoundedCornerShape(4.dp),
)
