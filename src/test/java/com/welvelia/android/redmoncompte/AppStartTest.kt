package com.welvelia.android.redmoncompte

import org.robolectric.RuntimeEnvironment
import app.ui2.DefaultStyleConfig
import app.appmanager.AppManagerPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import app.resources.ResourceIds
import app.selfcare.prefs.BiometryHelper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * The start as Android does it: the Application that the manifest names, then its launcher
 * activity, which shows the start-up screen over its content until its start-up work is done.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule val ui = SettledUi()

    @Test
    fun launcherShowsTheStartupScreenThenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MonCompteApplication)

        // Not the first start after an update (which opens the tutorial, whose CDN content nothing
        // builds yet): the app's settings store is process-wide and keeps what earlier tests wrote.
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, launch)
        // The start-up screen as it comes up (its start-up work may end while the activity starts).
        var startup: DefaultStyleConfig? = null
        var firstScreen = ""
        var container = 0
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, savedInstanceState: android.os.Bundle?) {
                if (f is DefaultStyleConfig && startup == null) { startup = f; container = f.id; firstScreen = describe(v) }
            }
        }, false)
        val activity = controller.setup().get()
        assertEquals(android.R.id.content, container)
        // What the first screen shows, for the README's start command.
        println("first screen: ${startup!!.javaClass.simpleName} in ${activity.javaClass.simpleName}: $firstScreen")

        // Its start-up work done (at least a second later), it gives way to the main screen.
        val deadline = System.currentTimeMillis() + 10_000
        while (startup!!.isAdded && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(startup!!.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.none { it is DefaultStyleConfig })
    }

    /** Biometry on and an authenticator ready: once the start-up screen gives way, the app asks the system's biometric prompt. */
    @Test
    fun withBiometryOnTheStartAsksTheBiometricPrompt() {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        BiometryHelper.setBiometryEnabled(app, true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        try {
            Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowBiometricPrompt.getCurrentPrompt() == null && System.currentTimeMillis() < deadline) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(20)
            }
            val description = app.getString(ResourceIds.biometricPromptDescription, app.getString(ResourceIds.biometricPromptDescriptionArgument))
            assertEquals(description, ShadowBiometricPrompt.getCurrentPrompt()!!.description)
        } finally {
            BiometryHelper.setBiometryEnabled(app, false)
        }
    }

    private fun describe(view: android.view.View): String = when (view) {
        is android.view.ViewGroup -> view.javaClass.simpleName +
            (0 until view.childCount).joinToString(", ", "[", "]") { describe(view.getChildAt(it)) }
        is android.widget.TextView -> "${view.javaClass.simpleName}(\"${view.text}\")"
        else -> view.javaClass.simpleName + if (view.visibility == android.view.View.VISIBLE) "" else "(hidden)"
    }
}
