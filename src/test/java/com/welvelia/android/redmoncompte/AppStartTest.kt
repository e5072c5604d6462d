package com.welvelia.android.redmoncompte

import org.robolectric.RuntimeEnvironment
import app.ui2.DefaultStyleConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start as Android does it: the Application that the manifest names, then its launcher
 * activity, which shows the start-up screen over its content.
 * (Kept out of the test build, as AppStartTest.kt.pending, until the start compiles.)
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheStartupScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MonCompteApplication)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val startup = activity.supportFragmentManager.fragments.filterIsInstance<DefaultStyleConfig>().single()
        assertTrue(startup.isAdded && startup.view?.isShown == true)
        // What the first screen shows, for the README's start command.
        println("first screen: ${startup.javaClass.simpleName} in ${activity.javaClass.simpleName}: ${describe(startup.view!!)}")
    }

    private fun describe(view: android.view.View): String = when (view) {
        is android.view.ViewGroup -> view.javaClass.simpleName +
            (0 until view.childCount).joinToString(", ", "[", "]") { describe(view.getChildAt(it)) }
        is android.widget.TextView -> "${view.javaClass.simpleName}(\"${view.text}\")"
        else -> view.javaClass.simpleName + if (view.isShown) "" else "(hidden)"
    }
}
