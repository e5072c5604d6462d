package routing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.appmanager.AppManagerPrefs
import app.startup.StartupFragment
import buddy.awaitRoute
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import login4.SelfcareLoginFragment
import login4.laidOut
import login4.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import signin.SignInStubFixture
import java.time.Duration

/**
 * The app on a phone of 360 by 740 dp, drawn as a device draws it, walked by touch from the start:
 * the start-up screen, the not-connected dashboard, the message box and back, the drawer, the
 * login and its sign-in, then each tab of the bottom bar. On each screen every control shown has a
 * size and lies on the screen, and each control touched at its centre does what it is for.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    // The bills' last-bill card asks the chat SDK.
    @get:Rule val chat = bills.ChatStandIn()

    private val screen = Rect(0, 0, 360, 740)

    private val canvas = Canvas(Bitmap.createBitmap(360, 740, Bitmap.Config.ARGB_8888))

    /** Lets [millis] of frames pass, each window drawn at each frame as a device draws it (a drawer slides as it is drawn). */
    private fun idle(millis: Long = 500) {
        repeat((millis / 16).toInt().coerceAtLeast(1)) {
            windowRoots().forEach { it.draw(canvas) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        Thread.sleep(50)
    }

    private fun View.onScreen(): Rect = IntArray(2).let { getLocationOnScreen(it); Rect(it[0], it[1], it[0] + width, it[1] + height) }

    private fun assertShown(what: String, place: Rect) {
        assertTrue("$what is 0 px: $place", place.width() > 0 && place.height() > 0)
        assertTrue("$what is off the screen: $place", screen.contains(place))
    }

    private fun windowRoots(): List<View> = windows().filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) + children.flatMap { it.texts() }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The Compose content shown under [v], with the place of its window on the screen. */
    private fun composeRoots(v: View): List<ViewRootForTest> = when {
        !v.isShown -> emptyList()
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.onScreen(root: ViewRootForTest): Rect {
        val window = (root as View).rootView.onScreen()
        val b = boundsInWindow
        return Rect(window.left + b.left.toInt(), window.top + b.top.toInt(), window.left + b.right.toInt(), window.top + b.bottom.toInt())
    }

    /** Every control of the windows shown has a size and lies on the screen (a list's rows scrolled out of it aside). */
    private fun assertControlsShown(where: String) {
        windowRoots().forEach { laidOut(it) }
        fun views(v: View) {
            if (!v.isShown) return
            if (v.hasOnClickListeners()) assertShown("$where: ${v.javaClass.simpleName} ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")}", v.onScreen())
            if (v is ViewRootForTest) {
                assertTrue("$where: a Compose content of 0 px", v.width > 0 && v.height > 0 || v.semanticsOwner.unmergedRootSemanticsNode.all().none { SemanticsActions.OnClick in it.config })
            } else if (v is ViewGroup) (0 until v.childCount).forEach { views(v.getChildAt(it)) }
        }
        windowRoots().forEach { views(it) }
        for (root in windowRoots().flatMap { composeRoots(it) }) {
            for (node in root.semanticsOwner.unmergedRootSemanticsNode.all().filter { SemanticsActions.OnClick in it.config }) {
                val place = node.onScreen(root)
                // A row scrolled out of its list keeps no place; one the list clips keeps its part on the screen.
                if (!place.isEmpty) assertTrue("$where: ${node.texts()} is off the screen: $place", screen.contains(place))
            }
        }
    }

    /** A finger's tap at [x], [y] on the screen, to the window shown on top. */
    private fun tap(x: Int, y: Int) {
        val root = windowRoots().last()
        val window = root.onScreen()
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, (x - window.left).toFloat(), (y - window.top).toFloat(), 0))
        idle(50)
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, (x - window.left).toFloat(), (y - window.top).toFloat(), 0))
        idle()
    }

    private fun tap(what: String, view: View) {
        val place = view.onScreen()
        assertShown(what, place)
        tap(place.centerX(), place.centerY())
    }

    /** Taps the control that shows [label], where it is drawn. */
    private fun tap(main: MonCompteMain, label: Int) {
        val text = main.getString(label)
        var place: Rect? = null
        ComposeScreen { main.window.decorView }.waitUntil("no control shows \"$text\"") {
            windowRoots().forEach { laidOut(it) }
            place = windowRoots().flatMap { composeRoots(it) }.reversed().firstNotNullOfOrNull { root ->
                root.semanticsOwner.unmergedRootSemanticsNode.all().lastOrNull { node ->
                    SemanticsActions.OnClick in node.config && node.all().any { n -> n.texts().any { it.equals(text, ignoreCase = true) } }
                }?.onScreen(root)
            }
            place != null
        }
        assertShown("\"$text\"", place!!)
        tap(place!!.centerX(), place!!.centerY())
    }

    @Test
    fun fromTheStartEachControlShowsOnThePhoneAndAnswersATouch() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        // The start-up screen as it is first laid out (its start-up work may end while the activity starts).
        var startup: List<Rect> = emptyList()
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is StartupFragment) v.viewTreeObserver.addOnGlobalLayoutListener {
                    if (startup.isEmpty()) startup = listOf(R.id.startupBackground, R.id.startupMiddleIcon).map { v.findViewById<View>(it).onScreen() }
                }
            }
        }, false)
        val main = controller.setup().get()
        idleMain()

        // The start-up screen: its background fills the screen, its icon stands on it.
        assertTrue("the start-up background: ${startup.firstOrNull()}", startup.firstOrNull() == screen)
        assertShown("the start-up icon", startup[1])
        ComposeScreen { main.window.decorView }.waitUntil("the start-up screen stays") { main.supportFragmentManager.fragments.none { it is StartupFragment } }

        // The not-connected dashboard; the app bar's message box, and its back arrow.
        main.awaitRoute("/dashboard/pager")
        assertControlsShown("dashboard")
        tap("the message box", main.findViewById(R.id.menuMessagerie))
        main.awaitRoute("/messagerie")
        assertControlsShown("message box")
        tap("the back arrow", main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.modal_toolbar)!!.getChildAt(0))
        main.awaitRoute("/dashboard/pager")

        // The invitation to sign in opens the drawer, whose entry opens the login.
        tap(main, R.string.s4_message)
        idle()
        assertTrue("the drawer is not open", main.drawer!!.isDrawerOpen(GravityCompat.START))
        assertControlsShown("drawer")
        tap(main, R.string.account_call_modal_content)
        val login = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().singleOrNull { it.isVisible }?.view }
        assertTrue("the drawer stays over the login", !main.drawer!!.isDrawerVisible(GravityCompat.START))
        login.type("0612345678")
        assertControlsShown("login")
        tap(main, R.string.continueButton)
        login.waitForText(main.getString(R.string.signin_namespace_bt_label))
        login.idle(1000)
        login.type("s3cret")
        login.idle(500)
        assertControlsShown("password")
        tap(main, R.string.signin_namespace_bt_label)
        main.awaitRoute("/dashboard/pager/login/0612345678")
        assertControlsShown("the line's page")

        // Each tab of the bottom bar.
        for ((label, route) in listOf(R.string.consoLabel to "/tab/conso_factures/conso", R.string.offerMobileLabel to "/tab/offre_equip_service",
            R.string.jalveRenLabel to "/perso", R.string.helpLabel to "/assistance", R.string.dashboardLabel to "/dashboard/pager/login/0612345678")) {
            tap(main, label)
            main.awaitRoute(route)
            idle()
            assertControlsShown(route)
        }
    }
}
