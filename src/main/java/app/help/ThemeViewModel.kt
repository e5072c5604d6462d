/*
 * Exposes the selected theme as Compose state and applies night-mode changes. At start the state
 * comes from AppCompatDelegate's current default night mode. applyNightMode saves a mode and
 * applies it. The companion maps the saved preference to a NightMode and gives the
 * platform-dependent automatic flag.
 */
package app.help

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selfcare.prefs.BiometryHelper
import app.theme.NightMode
import kotlinx.coroutines.launch

class ThemeViewModel : ViewModel() {

    enum class ThemeMode {
        Light,
        Dark,
        System;

        companion object {
            /**
             * Any value other than the explicit no and yes modes maps to System. For example,
             * MODE_NIGHT_FOLLOW_SYSTEM and MODE_NIGHT_AUTO_BATTERY both give System.
             */
            fun fromValue(value: Int): ThemeMode {
                return when (value) {
                    AppCompatDelegate.MODE_NIGHT_NO -> Light
                    AppCompatDelegate.MODE_NIGHT_YES -> Dark
                    else -> System
                }
            }
        }
    }

    /**
     * The initial Light is replaced in init by the mode derived from the current default.
     */
    private val themeMode: MutableState<ThemeMode> = mutableStateOf(ThemeMode.Light)

    init {
        setThemeMode(ThemeMode.fromValue(AppCompatDelegate.getDefaultNightMode()))
    }

    fun getThemeMode() = themeMode.value

    /**
     * Saving runs in a coroutine, but the mode is applied at once, so the save may finish after
     * the change. themeMode is not changed here, and setThemeMode sets it separately.
     */
    fun applyNightMode(context: Context, nightMode: Int) {
        viewModelScope.launch {
            BiometryHelper.saveNightMode(context, nightMode)
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    fun setThemeMode(mode: ThemeMode) {
        themeMode.value = mode
    }

    companion object ThemeCompanion {

        private val LOG = org.slf4j.LoggerFactory.getLogger(ThemeViewModel::class.java)

        // Follow the system theme where supported, otherwise follow battery saver
        private val dynamicThemeFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        } else {
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        }

        /**
         * The value is chosen once when the companion is initialised and is returned on every
         * read.
         */
        val themeFlag: Int
            get() = dynamicThemeFlag

        /**
         * Any stored value other than yes or no becomes NIGHT_AUTO, including the follow-system
         * and battery modes.
         */
        fun getNightModeFromContext(context: Context): NightMode {
            return when (BiometryHelper.getNightMode(context)) {
                AppCompatDelegate.MODE_NIGHT_YES -> NightMode.NIGHT_YES
                AppCompatDelegate.MODE_NIGHT_NO -> NightMode.NIGHT_NO
                else -> NightMode.NIGHT_AUTO
            }
        }
    }
}
