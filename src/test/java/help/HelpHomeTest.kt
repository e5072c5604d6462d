/*
 * Opens the help home in the started main screen and inspects the HelpHomeFragment's two
 * RecyclerViews. It then clicks entries by finding a row's text and walking up to its nearest
 * clickable ancestor. One entry opens another fragment, checked after the main looper is idled.
 * The other starts a system activity, read back from the activity's shadow.
 */
package help

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDarkModeFragment
import app.help.HelpHomeFragment
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.redmoncompte.SettledUi
import login4.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routing.idleMain
import routing.open
import routing.startMain

/** The help home (`/help/home`): its settings list and its help list both show their entries, and a tap opens the entry's screen. */
@RunWith(RobolectricTestRunner::class)
class HelpHomeTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun bothListsShowTheirEntriesAndASettingsEntryOpensItsScreen() {
        val main = startMain()
        main.open("/help/home")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HelpHomeFragment>().single().requireView()
        val settings = home.findViewById<RecyclerView>(R.id.helpTopList)
        // For both lists, the adapter must have items, and every item must be laid out as a child
        // view with no rows left unbound. The list must also have a non-zero height.
        for (list in listOf(settings, home.findViewById<RecyclerView>(R.id.helpMiddleList))) {
            assertTrue(list.adapter!!.itemCount > 0)
            assertEquals(list.adapter!!.itemCount, list.childCount)
            assertTrue(list.height > 0)
        }

        val darkMode = settings.withText(main.getString(R.string.darkModeTitle))!!
        // The text view found is usually not the clickable one, so the walk climbs parents until
        // one has a click listener; first throws if none has.
        generateSequence<View>(darkMode) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Lets the fragment transaction started by the click run before the fragments are checked.
        idleMain()
        assertTrue(main.supportFragmentManager.fragments.any { it is HelpDarkModeFragment })
    }

    /** "Application details" opens the system's details screen of the app. */
    @Test
    fun applicationDetailsOpensTheAppsSystemDetails() {
        val main = startMain()
        main.open("/help/home")
        val settings = main.supportFragmentManager.fragments.filterIsInstance<HelpHomeFragment>().single().requireView().findViewById<RecyclerView>(R.id.helpTopList)
        val entry = settings.withText(main.getString(R.string.applicationDetailsTitle))!!
        generateSequence<View>(entry) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started?.action)
        // The details screen is addressed with a "package:" URI naming this app's own package.
        assertEquals("package:${main.packageName}", started.dataString)
    }
}
