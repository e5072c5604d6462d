package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import app.image.ImagePainters

/**
 * Paints an image source that is either a drawable resource id or an image URL.
 */
@Composable
fun Any.asPainter(): Painter = when (this) {
    is Int -> painterResource(this)
    else -> ImagePainters.painterFromUrl(toString())
}
