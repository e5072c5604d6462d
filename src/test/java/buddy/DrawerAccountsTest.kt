package buddy

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.SelfcareApplication
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.cockpit.compose.CockpitFragment
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.SelfcareLoginFragment
import login4.laidOut
import login4.windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.idleMain
import routing.startMain
import sdk.BaseWebService
import signin.SignInStubFixture

/**
 * The settings icon beside [holder] in the drawer's accounts list pressed: that account's screen
 * ("/account") opens, as the drawer opens it.
 */
internal fun MonCompteMain.openAccountScreen(holder: String): ComposeScreen {
    navigateToView("/_buddy", null)
    val drawer = ComposeScreen { laidOut(findViewById(R.id.login_container)) }
    drawer.waitForText(holder)
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    fun SemanticsNode.texts() = all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    val card = drawer.nodes().last { SemanticsActions.OnClick in it.config && holder in it.texts() }
    card.all().first { it !== card && SemanticsActions.OnClick in it.config && it.texts().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
    return ComposeScreen { supportFragmentManager.fragments.filterIsInstance<BuddyActionsFragment>().singleOrNull()?.view }
}

/** Runs the main thread's tasks one at a time (10 s at most) until the route opened starts with [route]. */
internal fun MonCompteMain.awaitRoute(route: String) {
    val end = System.currentTimeMillis() + 10_000
    while (fragmentRouter?.currentRoute?.startsWith(route) != true) {
        assertTrue("not on $route: ${fragmentRouter?.currentRoute}", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).runOneTask()
        Thread.sleep(5)
    }
}

/** The drawer's add-account entry tapped, the login screen shown signs [login] in (through its other-account entry when [other]) and its account's dashboard opens. */
internal fun MonCompteMain.addAccount(login: String, password: String, other: Boolean) {
    navigateToView("/_buddy", null)
    ComposeScreen { laidOut(findViewById(R.id.login_container)) }.click(getString(R.string.account_call_modal_content))
    val screen = ComposeScreen { supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().singleOrNull { it.isVisible }?.view }
    if (other) screen.click(getString(R.string.loginSuggestionsOtherAccount))
    screen.type(login)
    screen.click(getString(R.string.continueButton))
    screen.waitForText(getString(R.string.signin_namespace_bt_label))
    screen.idle(1000)
    screen.type(password)
    screen.idle(500)
    screen.click(getString(R.string.signin_namespace_bt_label))
    awaitRoute("/dashboard/pager/login/$login")
}

/**
 * The accounts' list of the started program: a line signed in (through the sign-in stand-in) and
 * its account loaded, the drawer's accounts list ("/_buddy") shows that account, titled by its
 * holder's full name (the operator stand-in's default holder).
 */
@RunWith(RobolectricTestRunner::class)
class DrawerAccountsTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    // The bills' last-bill card asks the chat SDK.
    @get:Rule val chat = bills.ChatStandIn()

    @Test
    fun theDrawerListsTheSignedInAccount() {
        val main = startOnTheSignedInLinePage()

        main.navigateToView("/_buddy", null)
        val end = System.currentTimeMillis() + 10_000
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        while (drawer.shownTexts().none { it.contains("06 12 34 56 78") }) {
            assertTrue("the account is not listed: ${drawer.shownTexts()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        assertTrue("no holder's name: ${drawer.shownTexts()}", "M. Client 0612345678" in drawer.shownTexts())
    }

    /**
     * No account stored, the not-connected page's invitation followed to the login: the account
     * signed in, which administers three lines (its mobile, a home line, a line it manages), is the
     * drawer's selected one at once, and its "Manage lines" opens the cockpit with its lines.
     */
    @Test
    fun theAccountSignedInFromTheInvitationIsTheDrawersSelectedOne() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        operator!!.addFixedLine("0612345678", "0512345678", "Box Fibre")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        operator!!.setManager("0698765432", "0612345678")
        val main = startMain()
        ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<dashboard4.DashboardFragment>().lastOrNull()?.view) }
            .click(main.getString(R.string.s4_message))
        main.addAccount("0612345678", "s3cret", false)

        main.navigateToView("/help/home", null)
        main.navigateToView("/_buddy", null)
        ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }.click(main.getString(R.string.buddy_manage_lines))
        main.awaitRoute("/cockpit")
        val cockpit = ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().single().view) }
        listOf("06 12 34 56 78", "05 12 34 56 78", "06 98 76 54 32").forEach { cockpit.waitForText(it) }
    }

    /** The system's back key: from a screen opened over the line's page back to the page, and from the page out of the app. */
    @Test
    fun backReturnsToTheLinesPageAndLeavesTheAppFromIt() {
        val main = startOnTheSignedInLinePage()
        fun pressBack() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { main.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        main.navigateToView("/help/about", null)
        main.supportFragmentManager.executePendingTransactions()

        pressBack()
        main.awaitRoute("/dashboard/pager/login/0612345678")
        pressBack()
        assertTrue("the app was not left", main.isFinishing)
    }

    /**
     * An account signed in through the drawer's add-account entry, the same entry shows the login
     * again and signs a second one in: its dashboard opens and both accounts are stored.
     */
    @Test
    fun theAddAccountEntrySignsASecondAccountIn() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val main = startMain()
        main.addAccount("0612345678", "s3cret", false)
        main.addAccount("0698765432", "s3cond", true)
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        assertEquals(setOf("0612345678", "0698765432"), app.sessionRepository.loadLines().mapNotNull { it.login }.toSet())
    }

    /**
     * With a second account signed in after the first, the first one tapped in the drawer is
     * switched to, its session being held since its sign-in: no login opens, it becomes the
     * drawer's selected account and its line's dashboard opens on its account (the operator
     * stand-in answers the token's login).
     */
    @Test
    fun theOtherAccountTappedIsSwitchedTo() {
        val main = startOnTheSignedInLinePage()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0698765432", "s3cond", true, true) as DataResult.Success).result as TokenResult.Token
        }
        main.loginWithToken("0698765432", "RED", token.token)
        main.awaitRoute("/dashboard/pager/login/0698765432")

        // The drawer opened over the help home (a dashboard's endless progress animation never lets the looper idle).
        main.navigateToView("/help/home", null)
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.waitForText("M. Client 0698765432")
        drawer.click("M. Client 0612345678")
        main.awaitRoute("/dashboard/pager/login/0612345678")

        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        assertEquals("0612345678", app.controller.accountSessionController.accountFlow.value?.account?.login)
        assertEquals(listOf("0612345678"), app.controller.lineSelectionController.currentUser?.lignes?.map { it.number })
    }

    /**
     * Two accounts signed in through the drawer's add-account entry, the first one tapped in the
     * drawer: its page shows its own holder's name, its number and its line's consumption, with no
     * new token at the sign-in stand-in.
     */
    @Test
    fun theFirstAccountTappedAfterTheSecondShowsItsOwnPage() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        operator!!.setHolder("0612345678", "Mme", "Ada", "Lovelace", "P0612345678")
        operator!!.setHolder("0698765432", "Mme", "Grace", "Hopper", "P0698765432")
        val main = startMain()
        main.addAccount("0612345678", "s3cret", false)
        main.addAccount("0698765432", "s3cond", true)
        val tokens = stub.tokensIssuedTo("0612345678")

        main.navigateToView("/help/home", null)
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.waitForText("Mme Ada Lovelace")
        // The holder's card tapped, then the main thread's tasks run one at a time, as for a page
        // whose frames never let the looper idle.
        fun SemanticsNode.shows(text: String): Boolean = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows(text) }
        drawer.nodes().last { SemanticsActions.OnClick in it.config && it.shows("Mme Ada Lovelace") }.config[SemanticsActions.OnClick].action!!.invoke()
        main.awaitRoute("/dashboard/pager/login/0612345678")
        val page = ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<dashboard4.DashboardFragment>().lastOrNull { it.isVisible }?.view) }
        val end = System.currentTimeMillis() + 10_000
        while (page.shownTexts().none { it.contains("sur 20000 Mo") }) {
            assertTrue("no consumption of the first line: ${page.shownTexts()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        assertTrue(page.shownTexts().toString(), page.shownTexts().any { it.endsWith("Ada") } && "06 12 34 56 78" in page.shownTexts())
        assertTrue(page.shownTexts().toString(), page.shownTexts().none { it.contains("Grace") || it.contains("06 98 76 54 32") })
        assertEquals(tokens, stub.tokensIssuedTo("0612345678"))
    }

    /**
     * Two accounts signed in through the drawer's add-account entry, the first one's account screen
     * opened from the drawer shows its number, and its "Remove account", confirmed, removes that
     * account alone: gone from the store and the drawer, the second account's page stays.
     */
    @Test
    fun theAccountNotShownIsRemovedFromItsAccountScreen() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val main = startMain()
        main.addAccount("0612345678", "s3cret", false)
        main.addAccount("0698765432", "s3cond", true)

        val screen = main.openAccountScreen("M. Client 0612345678")
        screen.waitForText(main.getString(R.string.removeAccountLabel))
        assertTrue(screen.shownTexts().toString(), "0612345678" in screen.shownTexts())
        screen.click(main.getString(R.string.removeAccountLabel))
        ComposeScreen { windows().last() }.click(main.getString(R.string.buddy_delete_confirm))

        val store = (RuntimeEnvironment.getApplication() as SelfcareApplication).sessionRepository
        screen.waitUntil("the account is still stored") { store.loadLines().none { it.login == "0612345678" } }
        assertEquals(listOf("0698765432"), store.loadLines().map { it.login })
        main.awaitRoute("/dashboard/pager/login/0698765432")
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.waitForText("M. Client 0698765432")
        assertTrue(drawer.shownTexts().toString(), drawer.shownTexts().none { it.contains("0612345678") })
    }

    /**
     * Two accounts added through the drawer, the second shown: a link to the bills naming the
     * first one's line, reaching the running app, signs the first in again with its kept key (no
     * new token) and shows its bills; back shows its page, and the drawer marks it selected.
     */
    @Test
    fun aLinkNamingTheAccountNotShownOpensItsBills() {
        val started = startWithTwoAccountsAndTheirBills()
        val main = started.get()
        val tokens = stub.tokensIssuedTo("0612345678")

        started.newIntent(linkToTheFirstsBills())
        main.awaitTheFirstsBills()
        assertEquals(tokens, stub.tokensIssuedTo("0612345678"))
        main.onBackPressed()
        main.awaitRoute("/dashboard/pager/login/0612345678")
        main.navigateToView("/help/home", null)
        main.navigateToView("/_buddy", null)
        ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }.waitForText("M. Client 0612345678")
        val drawer = androidx.lifecycle.ViewModelProvider(main.supportFragmentManager.findFragmentByTag("login.tag.fg")!!)[BuddyViewModel::class.java]
        assertEquals(listOf("0612345678"), drawer.uiState.value.filter { it.selected }.map { it.user.account.login })
    }

    /**
     * The same link starting the app in a new process (both accounts stored with their keys, the
     * second selected) signs the first in again with its kept key and shows its bills.
     */
    @Test
    fun aLinkNamingTheAccountNotSelectedOpensItsBillsAtAStart() {
        val before = startWithTwoAccountsAndTheirBills().get()
        before.finish()
        // A new process: the lines' controller has loaded no line, it holds the selection kept in the store.
        before.selfcareApp.controller.lineSelectionController.run { setSelectedLine(null); loadSelectedLine() }
        val tokens = stub.tokensIssuedTo("0612345678")

        Robolectric.buildActivity(MonCompteMain::class.java, linkToTheFirstsBills()).setup().get().awaitTheFirstsBills()
        assertEquals(tokens, stub.tokensIssuedTo("0612345678"))
    }

    /** Two accounts added through the drawer, the second shown; each line has a bill: the first's of 25,49 €, the second's of 12,34 €. */
    private fun startWithTwoAccountsAndTheirBills(): org.robolectric.android.controller.ActivityController<MonCompteMain> {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        operator!!.addBill("0612345678", "F2026-12", java.time.LocalDate.of(2026, 12, 3), "ABO", 2_549)
        operator!!.addBill("0698765432", "F2026-13", java.time.LocalDate.of(2026, 12, 3), "ABO", 1_234)
        val app = RuntimeEnvironment.getApplication()
        val started = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idleMain()
        started.get().addAccount("0612345678", "s3cret", false)
        started.get().addAccount("0698765432", "s3cond", true)
        return started
    }

    /** The link to the bills that names the first account's line. */
    private fun linkToTheFirstsBills() = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("exampleapp://alert/factures?line=0612345678"))
        .setPackage(RuntimeEnvironment.getApplication().packageName)

    /** The bills screen opens on its bills tab with the first line's bill, not the second's, the first line loaded. */
    private fun MonCompteMain.awaitTheFirstsBills() {
        val shown = { supportFragmentManager.findFragmentById(sixthView!!.id) }
        val bills = ComposeScreen { laidOut(shown()?.view) }
        bills.waitUntil("the bills did not open") { shown() is app.container.ContainerFragment }
        assertEquals(views.conso_factures.ConsoFacturesTab.FacturesTab, (shown() as app.container.ContainerFragment).getViewModel().currentScreen)
        bills.waitForText("25,49 €")
        assertTrue(bills.shownTexts().toString(), bills.shownTexts().none { it.contains("12,34") })
        assertEquals("0612345678", selfcareApp.controller.lineSelectionController.activeLine?.login)
    }

    /**
     * Two accounts signed in through the drawer's add-account entry: the second is the drawer's
     * selected account, "Manage lines" under its card and no longer under the first's.
     */
    @Test
    fun theAccountAddedIsTheDrawersSelectedOne() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val main = startMain()
        main.addAccount("0612345678", "s3cret", false)
        main.addAccount("0698765432", "s3cond", true)

        main.navigateToView("/help/home", null)
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.waitForText("M. Client 0612345678")
        drawer.waitForText("M. Client 0698765432")
        val manage = main.getString(R.string.buddy_manage_lines)
        drawer.waitForText(manage)
        fun SemanticsNode.shows(text: String): Boolean = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows(text) }
        fun card(holder: String) = drawer.nodes().last { SemanticsActions.OnClick in it.config && it.shows(holder) }
        assertTrue(drawer.shownTexts().toString(), card("M. Client 0698765432").shows(manage))
        assertTrue(drawer.shownTexts().toString(), !card("M. Client 0612345678").shows(manage))
    }
}
