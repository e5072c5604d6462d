/*
 * Renders the error destination with an error banner. Its description comes from the route,
 * falling back to a generic string. On entry the scaffold gets the edit title and a close action,
 * and the top bar shows the error title with the media name.
 */
package rescue.edit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.authent.ui.rescue.view.navigation.RescueMediaRoute
import theme.AppTheme
import topbar.TopBar
import poll.repository.EventTracker
import banner.ErrorBanner
import resources.AppStrings
import common.ScaffoldAction
import common.ScaffoldCallback

internal class ErrorRouteContent(
    private val media: RescueMedia,
    private val repositoryProvider: () -> EventTracker,
    private val scaffoldCallback: ScaffoldCallback,
    private val paddingValues: PaddingValues,
) {

    @Composable
    fun Content(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The message argument is a string that NavEventCollector resolved before navigating, and
        // it can be null.
        val data: RescueMediaRoute.EditRescueError = entry.toRoute()
        TopBar.show(repositoryProvider, titleRes = AppStrings.rescue_error_title_section, subtitle = media.name)
        LaunchedEffect(Unit) {
            CloseErrorEffect(scaffoldCallback)()
        }

        // Null when the theme defines no error title, so the banner is then shown without a title.
        val textAlert = AppTheme.texts.errorTitle?.let { stringResource(id = it) }
        val errorString: String? = data.message
        // A null route message falls back to the generic error text. An empty string is not null,
        // so it is shown as is.
        val textAlertDescription = errorString ?: stringResource(AppStrings.error_generic)

        ErrorBanner.Show(
            textAlert = textAlert,
            textAlertDescription = textAlertDescription,
            editPS = repositoryProvider,
            contentPadding = paddingValues,
        )
    }

    /**
     * The suspend setters are wrapped so they can be invoked from the LaunchedEffect, which runs
     * them once per entry.
     */
    private class CloseErrorEffect(private val scaffoldCallback: ScaffoldCallback) {
        suspend operator fun invoke() {
            scaffoldCallback.setTitle(AppStrings.rescue_edit_title_section)
            scaffoldCallback.setAction(ScaffoldAction.CLOSE)
        }
    }
}
