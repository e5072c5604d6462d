/*
 * Sets up the web-service debug screen. It gets a WebServicesViewModel from the current
 * ViewModelStoreOwner, collects its state, and takes the context, keyboard and focus handles from
 * the composition. It hands all of these to ServiceListContent, which draws inside the app theme
 * and a Surface. A disposable effect hides the soft keyboard when the screen leaves composition.
 */
package app.ui.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.theme.AppTheme

@Composable
fun HelpDebugWebServicesScreen(modifier : Modifier = Modifier) {
	// Fails with an IllegalStateException carrying this message when no owner is provided, so the
	// screen must be hosted under an owner.
	val webServicesViewModelViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
		"No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
	}
	// The view model is scoped to that owner, so recompositions reuse one instance; the factory
	// builds it with no arguments, and default creation extras are passed only when the owner
	// supplies them.
	val webServicesViewModel: WebServicesViewModel = viewModel(
        viewModelStoreOwner = webServicesViewModelViewModelStoreOwner,
        key = null,
        factory = viewModelFactory { initializer {
                WebServicesViewModel()
            }
        },
        extras = if (webServicesViewModelViewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                webServicesViewModelViewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            })

	val context = LocalContext.current
	// The resulting State object is passed down unread, so the content reads its value and
	// recomposes whenever the view model emits.
	val state = webServicesViewModel.state.collectAsState()
	val keyboardController = LocalSoftwareKeyboardController.current
	val focusManager = LocalFocusManager.current

	// Keyed on the controller, so the keyboard is hidden on leaving composition and also whenever
	// a different controller replaces the old one.
	DisposableEffect(keyboardController) {
		KeyboardHideEffect(keyboardController)
	}

	AppTheme {
		Surface {
			ServiceListContent(webServicesViewModel, context, state, keyboardController, focusManager).renderContent()
		}

	}
}
