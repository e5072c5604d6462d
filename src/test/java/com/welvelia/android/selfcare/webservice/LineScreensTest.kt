package com.welvelia.android.selfcare.webservice

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.catalog.ActivationParams
import app.resources.ViewIds
import java.time.LocalDate
import app.activation5.LineType
import org.junit.Assert.assertEquals
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.appmanager.AppManagerPrefs
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import login4.ComposeScreen
import login4.laidOut
import login4.windows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * A signed-in line's screens that show what the operator stand-in keeps for it, opened from the
 * started main screen as the app opens them: a line's page with its mobile and its calls and SMS, the offer's mobile tab with the line's phone, the roaming prices of two countries chosen, the data used abroad day by day, the offer's
 * pillar with its options and an option's details, an order's line activated, and on the home line
 * its equipment and an equipment's details, and its services tab's management links (one opening its optical outlet's page).
 */
@RunWith(RobolectricTestRunner::class)
class LineScreensTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    /** The main screen, started with the mobile line signed in and its account's lines read. */
    private fun start(): MonCompteMain {
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        return startMain()
    }

    private fun MonCompteMain.shown(): View? = supportFragmentManager.findFragmentById(sixthView!!.id)?.view

    private fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }

    private fun nodes(view: View?): List<SemanticsNode> = ComposeScreen { view }.nodes()

    private fun SemanticsNode.shows(text: String) = walk(this).any { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true ||
            n.config.getOrNull(SemanticsProperties.EditableText)?.text?.contains(text) == true
    }

    /**
     * Runs the main thread's tasks due within [millis], one at a time, then moves the clock to its end: an open menu
     * asks a frame on every frame to follow its field, so the looper is never idle while it shows.
     */
    private fun runDueTasks(millis: Long = 100) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        while (SystemClock.uptimeMillis() <= end && (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..end)) looper.runOneTask()
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    }

    /** The first node of [view] that [matches], once one shows (10 s at most). */
    private fun find(view: () -> View?, what: String, matches: (SemanticsNode) -> Boolean): SemanticsNode {
        repeat(200) {
            nodes(laidOut(view())).lastOrNull(matches)?.let { return it }
            runDueTasks()
            Thread.sleep(50)
        }
        throw AssertionError("nothing shows $what in " + nodes(view()).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() })
    }

    /** Presses the clickable element of [view] that shows [label] (a field, a menu's item, a button). */
    private fun press(view: () -> View?, label: String) {
        find(view, label) { SemanticsActions.OnClick in it.config && it.shows(label) }.config[SemanticsActions.OnClick].action!!.invoke()
        runDueTasks(500)
    }

    @Test
    fun theRoamingPricesOfTheTwoCountriesChosenAreShown() {
        stub.addCountry("FR", "33", "France", "Bienvenue en France", "FRANCE")
        stub.addCountry("US", "1", "Etats-Unis", "Welcome to the United States", "MONDE")
        stub.setZonePrices("MONDE", 50, 300, 150, 40)
        val main = start()
        main.open("/conso/roaming")
        val screen = { main.shown() }
        // Each field tapped, typed in, then its country picked in the menu it opens.
        for ((field, typed, country) in listOf(Triple(ResourceIds.fromCountryLabel, "Etats", "Etats-Unis (1)"), Triple(ResourceIds.toCountryLabel, "Fra", "France (33)"))) {
            press(screen, app.getString(field))
            find(screen, "a field") { SemanticsActions.SetText in it.config && it.shows(app.getString(field)) }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(typed))
            runDueTasks(500)
            press({ windows().last() }, country)
        }
        press(screen, app.getString(ResourceIds.validateButton))
        // Abroad in the United States: that zone's prices, and its welcome.
        find(screen, "the prices") { it.shows("3,00 \u20ac/min") }
        find(screen, "the welcome") { it.shows("Welcome to the United States") }
    }

    @Test
    fun abroadTheDashboardsPricesLinkShowsThePricesOfTheZoneTheLineIsIn() {
        stub.addCountry("FR", "33", "France", "Bienvenue en France", "FRANCE")
        stub.addCountry("US", "1", "Etats-Unis", "Welcome to the United States", "MONDE")
        stub.setZonePrices("MONDE", 50, 300, 150, 40)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setNetworkCountryIso("us"); setIsNetworkRoaming(true) }
        val main = start()
        main.open("/dashboard/pager")
        // The line's roaming page, read for the country the line is in, links to its zone's prices.
        find({ main.shown() }, "the roaming page") { it.shows(app.getString(ResourceIds.L4)) }
        main.open("/conso/roaming/tarifs")
        find({ main.shown() }, "the prices") { it.shows("De Etats-Unis vers France") }
        find({ main.shown() }, "the prices") { it.shows("3,00 \u20ac/min") }
    }

    @Test
    fun abroadTheDashboardsOptionsCardOpenedShowsTheOptionsTheLineCanTakeThere() {
        stub.addCountry("FR", "33", "France", "Bienvenue en France", "FRANCE")
        stub.addCountry("US", "1", "Etats-Unis", "Welcome to the United States", "MONDE")
        stub.addRoamingOption("0612345678", "PASS-MONDE", "Pass Monde", "1 Go pour votre voyage", "Souscrire", "/offre")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setNetworkCountryIso("us"); setIsNetworkRoaming(true) }
        val main = start()
        main.open("/dashboard/pager")
        press({ main.shown() }, app.getString(ResourceIds.N4))
        find({ main.shown() }, "the option") { it.shows("1 Go pour votre voyage") }
    }

    @Test
    fun theDataUsedAbroadIsShownDayByDay() {
        val day = LocalDate.now().minusDays(3)
        stub.recordRoaming("0612345678", day, 500, 0)
        val main = start()
        main.open("/conso/data/etranger")
        find({ main.shown() }, "the day's use abroad") { it.shows("500 Mo") }
        find({ main.shown() }, "its day") { it.shows(day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))) }
    }

    @Test
    fun theDashboardPageShowsTheLinesMobileAndItsTradeInPrice() {
        stub.setTerminal("0612345678", "Pixel", "8", 120f)
        // The dashboard's loading animations ask for frames without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true)
        val main = start()
        main.open("/dashboard/pager/line/0612345678")
        val page = ComposeScreen { laidOut(main.window.decorView) }
        page.waitForText("Pixel 8")
        page.waitForText(app.getString(ResourceIds.dashboardMobileTradeInPrice, 120))
    }

    @Test
    fun theOffersMobileTabShowsTheLinesMobileAndItsResalePrice() {
        stub.setTerminal("0612345678", "Pixel", "8", 120f)
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val session = signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        val user = loadAccount(app)
        val users = app.controller.lineSelectionController
        // The offer screen has its mobile tab once a mobile line is selected, as the dashboard's page selects it.
        users.restoreState(users.getOrCreateState(user, user.lignes.single { it.number == "0612345678" }, session.account))
        val main = startMain()
        main.open("/mobile")
        find({ main.shown() }, "the line's mobile") { it.shows("Pixel 8") }
        find({ main.shown() }, "its resale price") { it.shows(app.getString(ResourceIds.resale_price, "120")) }
    }

    @Test
    fun theDashboardPageShowsTheLinesCallsAndSms() {
        stub.recordUsage("0612345678", 0, 42, 7)
        ShadowChoreographer.setPaused(true)
        val main = start()
        main.open("/dashboard/pager/line/0612345678")
        val page = ComposeScreen { laidOut(main.window.decorView) }
        page.waitForText(app.getString(ResourceIds.consoValueFormat, "42 min et 7 SMS"))
    }

    @Test
    fun thePillarTappedShowsItsOptionsAndAnOptionItsDetails() {
        stub.addOption("0612345678", "DATA", "OPT-5G", "Option 5G", "La 5G sur votre forfait", "<p>Debit 5G partout</p>", 499, false)
        val main = start()
        main.open("/offre")
        val screen = { main.shown() }
        press(screen, "Internet mobile")
        find(screen, "the pillar's option") { it.shows("La 5G sur votre forfait") }
        press(screen, app.getString(ResourceIds.optionDetails))
        assertEquals("/offre/pilier/option", main.fragmentRouter?.currentRoute)
        assertEquals("<p>Debit 5G partout</p>", page(main).data)
    }

    @Test
    fun theHomeLinesEquipmentIsListedAndATapShowsItsDetails() {
        startOnHomeLine { stub.addEquipment("0512345678", "BOX7", "Box Fibre 7", "Votre box", "La box et son wifi 7, installée chez vous", false) }.run {
            open("/equipement")
            press({ shown() }, "Box Fibre 7")
            assertEquals("/equipement/details", fragmentRouter?.currentRoute)
            assertEquals("La box et son wifi 7, installée chez vous", page(this).data)
        }
    }

    @Test
    fun theHomeLinesServicesTabListsItsManagementLinks() {
        startOnHomeLine().run {
            open("/gestion")
            ComposeScreen { shown() }.waitForText("Ma ligne Box Fibre")
            press({ shown() }, "Ma prise optique")
            await { fragmentRouter?.currentRoute?.takeIf { it == "/equipement/pto" } }
        }
    }

    @Test
    fun theLineOfAnOrderIsActivatedAndTheScreenSaysSo() {
        stub.addOrder("CMD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris")
        val main = start()
        main.open("/activation/activation", Bundle().apply { putSerializable("activation_params", ActivationParams().apply { refCmd = "CMD1" }) })
        val content = main.shown()!!.findViewById<View>(ViewIds.content)
        await { content.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(app.getString(ResourceIds.serviceActivationText), main.shown()!!.findViewById<TextView>(ViewIds.title).text.toString())
        assertEquals(LocalDate.now(), stub.lineActivated("CMD1"))
    }

    /** What the web view of the screen shown loaded (the description the screen shows as HTML). */
    private fun page(main: MonCompteMain) = await {
        laidOut(main.shown())?.let { v -> views(v).filterIsInstance<WebView>().firstOrNull() }?.let { shadowOf(it).lastLoadDataWithBaseURL }
    }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The main screen, started on the home line ("0512345678", of the mobile line's account) with [given] on the stand-in. */
    private fun startOnHomeLine(given: () -> Unit = {}): MonCompteMain {
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        given()
        val session = signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        val user = loadAccount(app)
        val users = app.controller.lineSelectionController
        val home = user.lignes.single { it.lineType is LineType.FixedLine }
        // Selected as the dashboard's page selects its line.
        users.restoreState(users.getOrCreateState(user, home, session.account.createChild(home.number)))
        AppManagerPrefs.setHasBeenLaunched(app, false)
        return startMain()
    }
}
