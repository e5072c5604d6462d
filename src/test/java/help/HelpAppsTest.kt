package help

import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import app.util.ImageSizeUtils
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain

/**
 * The operator's app catalogue (`/help/apps`) lists the apps the CDN lists (none cached yet: the
 * started app's CDN SDK fetches them), and a tap on one that is not installed opens its store page.
 */
@RunWith(RobolectricTestRunner::class)
class HelpAppsTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theCatalogueListsTheCdnsAppsAndATapOpensTheStore() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val language = ImageSizeUtils.buildLanguage()
        stub.addApplication(language, "com.example.tv", "TV", "Watch the channels", "https://cdn.example/tv.png")
        stub.addApplication(language, "com.example.cloud", "Cloud", "Keep your photos", "https://cdn.example/cloud.png")
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/help/apps")
        val screen = ComposeScreen { main.window.decorView }
        screen.waitForText("Keep your photos")
        screen.click("TV")
        assertEquals("market://details?id=com.example.tv", generateSequence { shadowOf(main).nextStartedActivity }.last().dataString)
    }
}
