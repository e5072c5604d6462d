package services

import android.content.Intent
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.core.utils.DeviceIdentifier
import com.welvelia.android.redmoncompte.MonCompteMain
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tap on the home-screen widget opens the main screen, which counts it in the app's statistics (a tag of the services). */
@RunWith(RobolectricTestRunner::class)
class WidgetTapTest : ServicesStubFixture() {

    @Test
    fun aTapOnTheWidgetIsCounted() {
        val app = RuntimeEnvironment.getApplication()
        val fromWidget = Intent(app, MonCompteMain::class.java).putExtra("com.welvelia.android.selfcare.widget.from_widget", true)
        Robolectric.buildActivity(MonCompteMain::class.java, fromWidget).setup()

        val tags = runBlocking { CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao() }
        val device = DeviceIdentifier.getDeviceId(app)
        // All the stored tags: the earlier tests' unsent ones stay in the process's database before it.
        // A tag stays there until an upload (which each event starts) reports it to the services, then
        // goes: the stand-in then holds it.
        await {
            runBlocking { tags.getTagsWithLimit(Int.MAX_VALUE) }.firstOrNull { it.key == "click_home" }?.key
                ?: stub.tagsOf(device).firstOrNull { it.endsWith(" click_home") }
        }
    }
}
