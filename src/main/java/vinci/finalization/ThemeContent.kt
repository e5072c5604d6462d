/*
 * Outermost wrapper of the finalization UI: it applies AuthentTheme with the default config and
 * composes SurfaceContent inside it. SurfaceContent then builds NavGraphContent, so the host and
 * every screen render under that theme.
 */
package vinci.finalization

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.compose.runtime.MutableState
import android.content.Context
import app.settings.DefaultSettings
import authent.theme.AuthentTheme

/**
 * Takes the same eight values as SurfaceContent, in the same order, and passes them straight
 * through.
 */
internal class ThemeContent(
    private val controller: NavHostController,
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flowAccountNumber: String,
    private val context: Context,
    private val isLoading: MutableState<String?>,
    private val isErrorEnabled: MutableState<Boolean>,
    private val isExitProcessEnabled: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // getDefaultConfig is called each time Content composes.
        AuthentTheme(config = DefaultSettings.getDefaultConfig()) {
            SurfaceContent(controller, fragment, viewModel, flowAccountNumber, context, isLoading, isErrorEnabled, isExitProcessEnabled).Content()
        }
    }
}
