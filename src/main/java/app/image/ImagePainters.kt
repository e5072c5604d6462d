package app.image

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/** Painters for images the screens name by URL. */
object ImagePainters {
    private val LOG = org.slf4j.LoggerFactory.getLogger(ImagePainters::class.java)

    /**
     * Paints the image at [url] once it is downloaded (off the main thread, once per URL and
     * composition); until then, or if it cannot be read, nothing is painted.
     */
    @Composable
    fun painterFromUrl(url: String): Painter {
        val painter by produceState<Painter>(ColorPainter(Color.Transparent), url) {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    LOG.warn("image {} not loaded: {}", url, e.toString())
                    null
                }
            }
            if (bitmap != null) value = BitmapPainter(bitmap.asImageBitmap())
        }
        return painter
    }
}
