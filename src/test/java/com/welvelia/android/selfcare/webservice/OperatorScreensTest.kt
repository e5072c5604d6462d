/*
 * Drives the started main screen against the operator stub. Each test seeds the stub, signs the
 * line in and loads its account through start, opens a route, then polls with await until the
 * fragment's visible texts or the router's current route match. The swipe tests send made-up touch
 * sequences to the message RecyclerView and run the looper past the "Message deleted" notice. They
 * then read the stub's box over HTTP to see which message was masked. readOrder fetches an order
 * through the activation controller; the portability test calls it before opening the screen and
 * again afterwards to read back what the stub kept.
 */
package com.welvelia.android.selfcare.webservice

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.Ids
import app.appmanager.AppManagerPrefs
import app.catalog.ActivationParams
import app.navigation2.FetchState
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain
import java.net.URL
import java.time.Duration
import java.time.LocalDate

/**
 * Screens that read the signed-in account and its orders from the operator stand-in, opened from
 * the started main screen as the app opens them: the message box (the account's lines' messages),
 * the roaming watch (use abroad against use at home), the recovery details' save (read back with
 * the account), and an order's portability (asked, kept with the order).
 */
@RunWith(RobolectricTestRunner::class)
class OperatorScreensTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    /** The main screen, started with the line signed in and its account's lines read. */
    private fun start(): MonCompteMain {
        // The session is made current and the account loaded before startMain, so the main screen
        // starts with the account's lines already read.
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        return startMain()
    }

    /** An order read as the activation screens read it (the activation controller keeps it for the screens they open). */
    private fun readOrder(ref: String): ActivationData {
        val read = app.controller.activationDiagnosticController.activationController.fetchActivation(ActivationParams().apply { refCmd = ref })
        // The empty observer keeps the LiveData active; await then runs the main looper until the
        // value is up to date and returns its data.
        read.observeForever { }
        return await { read.value?.takeIf { it.status == FetchState.up_to_date }?.data }
    }

    /**
     * The fragment in sixthView's container; the !! fails if no fragment is there, and requireView
     * throws if its view is not created yet.
     */
    private fun MonCompteMain.shown(): View = supportFragmentManager.findFragmentById(sixthView!!.id)!!.requireView()

    /**
     * Collects texts depth-first, so a hidden ViewGroup drops its whole subtree; an EditText's
     * text counts too, since it is a TextView.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun theMessageBoxListsTheLinesMessages() {
        stub.postMessage("0612345678", "Bill", "Your bill is ready")
        val main = start()
        main.open("/messagerie")
        val screen = main.shown()
        await { texts(screen).takeIf { "Your bill is ready" in it } }
    }

    @Test
    fun theMessageBoxOpenedAgainListsTheLinesMessages() {
        stub.postMessage("0612345678", "Bill", "Your bill is ready")
        val main = start()
        // Two passes: the second shows that the box, loaded once already, still lists the message.
        for (time in 1..2) {
            // The toolbar's action, then back: loading the box clears it (the operator's `clear`).
            main.findMenuItem(Ids.menuMessagerie)!!.takeIf { it.isVisible }!!.actionView!!.performClick()
            await { texts(main.shown()).takeIf { "Your bill is ready" in it } }
            main.onBackPressedDispatcher.onBackPressed()
            // Back must leave "/messagerie" before the next pass opens the box again.
            await { main.fragmentRouter?.currentRoute?.takeIf { it != "/messagerie" } }
        }
    }

    @Test
    fun aMessageSwipedAwayIsMaskedAtTheOperator() {
        stub.postMessage("0612345678", "Bill", "Your bill is ready")
        stub.postMessage("0612345678", "Plan", "Your plan changes")
        val main = start()
        // The takeIf with !! fails the test if the toolbar's message action is hidden.
        val openBox = { main.findMenuItem(Ids.menuMessagerie)!!.takeIf { it.isVisible }!!.actionView!!.performClick() }
        openBox()
        val list = await { main.shown().findViewById<RecyclerView>(ViewIds.messageList) }
        // The row is picked by its text, since the list's order of the two messages is not fixed
        // here.
        val row = await { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Your bill is ready" in texts(it) } }
        // A finger drawn left across the row, then "Message deleted" left to run out (no Cancel).
        val y = row.top + row.height / 2f
        // The x values are fractions of the list's width, sent 50 ms apart: DOWN at 0.9, MOVE to
        // 0.8, MOVE to 0.1, UP at 0.1. That is a leftward drag across 80% of the row at its
        // vertical centre.
        for ((time, x) in listOf(0.9f, 0.8f, 0.1f, 0.1f).withIndex()) {
            val action = if (time == 0) MotionEvent.ACTION_DOWN else if (time == 3) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            list.dispatchTouchEvent(MotionEvent.obtain(0, time * 50L, action, x * list.width, y, 0))
        }
        // One second of looper time lets the swipe settle so the "Message deleted" text can be
        // found in the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("Message deleted" in texts(main.window.decorView))
        // Four more seconds run the notice out; await then polls the stub's box until the swiped
        // message is gone from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        await { URL(stub.baseUrl() + "box").readText().takeIf { "Your bill is ready" !in it } }

        main.onBackPressedDispatcher.onBackPressed()
        await { main.fragmentRouter?.currentRoute?.takeIf { it != "/messagerie" } }
        openBox()
        // Waiting for the other message first ensures the reopened list has loaded before the
        // swiped one's absence is asserted.
        val shown = await { texts(main.shown()).takeIf { "Your plan changes" in it } }
        assertFalse(shown.toString(), "Your bill is ready" in shown)
    }

    @Test
    fun aMessageSwipedAwayIsTheOneMaskedThoughTheListMovedOn() {
        // Fifteen bodies, "Message 01" to "Message 15", so the list has more rows than the first
        // screen holds.
        val bodies = (1..15).map { "Message %02d".format(it) }
        bodies.forEach { stub.postMessage("0612345678", "Note", it) }
        val main = start()
        main.open("/messagerie")
        // Waits until at least one row is laid out, since getChildAt(0) needs one.
        val list = await { main.shown().findViewById<RecyclerView>(ViewIds.messageList)?.takeIf { it.childCount > 0 } }
        val row = list.getChildAt(0)
        // The swiped message is read before scrolling, because the row's view is then rebound to
        // another message.
        val swiped = texts(row).first { it in bodies }
        val y = row.top + row.height / 2f
        for ((time, x) in listOf(0.9f, 0.8f, 0.1f, 0.1f).withIndex()) {
            val action = if (time == 0) MotionEvent.ACTION_DOWN else if (time == 3) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            list.dispatchTouchEvent(MotionEvent.obtain(0, time * 50L, action, x * list.width, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The list scrolled to its end while "Message deleted" shows: the swiped row's view now shows another message.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val box = await { URL(stub.baseUrl() + "box").readText().takeIf { swiped !in it } }
        // Every other body still in the box proves the masked one is the one swiped, not the one
        // the recycled view shows now.
        assertTrue(box, (bodies - swiped).all { it in box })
    }

    @Test
    fun theRoamingWatchShowsUseAbroadAboveUseAtHome() {
        stub.recordUsage("0612345678", 300, 0, 0)
        stub.recordRoaming("0612345678", LocalDate.now().minusDays(3), 500, 0)
        val main = start()
        main.open("/conso/surveillance_roaming")
        val screen = main.shown()
        // The await waits for the abroad figure; the home figure, the day count and the comparison
        // line must then show together with it.
        val shown = await { texts(screen).takeIf { "500 MB" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("300 MB", "1 days", "Use abroad above use in France")))
    }

    @Test
    fun recoveryDetailsSavedAreReadWithTheAccount() {
        val main = start()
        main.open("/perso/edition/premiere_authent")
        val screen = main.shown()
        // The fields are filled only after this button is pressed, since the form is reached
        // through it.
        screen.findViewById<View>(ViewIds.complete_task_button).performClick()
        for ((field, value) in listOf(ViewIds.email to "ada@example.org", ViewIds.email_confirm to "ada@example.org",
                ViewIds.sms_recup to "0698765432", ViewIds.sms_recup_confirm to "0698765432")) {
            screen.findViewById<EditText>(field).setText(value)
        }
        screen.findViewById<View>(ViewIds.confirm_button).performClick()
        // A visible result container marks the save as ended.
        await { screen.findViewById<View>(ViewIds.result_container).takeIf { it.visibility == View.VISIBLE } }

        // The account read again, as after an account change (AccountSessionController.observeAccountChanges).
        app.controller.extendedUsersController.upsLightController.resetStatus()
        val user = loadAccount(app)
        assertEquals("ada@example.org", user.emailSecours)
        assertEquals("0698765432", user.phoneMobSecours)
    }

    @Test
    fun thePortabilityAskedIsKeptWithTheOrder() {
        stub.addOrder("CMD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris")
        val main = start()
        readOrder("CMD1")
        main.open("/activation/portabilite")
        val screen = main.shown()
        // The number field starts with the order's number, as the stub holds it.
        assertEquals("0512345678", screen.findViewById<EditText>(ViewIds.portability_msisdn).text.toString())
        screen.findViewById<EditText>(ViewIds.portability_rio).setText("03KLMNOPQRST")
        screen.findViewById<View>(ViewIds.portability_confirm).performClick()
        // The confirmation route shows the request was sent before the order is read again.
        await { main.fragmentRouter?.currentRoute?.takeIf { it == "/activation/confirmationPage" } }

        // A second fetch reads the order back from the stub, so the RIO checked is the one the
        // stub kept.
        assertEquals("03KLMNOPQRST", readOrder("CMD1").portabilityData?.portability?.rio)
    }

    @Test
    fun aMessageTappedOpensItsLink() {
        // The fourth argument is the route the message links to.
        stub.postMessage("0612345678", "Roaming", "Your use abroad", "/conso/surveillance_roaming")
        val main = start()
        main.open("/messagerie")
        val list = main.shown().findViewById<ViewGroup>(ViewIds.messageList)
        // The first row is tapped once it shows the only message posted.
        await { list.getChildAt(0)?.takeIf { "Your use abroad" in texts(it) } }.performClick()
        await { main.fragmentRouter?.currentRoute?.takeIf { it == "/conso/surveillance_roaming" } }
    }
}
