/*
 * Signs a line in, starts the main screen from the launcher intent and settles the main looper,
 * then reads the published dynamic shortcut whose id is "conso". The test checks that its intent
 * resolves to MonCompteMain inside this package and delivers it to the running activity. The
 * router's current route then shows which tab opened.
 */
package routing

import android.content.Intent
import android.content.pm.ShortcutManager
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's entries on the home screen: its launcher shortcuts open the main screen on their screens. */
@RunWith(RobolectricTestRunner::class)
class LauncherEntriesTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theConsumptionShortcutOpensTheConsumptionTab() {
        // Signed in before the activity is built, so the screen starts with a line already stored.
        signInLine(app as SelfcareApplication, "0612345678")
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Runs the tasks the activity posted during setup, so they have run before the shortcut
        // list is read.
        idleMain()

        // The main screen published the line's shortcuts; the launcher starts the one tapped.
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.id == "conso" }.intent
        // setPackage limits resolution to this app; the !! fails the test if nothing resolves.
        assertEquals(MonCompteMain::class.java.name, app.packageManager.resolveActivity(Intent(shortcut).setPackage(app.packageName), 0)!!.activityInfo.name)
        // Sent to the same activity as a new intent, then idled so its routing runs before the
        // route is read.
        controller.newIntent(shortcut); idleMain()

        assertEquals("/tab/conso_factures/conso", controller.get().fragmentRouter!!.currentRoute)
    }
}
