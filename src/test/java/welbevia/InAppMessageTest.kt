package welbevia

import com.dalrera.android.services.welbevia.database.WelbeViaDatabase
import inappmessaging.DalreraInAppMessaging
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.SelfcareLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.ServicesStubFixture
import androidx.compose.ui.graphics.Color
import welbevia.ui.darkWelbeViaColors
import welbevia.ui.lightWelbeViaColors

/**
 * A campaign's message from the services platform (its stand-in) shows as a banner on the screen
 * the campaign names, from the started program; once shown its most times (the displays the app
 * counts and reports), the screen shown again no longer gets it. A popup campaign shows over its
 * screen, and its button follows the campaign's link and closes it.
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

    /** And after each test, for the next test's application. */
    @After
    fun dropThisApplicationsMessaging() = dropTheEarlierApplicationsMessaging()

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

    @Test
    fun aPopupCampaignShowsOnItsScreenAndItsButtonFollowsItsLink() {
        stub.addPopupCampaign("p1", "rates", "/login", "New rates from May", "See them", "https://example.org/rates", 1)
        val main = startLauncher().get()
        main.navigateToView("/login", SelfcareLoginFragment.createArguments(null))
        val overlay = ComposeScreen { main.overlayComposeView() }
        overlay.waitForText("New rates from May")

        overlay.click("See them")
        assertEquals("https://example.org/rates", shadowOf(main).nextStartedActivity?.dataString)
        overlay.waitUntil("the popup stayed") { overlay.shownTexts().none { it.contains("New rates from May") } }
    }

    @Test
    fun theDefaultThemesGiveEachPartItsOwnColour() {
        val dark = darkWelbeViaColors(titleColor = Color.Green)
        assertEquals(listOf(Color.Green, Color.White, Color.Unspecified), listOf(dark.titleColor, dark.closeButtonColor, dark.primaryButtonColor))
        assertEquals(Color.Black, lightWelbeViaColors().closeButtonColor)
    }

    @Test
    fun onlyTheDarkDefaultsSayTheyAreDark() {
        assertEquals(listOf(false, true), listOf(lightWelbeViaColors().isDarkTheme, darkWelbeViaColors().isDarkTheme))
    }
}
