package app.wifi5

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** A picture of the box's equipment (an extender's, on its details), painted from its drawable. */
class IconResource(@DrawableRes private val id: Int) {

    @Composable
    fun asPainter(): Painter = painterResource(id)
}
