package rescue.edit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.dalrera.android.services.authent.model.RescueMedia
import app.rescue.ui.EditRescueSuccessScreenContent
import topbar.TopBar
import poll.repository.EventTracker
import resources.AppStrings
import common.ScaffoldAction
import common.ScaffoldCallback

/**
 * Renders the success destination. The top bar shows the success title with the media name, and
 * the scaffold gets the edit title with a close action. The displayed model comes from the shared
 * view model, built for the current media.
 */
internal class SucceedRouteContent(
    private val media: RescueMedia,
    private val repositoryProvider: () -> EventTracker,
    private val scaffoldCallback: ScaffoldCallback,
    private val viewModel: RescueMediaViewModel,
    private val paddingValues: PaddingValues,
) {
    @Composable
    fun Content(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        TopBar.show(repositoryProvider, titleRes = AppStrings.rescue_succeed_title_section, subtitle = media.name)
        // Runs once on entering the destination, switching the scaffold action from back to close,
        // since the graph was popped before reaching here.
        LaunchedEffect(Unit) {
            CloseSucceedEffect(scaffoldCallback)()
        }
        // Called directly in the composable body without remember, so it runs again on every
        // recomposition of Content.
        val destination = viewModel.createMediaDestination(media)
        EditRescueSuccessScreenContent(
            model = destination,
            values = paddingValues,
        )
    }

    /**
     * Keeps the suspend scaffold calls together so the LaunchedEffect above applies them in one
     * step, title first and then action.
     */
    private class CloseSucceedEffect(private val scaffoldCallback: ScaffoldCallback) {
        suspend operator fun invoke() {
            scaffoldCallback.setTitle(AppStrings.rescue_edit_title_section)
            scaffoldCallback.setAction(ScaffoldAction.CLOSE)
        }
    }
}
