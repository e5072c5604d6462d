package welbevia

import com.dalrera.android.services.welbevia.database.WelbeViaDatabase
import inappmessaging.DalreraInAppMessaging
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.SelfcareLoginFragment
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import services.ServicesStubFixture

/**
 * A campaign's message from the services platform (its stand-in) shows as a banner on the screen
 * the campaign names, from the started program; once shown its most times (the displays the app
 * counts and reports), the screen shown again no longer gets it.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageTest : ServicesStubFixture() {

    companion object {
        /** The messaging, like the services, is one per process: dropped before this class's application builds it. */
        @JvmStatic
        @BeforeClass
        fun dropTheEarlierApplicationsMessaging() {
            listOf(DalreraInAppMessaging::class.java, WelbeViaDatabase::class.java).forEach {
                it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            }
        }
    }

    @Test
    fun aCampaignsBannerShowsOnItsScreenUntilShownItsMostTimes() {
        stub.addCampaign("m1", "summer", "top", "/login", "Double data all summer", 1)
        val main = startLauncher().get()
        main.navigateToView("/login", SelfcareLoginFragment.createArguments(null))
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().firstOrNull()?.view }
        screen.waitForText("Double data all summer")
        val displays = WelbeViaDatabase.getInstance(main).getEventService()
        screen.waitUntil("the display was not counted") { runBlocking { displays.findById("m1") }?.displayedAtVersionCode == 1 }

        // The screen shown again, with a second campaign for it: the first, shown its one time, is left out.
        stub.addCampaign("m2", "autumn", "top", "/login", "Calls abroad included", 1)
        main.inAppMessageState.updateScreenName("/home", null)
        main.inAppMessageState.updateScreenName("/login", null)
        screen.waitForText("Calls abroad included")
        assertFalse(screen.shownTexts().any { it.contains("Double data all summer") })
    }
}
