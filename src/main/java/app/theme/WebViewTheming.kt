package app.theme

import android.content.res.Configuration
import android.os.Build
import android.webkit.WebSettings

/**
 * Makes web pages follow the app's dark-mode choice: dark when the choice is dark, light when it
 * is light, and the current configuration's night flag when the app follows the system.
 */
object WebViewTheming {

    @JvmStatic
    fun isDark(configuration: Configuration, nightMode: NightMode): Boolean = when (nightMode) {
        NightMode.NIGHT_YES -> true
        NightMode.NIGHT_NO -> false
        NightMode.NIGHT_AUTO ->
            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyTheme(settings: WebSettings, configuration: Configuration, nightMode: NightMode) {
        val dark = isDark(configuration, nightMode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.isAlgorithmicDarkeningAllowed = dark
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.forceDark = if (dark) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
        }
    }
}
