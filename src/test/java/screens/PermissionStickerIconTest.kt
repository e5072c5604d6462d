package screens

import com.welvelia.android.redmoncompte.FreshStores
import org.junit.Rule
import android.os.Bundle
import app.help.HelpSpeedTestFragment
import ids.StyleIds
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import speedtest4.ConsentStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import com.welvelia.android.redmoncompte.SettledUi

/**
 * The speed-test help screen, opened through the started main screen's router: each permission
 * sticker's button shows the info icon (the content lambdas of PermissionStickerSingletons).
 */
@RunWith(RobolectricTestRunner::class)
class PermissionStickerIconTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun speedTestHelpShowsTheStickersInfoIcons() {
        val app = RuntimeEnvironment.getApplication()
        val activity = startMain()

        // As the speed test's help link opens it (app.display.SpeedTestViewModel.openHelp): consent
        // preset to accepted, so the permissions box with its two stickers shows.
        activity.open("/help/speedtest", Bundle().apply { putInt("setStatus", ConsentStatus.ACCEPTED.value) })

        val screen = activity.supportFragmentManager.fragments.filterIsInstance<HelpSpeedTestFragment>().single()
        val info = app.getString(StyleIds.info)
        assertEquals(2, ComposeScreen { screen.view }.shownTexts().count { it == info })
    }
}
