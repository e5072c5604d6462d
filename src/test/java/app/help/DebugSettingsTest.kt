/*
 * Opens the debug settings route on the started main screen, taps its options by their labels
 * through ComposeScreen, and reads each flag back from BiometryHelper.
 */
package app.help

import app.selfcare.prefs.BiometryHelper
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.SettledUi
import login4.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.open
import routing.startMain

/** The debug settings screen ("DEBUG_SETTINGS") in the started main screen. */
@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun theKpiOptionStoresTheKpiFlagOnly() {
        val main = startMain()
        main.open("DEBUG_SETTINGS")
        val screen = ComposeScreen { main.window.decorView }

        // After this first tap the CAS flag is still false, so the KPI option sets its own flag
        // only.
        screen.click("Force l'envoi des Kpis (ignore le consentement)")
        assertTrue(BiometryHelper.getDebugSettingsForceReportKPIs(main))
        assertFalse(BiometryHelper.getDebugSettingsForceCASV4(main))

        // The second tap adds the CAS flag and leaves the KPI flag on, which shows the two options
        // are independent.
        screen.click("Force l'usage du CAS V4 (par défaut : CAS V3.2 - sans OTP)")
        assertTrue(BiometryHelper.getDebugSettingsForceCASV4(main))
        assertTrue(BiometryHelper.getDebugSettingsForceReportKPIs(main))
    }
}
