/*
 * Starts MonCompteMain from the package's launch intent, which leaves a Flutter engine cached
 * under "flutterEngine". Each test then sends a pigeon message on that engine, as a page would,
 * and checks the outcome: a maps fragment with its parameters, a viewer intent for a PDF written
 * to external files, or a custom tab for a link. The main looper is idled after the start and
 * after each message, so the host's handling has run before the checks.
 */
package app.host

import android.content.Intent
import android.os.Looper
import androidx.core.os.BundleCompat
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.views.SelfcareMapsFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Rule
import com.welvelia.android.redmoncompte.SettledUi

/** An embedded page's calls, on the engine the started main screen made, reach the app's screens. */
@RunWith(RobolectricTestRunner::class)
class EmbeddedPagesTest {

    @get:Rule val ui = SettledUi()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() drives the activity through create, start and resume; idling afterwards runs the
     * tasks it posted.
     */
    private fun startMain(): MonCompteMain {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * The channel name joins the NavigationHostApi prefix with the method name. The message is a
     * one-element list holding params, encoded with the API's own codec, and the reply is ignored.
     */
    private fun pageCalls(method: String, params: Any) {
        val engine = FlutterEngineCache.getInstance().get("flutterEngine")!!
        BasicMessageChannel(engine.dartExecutor, "dev.flutter.pigeon.NavigationHostApi.$method",
            PigeonMessages.NavigationHostApi.getCodec()).send(arrayListOf<Any?>(params)) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageOpensTheMapsScreenOnItsPlace() {
        val main = startMain()
        pageCalls("launchMaps", PigeonMessages.MapsParams().apply { setName("Boutique"); setLat(48.85); setLng(2.35) })

        val maps = main.supportFragmentManager.fragments.filterIsInstance<SelfcareMapsFragment>().single()
        // The fragment's arguments hold exactly one Bundle, whatever its key, and the maps
        // parameters are read from it under "MAPS_PARAMS".
        val data = maps.requireArguments().keySet().map { maps.requireArguments().get(it) }.filterIsInstance<android.os.Bundle>().single()
        assertEquals(SelfcareMapsFragment.MapsParams("Boutique", 48.85, 2.35),
            BundleCompat.getSerializable(data, "MAPS_PARAMS", SelfcareMapsFragment.MapsParams::class.java))
        // The map shows the place's marker with its name.
        login4.ComposeScreen { maps.view }.waitForText("Boutique")
    }

    @Test
    fun pageDocumentOpensInAViewerThroughTheFileProvider() {
        // With storage mounted, getExternalFilesDir returns a directory, and that is where the
        // test looks for the PDF body.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        startMain()
        val pdf = "%PDF-1.4 facture".toByteArray()
        // FileProvider keeps each authority's roots for the whole process, and each test has new directories.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        pageCalls("loadPdf", PigeonMessages.PdfParams().apply { setBodyBytes(pdf) })

        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("${app.packageName}.fileprovider", viewer.data!!.authority)
        assertEquals("application/pdf", viewer.type)
        // The file named by the URI's last path segment must hold exactly the bytes sent.
        assertArrayEquals(pdf, java.io.File(app.getExternalFilesDir(null), viewer.data!!.lastPathSegment!!).readBytes())
    }

    @Test
    fun pageLinkOpensInACustomTab() {
        startMain()
        // The URL arrives percent-encoded, and the started intent must carry it decoded.
        pageCalls("loadBrowser", PigeonMessages.BrowserParams().apply { setUrl("https%3A%2F%2Fshop.example%2Foffres") })

        val tab = shadowOf(app).nextStartedActivity
        assertEquals("https://shop.example/offres", tab.dataString)
        assertEquals(true, tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }
}
