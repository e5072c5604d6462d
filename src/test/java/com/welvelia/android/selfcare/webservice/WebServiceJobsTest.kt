package com.welvelia.android.selfcare.webservice

import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.account.Session
import app.appointment.slot.UiText
import app.factures.FacturesPresenter
import app.factures.InvoiceViewModel
import app.resources.DrawableIds2
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.MonCompteApplication
import com.welvelia.android.selfcare.data.controller.DataCallback
import conso.ConsoHomeViewModel
import conso.ZoneData
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The web-service jobs as the started program does them: the application the manifest names,
 * its controller registry and service locator, the screens' view models from its own factory,
 * against the operator stand-in. A line is signed in as the sign-in leaves it: the CAS token in
 * the app's token cache, the line's session current in the session controller.
 */
@RunWith(RobolectricTestRunner::class)
class WebServiceJobsTest : OperatorStubFixture() {

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    private fun signIn(msisdn: String): Session {
        assertTrue(app is MonCompteApplication)
        return signInLine(app, msisdn)
    }

    private fun consoScreen(): ConsoHomeViewModel =
        app.viewModelFactory.create(ConsoHomeViewModel::class.java, MutableCreationExtras())

    @Test
    fun consumptionReadOnTheConsoScreen() {
        stub.recordUsage("0612345678", 1_200, 10, 3)
        signIn("0612345678")

        val screen = consoScreen()
        screen.loadData(true)

        // What an earlier read left in the app's cache may show first; the answer then replaces it.
        val zone = await { screen.getScreenData().zones.filterIsInstance<ZoneData>().firstOrNull()?.takeIf { it.conso?.quantite == 1_200.0 } }
        assertEquals("En France", zone.titre)
    }

    @Test
    fun servicesDownKeepTheLastConsumptionWithTheOlderDataWarning() {
        stub.recordUsage("0612345678", 300, 0, 0)
        signIn("0612345678")
        val first = consoScreen()
        first.loadData(true)
        await { first.getScreenData().zones.firstOrNull() }

        stub.setDown(true)
        val screen = consoScreen()
        screen.loadData(true)

        await { screen.getSnackbarHostState().currentSnackbarData }
        assertEquals(null, screen.getUiState().value.errorData)
        assertEquals(300.0, (screen.getScreenData().zones.single() as ZoneData).conso!!.quantite, 0.0)
    }

    @Test
    fun httpErrorIsShownAsTheConsoError() {
        signIn("0699999999")

        val screen = consoScreen()
        screen.loadData(true)

        val error = await { screen.getUiState().value.errorData }
        assertEquals(DrawableIds2.ic_conso_error, error.imageRes)
        assertTrue((error.message as UiText.PlainText).value.contains("0699999999"))
    }

    /** The account's load (its lines from the operator) started for [session] while no main screen is shown; [ended] is told whether it succeeded. */
    private fun loadWithNoMainScreen(session: Session, ended: (Boolean) -> Unit) {
        app.controller.lineSelectionController.startUpsLightLoad(0, session.account, null, object : DataCallback {
            override fun onSuccess(result: Any?, vararg callbackParams: Any?) = ended(true)
            override fun onError(exception: Exception?, vararg callbackParams: Any?) = ended(false)
        })
    }

    @Test
    fun theAccountsLoadEndedWithNoMainScreenHasTheLinesReadAgain() {
        stub.addToken("TGT-0612345678", "0612345678")
        val users = app.controller.lineSelectionController
        var ended: Boolean? = null
        // The lines read as the load ends, as a screen waiting for it reads them.
        loadWithNoMainScreen(signIn("0612345678")) { users.lines; ended = it }
        assertEquals(true, await { ended })
        app.sessionRepository.updateLine(app.sessionRepository.createLine("0698765432"))
        assertTrue(users.lines!!.any { it.login == "0698765432" })
    }

    @Test
    fun theAccountsLoadRefusedWithNoMainScreenSignsTheLineOut() {
        var ended: Boolean? = null
        loadWithNoMainScreen(signIn("0612345678")) { ended = it }
        assertEquals(false, await { ended })
        assertEquals(null, app.controller.lineSelectionController.currentState)
    }

    @Test
    fun billsListedThenNewestPdfOpened() {
        stub.addBill("0612345678", "F2026-11", LocalDate.of(2026, 11, 3), "ABO", 1_999)
        stub.addBill("0612345678", "F2026-12", LocalDate.of(2026, 12, 3), "ABO", 2_549)
        signIn("0612345678")

        val screen = app.viewModelFactory.create(FacturesPresenter::class.java, MutableCreationExtras())
        screen.loadData(true)
        val newest = await { screen.getLastFacture() }
        assertEquals(2, screen.getFactures().size)

        // A device whose external storage is mounted (the PDF is saved there).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // FileProvider keeps each authority's roots for the whole process, and each test has new directories.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        screen.onClick(InvoiceViewModel.Click.ShowFacturePDFClick(newest.numero))
        val viewer = await { shadowOf(app).nextStartedActivity }
        assertEquals("application/pdf", viewer.type)
        val pdf = File(app.getExternalFilesDir(null), viewer.data!!.lastPathSegment!!).readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(Facture F2026-12)"))
    }
}
