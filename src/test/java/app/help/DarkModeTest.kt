/*
 * Reads the stored night mode through ThemeViewModel and passes it, with a Configuration, to
 * WebViewTheming.isDark. The steps run in order on the same application's preferences, and each
 * saveNightMode replaces the choice before it.
 */
package app.help

import android.app.Application
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.selfcare.prefs.BiometryHelper
import app.theme.NightMode
import app.theme.WebViewTheming
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The stored dark-mode choice decides whether web pages are drawn dark. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DarkModeTest {

    /**
     * Only uiMode is set, so the night flag is the one thing that differs between the
     * configurations built here.
     */
    private fun config(night: Int) = Configuration().apply { uiMode = night }

    @Test
    fun storedChoiceDecidesWebPagesDarkness() {
        val ctx = RuntimeEnvironment.getApplication()
        val systemDark = config(Configuration.UI_MODE_NIGHT_YES)

        // Nothing stored yet: the app follows the system.
        assertEquals(NightMode.NIGHT_AUTO, ThemeViewModel.getNightModeFromContext(ctx))
        assertTrue(WebViewTheming.isDark(systemDark, ThemeViewModel.getNightModeFromContext(ctx)))

        // A stored "no" wins over a dark system: isDark gives false even with systemDark.
        BiometryHelper.saveNightMode(ctx, AppCompatDelegate.MODE_NIGHT_NO)
        assertEquals(NightMode.NIGHT_NO, ThemeViewModel.getNightModeFromContext(ctx))
        assertFalse(WebViewTheming.isDark(systemDark, ThemeViewModel.getNightModeFromContext(ctx)))

        // A stored "yes" wins the other way: pages are dark even with a light system
        // configuration.
        BiometryHelper.saveNightMode(ctx, AppCompatDelegate.MODE_NIGHT_YES)
        assertTrue(WebViewTheming.isDark(config(Configuration.UI_MODE_NIGHT_NO), ThemeViewModel.getNightModeFromContext(ctx)))
    }
}
