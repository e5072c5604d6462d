package services

import android.os.Looper
import app.appmanager.AppManagerPrefs
import app.core.CoreDataServiceInjector
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import setup.ServicesSetup
import com.welvelia.android.redmoncompte.SettledUi

/**
 * What the services SDK's tests share: the services stand-in, started around each test and set as
 * the services' base URL, the app's own stores emptied, and a fresh services SDK for the test
 * class's application.
 *
 * The SDK keeps one instance for the process and only its first set-up counts; Robolectric makes
 * a new application for each test but keeps static state across test classes, so the instance an
 * earlier test's application built (its start tracker registered on that application, its HTTP
 * client bound to that test's base URL) would stand in the way. It is dropped before Robolectric
 * makes this class's application (one test per class), whose own start then builds it again.
 * The stand-in is started and set as the base URL then too, before that application: its start
 * already reports its tags, and the SDK's client keeps the base URL of its first call.
 */
abstract class ServicesStubFixture {

    @get:Rule val ui = SettledUi()

    companion object {
        private lateinit var server: ServicesStubServer
        private val local = ServicesSetup.current

        @JvmStatic
        @BeforeClass
        fun dropTheEarlierApplicationsServices() {
            CoreDataServiceInjector::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            server = ServicesStubServer(0)
            server.start()
            ServicesSetup.current = local.copy(baseUrl = server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopStub() {
            ServicesSetup.current = local
            server.stop()
        }
    }

    @get:Rule
    val stores = FreshStores()

    protected val stub: ServicesStubServer get() = server

    /** The launcher started as Android starts it (not the first start after an update). */
    protected fun startLauncher(): ActivityController<MonCompteMain> {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        return Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    }

    protected fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
