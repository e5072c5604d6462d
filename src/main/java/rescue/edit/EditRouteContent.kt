/*
 * Renders the edit form destination, filling the field and its error from the typed route
 * arguments. Each keystroke goes to the shared view model through setLogin. Showing the screen
 * also sets the top bar and scaffold to the edit title with a back action.
 */
package rescue.edit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.authent.ui.rescue.view.navigation.RescueMediaRoute
import rescue.edit2.EditRescueMediaContent
import topbar.TopBar
import poll.repository.EventTracker
import resources.AppStrings
import common.ScaffoldAction
import common.ScaffoldCallback

internal class EditRouteContent(
    private val media: RescueMedia,
    private val repositoryProvider: () -> EventTracker,
    private val scaffoldCallback: ScaffoldCallback,
    private val viewModel: RescueMediaViewModel,
    private val paddingValues: PaddingValues,
) {
    @Composable
    fun Content(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Decodes the EditRescueMedia arguments that NavEventCollector put on this entry:
        // initialValue is the prefilled text, and errorMessage is an already resolved string or
        // null.
        val data: RescueMediaRoute.EditRescueMedia = entry.toRoute()
        TopBar.show(repositoryProvider, titleRes = AppStrings.rescue_title_section, subtitle = media.name)
        // Runs once each time this destination enters composition, so the scaffold switches to the
        // edit title and back action without repeating on recomposition.
        LaunchedEffect(Unit) {
            scaffoldCallback.setTitle(AppStrings.rescue_edit_title_section)
            scaffoldCallback.setAction(ScaffoldAction.BACK)
        }
        EditRescueMediaContent(
            media = media,
            login = data.initialValue,
            errorLogin = data.errorMessage,
            onUpdateLogin = { text -> viewModel.setLogin(text) },
            editPS = repositoryProvider,
            editPV = paddingValues,
        )
    }
}
