package app.host

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A page's call to the host goes through the app's bridge (channels and codec) to the host API. */
class PigeonBridgeTest {

    private val opened = mutableListOf<String?>()

    private val host = object : PigeonMessages.NavigationHostApi {
        override fun addToCalendar(calendarEventParams: PigeonMessages.CalendarEventParams) {}
        override fun launchMaps(mapsParams: PigeonMessages.MapsParams) {}
        override fun loadBrowser(browserParams: PigeonMessages.BrowserParams) {}
        override fun loadHostScreen(screenParams: PigeonMessages.ScreenParams) { opened += screenParams.viewKey }
        override fun loadPdf(pdfParams: PigeonMessages.PdfParams) {}
        override fun setNavigationContextParams(toolbarParams: PigeonMessages.ToolbarParams) {}
    }

    private fun callLoadHostScreen(messenger: DartExecutor, viewKey: String): Any? {
        val params = PigeonMessages.ScreenParams().apply { setViewKey(viewKey) }
        var answer: Any? = "no answer"
        BasicMessageChannel(messenger, "dev.flutter.pigeon.NavigationHostApi.loadHostScreen",
            PigeonMessages.NavigationHostApi.getCodec()).send(arrayListOf<Any?>(params)) { answer = it }
        return answer
    }

    @Test
    fun pageCallReachesHostThenStopsAfterDetach() {
        val messenger = DartExecutor()
        PigeonMessages.NavigationHostApi.setUp(messenger, host)

        val answer = callLoadHostScreen(messenger, "/conso/details") as Map<*, *>
        assertEquals(listOf("/conso/details"), opened)
        assertTrue(answer.containsKey("result"))

        PigeonMessages.NavigationHostApi.setUp(messenger, null)
        assertNull(callLoadHostScreen(messenger, "/perso"))
        assertEquals(1, opened.size)
    }
}
