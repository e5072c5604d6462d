/*
 * Places the finalization navigation host inside a full-size Material 3 Surface. Each time it
 * composes, it passes every constructor argument unchanged to a new NavGraphContent and adds no
 * state of its own.
 */
package vinci.finalization

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

/**
 * isErrorEnabled and isExitProcessEnabled share a type, so swapping them when forwarding would
 * compile silently.
 */
internal class SurfaceContent(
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
        Surface(modifier = Modifier.fillMaxSize()) {
            NavGraphContent(controller, fragment, viewModel, flowAccountNumber, context, isLoading, isErrorEnabled, isExitProcessEnabled).Content()
        }
    }
}
