package vinci.finalization

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.appointment.state.ErrorView
import app.ui.components.ErrorViewData
import app.navigation2.createError
import app.resources.SelfcareApplication

/**
 * Content of [VinciFinalizationFragment]. An error view is shown when [username] is `null`.
 *
 * @param username the username handed to the content. Can be `null`.
 * @param finalizationFragment fragment that created the content.
 * @param token passed to the [LoginViewModel] along with the session's account.
 */
@Composable
fun VinciAccountFinalizationContent(
    username: String?,
    finalizationFragment: VinciFinalizationFragment,
    token: String?,
) {
    // The username value is only checked for null here and passed on as launchNextPageParam. When
    // it is null, only the generic error view is composed.
    username?.let { _ ->
        val viewModel = viewModel<LoginViewModel> {
            // The factory runs only when no LoginViewModel is stored for this owner yet, so the
            // email and token are read once per view model.
            LoginViewModel(
                (finalizationFragment.requireActivity().application as SelfcareApplication).controller.contractController.finalizationViewModel,
                token
            )
        }

        val navController = rememberNavController()

        val context = LocalContext.current
        // These state holders are shared with the nav host, which reads and writes them too.
        // errorMessage starts as null.
        val isCurrentView = remember { mutableStateOf(true) }
        val onBackPressedHandled = remember { mutableStateOf(false) }
        val errorMessage = remember { mutableStateOf<String?>(null) }

        // While this content is current, back presses are consumed and only recorded in
        // onBackPressedHandled for the nav host to act on.
        BackHandler(enabled = isCurrentView.value) {
            onBackPressedHandled.value = true
        }

        // Keyed on Unit, so collection starts once and is not restarted on recomposition. It is
        // cancelled when this content leaves composition.
        LaunchedEffect(Unit) {
            collectStatus(viewModel, navController, context, finalizationFragment, isCurrentView)
        }

        ThemeContent(
                navController,
                finalizationFragment,
                viewModel,
                username,
                context,
                errorMessage,
                isCurrentView,
                onBackPressedHandled
        ).Content()
    } ?: ErrorView(errorViewData = ErrorViewData.createError())
}
