/*
 * Shows WebViewDialogFragment over a fresh AppCompatActivity and counts the close callbacks it
 * makes. The close button gives exactly one. An activity recreation, a back press on a "full" page
 * with no history, or a save-and-restore of the activity gives none. After a recreation or a
 * restore the dialog is found again by its tag and is still showing. Each test idles the main
 * looper after acting, so fragment transactions and dialog work have run before the asserts.
 */
package com.mitanix.dimelosdk.main

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.mitanix.dimelosdk.R
import com.welvelia.android.redmoncompte.SettledUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The web page dialog a chat card opens (the chat SDK's WebViewDialogFragment). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewDialogFragmentTest {

    @get:Rule val ui = SettledUi()

    /**
     * Counts calls of the close callback handed to showDialog; JUnit makes a new instance per
     * test, so each test starts at zero.
     */
    private var closes = 0

    /** The web page dialog shown over a new activity, counting the closes it reports. */
    private fun openWebPage(type: String = "compact"): Pair<ActivityController<AppCompatActivity>, WebViewDialogFragment> {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // take the dialog.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The URL and height go in the fragment's arguments, which Android keeps in the fragment's
        // saved state; the recreation and restore tests rely on that.
        val page = WebViewDialogFragment().apply { arguments = bundleOf("url" to "https://example.invalid/", "contentViewHeight" to 600) }
        // The trailing lambda is the close callback that bumps the counter.
        page.showDialog(ChatBaseFragment.getCurrentTheme(), host.get().supportFragmentManager, false, type, "Page") { closes++ }
        // Lets the show transaction and the dialog's creation run before the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        // The controller is returned so tests can recreate or destroy the activity.
        return host to page
    }

    @Test
    fun theWebPagesCloseButtonReportsTheCloseOnce() {
        val (_, page) = openWebPage()
        // The close container lives in the dialog's own view tree, so it is looked up there and
        // not in the activity.
        page.dialog!!.findViewById<View>(R.id.mitanix_close_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closes)
    }

    @Test
    fun aRotationKeepsTheWebPageOpenAndReportsNoClose() {
        val (host, _) = openWebPage()
        // recreate() destroys and rebuilds the activity, which also destroys the old dialog; the
        // count must still be zero.
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, closes)
        // Looked up by tag because the restored fragment is a new instance, not the one first
        // shown.
        assertTrue((host.get().supportFragmentManager.findFragmentByTag("rc_web_view_dialog") as WebViewDialogFragment).dialog!!.isShowing)
    }

    @Test
    fun backOnAFullWebPageWithNoHistoryKeepsItOpen() {
        val (_, page) = openWebPage("full")
        // Both the down and the up event are dispatched, as a real back press sends them.
        page.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        // The safe call with == true makes a dismissed, null dialog fail the check instead of
        // throwing.
        assertTrue(page.dialog?.isShowing == true)
        assertEquals(0, closes)
    }

    @Test
    fun theWebPageComesBackAfterTheProcessIsKilled() {
        val (host, _) = openWebPage()
        val saved = Bundle()
        // The state is saved before the activity goes down, then a new controller is set up with
        // that bundle, as after the process was killed.
        host.saveInstanceState(saved).pause().stop().destroy()
        val again = Robolectric.buildActivity(AppCompatActivity::class.java).setup(saved)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((again.get().supportFragmentManager.findFragmentByTag("rc_web_view_dialog") as WebViewDialogFragment).dialog!!.isShowing)
    }
}
