package app.util2

import android.app.Application
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The numeric colour ids that the renderer names resolve, through the built resources, to the
 *  dark modules and light background of the code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrCodeRendererTest {

    @Test
    fun drawsSetModulesDarkAndTheRestLight() {
        val bitmap = QrCodeRenderer().createQrCode(RuntimeEnvironment.getApplication(), "0612345678", 100, 100)
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0))
        val finder = (0 until bitmap.width).first { bitmap.getPixel(it, it) != Color.WHITE }
        assertEquals(Color.BLACK, bitmap.getPixel(finder, finder))
    }
}
