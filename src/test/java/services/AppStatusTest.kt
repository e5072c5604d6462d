package services

import android.content.Intent
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.StatusAction
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.StringRes2

/**
 * The update gate on the started main screen, with the app status the services (the stand-in)
 * serve with the app's configuration: a mandatory update shows the gate's dialog, whose update
 * button opens the app's page in the store and stops the app.
 */
@RunWith(RobolectricTestRunner::class)
class MandatoryUpdateTest : ServicesStubFixture() {

    @Test
    fun aMandatoryUpdateStopsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        stub.setStatus(app.packageName, "MUST_UPGRADE")

        val main = startLauncher().get()
        ComposeScreen { await { ShadowDialog.getLatestDialog()?.window?.decorView } }.click(app.getString(StringRes2.updateButtonLabel))

        await { main.isFinishing.takeIf { it } }
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(opened.any { it.action == Intent.ACTION_VIEW && it.dataString == "market://details?id=${app.packageName}" })
    }
}

/** With the app status the services serve for a current version, the started main screen goes on. */
@RunWith(RobolectricTestRunner::class)
class CurrentVersionTest : ServicesStubFixture() {

    @Test
    fun aCurrentVersionGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        stub.setStatus(app.packageName, "OK")

        val main = startLauncher().get()
        val services = CoreDataServiceInjector.requireInstance()
        assertEquals(StatusAction.ACTION_OK, await { runBlocking { services.coreDataService.loadDatabase()?.identityDao()?.getLatestAppStatus() } }.action)
        val screens = ComposeScreen { windows().last() }
        repeat(10) { screens.idle() }

        assertFalse(main.isFinishing)
        assertFalse(windows().any { w -> ComposeScreen { w }.shownTexts().contains(app.getString(StringRes2.updateTitle)) })
    }
}
