/*
 * Rasterizes a drawable resource into an ARGB_8888 bitmap and shows it as a Compose Image that
 * keeps the drawable's own proportions. If no drawable is found for the id, nothing is drawn.
 */
package app.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.res.ResourcesCompat

@Composable
fun LegacyImage(
    modifier: Modifier = Modifier, 
    resId: Int, 
    contentDescription: String?
) {
    val context = LocalContext.current

    // Kept across recompositions and rebuilt only when resId changes.
    val bitmap = remember(resId) {
        ResourcesCompat.getDrawable(context.resources, resId,  context.theme)?.let {
            val bitmap = Bitmap.createBitmap(
                it.intrinsicWidth,
                it.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The bounds match the bitmap, so the drawable fills it exactly at its intrinsic size.
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)

            bitmap
        }
    }

    bitmap?.let {
        // The aspect ratio is width over height, so a 200 by 100 bitmap gives 2.0. toFloat keeps
        // the division from truncating to an integer.
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = contentDescription,
            modifier = modifier
                    .aspectRatio(it.width / it.height.toFloat())
        )
    }
}
