/*
 * Hosts a navigation flow for changing a rescue medium: a shared RescueMediaViewModel is built
 * once, and its events are turned into navigation calls by NavEventCollector. The flow opens on an
 * OTP verification graph, then can move to an edit form, a second OTP graph for the change itself,
 * and finally a success or error screen. Each destination is registered in buildNavGraph, and the
 * route content objects all receive the same view model, media, padding and tracker provider. The
 * start destination string must stay identical to the one NavEventCollector pops, or the back
 * stack will not be trimmed.
 */
package rescue.edit

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.authent.ui.rescue.view.navigation.RescueMediaRoute
import otp.OtpRoute
import otp.otpNavGraph
import poll.repository.EventTracker
import resources.AppStrings
import common.ScaffoldCallback
import common.ScaffoldAction
import otp.OtpFailure
import sdk.BaseWebService
import app.core.CoreDataServiceInjector

@Composable
fun EditRescueMediaScreen(
    rescueMedia: RescueMedia,
    login: String,
    scaffoldCallback: ScaffoldCallback,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    navController: NavHostController = rememberNavController(),
    repositoryProvider: () -> EventTracker = { CoreDataServiceInjector.requireInstance().databaseStore },
) {
    val context: Context = LocalContext.current
    // Scoped to the nearest ViewModelStoreOwner, so the factory only runs on first creation, and
    // later recompositions reuse the same instance and its pending events.
    val viewModel: RescueMediaViewModel = viewModel(
        factory = createViewModel()
    )

    // Keyed on Unit, so a single collector lives for as long as this composable stays in
    // composition. collect suspends there, and leaving composition cancels it.
    LaunchedEffect(Unit) {
        viewModel.events.collect(NavEventCollector(navController, context))
    }
    // Restarts only when login changes. A new rescueMedia with the same login does not trigger a
    // new fetch.
    LaunchedEffect(login) {
        viewModel.fetchOtpMedia(login, rescueMedia)
    }

    // The start route joins the verification route and the OTP start route with a slash, for
    // example "<verification>/<start>".
    NavHost(
        navController = navController,
        startDestination = "${RescueMediaRoute.OtpVerification.route}/${OtpRoute.Start.route()}",
        modifier = modifier
    ) {
        buildNavGraph      (
            scaffoldCallback = scaffoldCallback,
            navController = navController,
            repositoryProvider = repositoryProvider,
            paddingValues = paddingValues,
            media = rescueMedia,
            login = login,
            viewModel = viewModel,
            navGraphBuilder = this
        )
    }
}

/**
 * A factory with a single initializer, used by viewModel() when no instance exists yet for the
 * owner.
 */
private fun createViewModel() = viewModelFactory {
    initializer { createViewModel(this) }
}

/**
 * Both dependencies come from the BaseWebService singleton, so that instance must already be set
 * up when the screen first composes.
 */
private fun createViewModel(extras: CreationExtras): RescueMediaViewModel {
    return RescueMediaViewModel(
        BaseWebService.instance.rescueRepository(),
        BaseWebService.instance.authenticationConfig()
    )
}

private fun buildNavGraph(
    scaffoldCallback: ScaffoldCallback,
    navController: NavHostController,
    repositoryProvider: () -> EventTracker,
    paddingValues: PaddingValues,
    media: RescueMedia,
    login: String,
    viewModel: RescueMediaViewModel,
    navGraphBuilder: androidx.navigation.NavGraphBuilder
) {
    // The verification graph builds its OTP state with the flag false. Success resets the view
    // model, and a failure hands the error text to selectMedia.
    navGraphBuilder.otpNavGraph(
        stateProvider = { createEditArgs(viewModel, media, login) },
        scaffoldCallback = scaffoldCallback,
        onSuccess = { onDismiss(viewModel) },
        onError = { onMediaSubmitted(viewModel, it) },
        navController = navController,
        //NavHost start verification
        route = RescueMediaRoute.OtpVerification.route,
        tracker = repositoryProvider,
        contentPadding = paddingValues,
    )

    // Route content objects are created once per graph build and capture the arguments passed in
    // at that time.
    val editContent = EditRouteContent(
        media = media,
        repositoryProvider = repositoryProvider,
        scaffoldCallback = scaffoldCallback,
        viewModel = viewModel,
        paddingValues = paddingValues
    )
    navGraphBuilder.composable<RescueMediaRoute.EditRescueMedia> { entry ->
        editContent.Content(this, entry)
    }

    // The modification graph builds its state with the flag true and shows a back icon with the
    // edit title. Success sends a code for login and media, and a failure hands the error text to
    // submitMedia.
    navGraphBuilder.otpNavGraph(
        stateProvider = { createModificationArgs(viewModel, media, login) },
        scaffoldCallback = scaffoldCallback,
        onSuccess = { onResendRequested(viewModel, login, media) },
        onError = { onMediaChanged(viewModel, it) },
        navController = navController,
        route = RescueMediaRoute.OtpModification.route,
        tracker = repositoryProvider,
        contentPadding = paddingValues,
        topbarIcon = ScaffoldAction.BACK,
        titleTopBar = AppStrings.rescue_edit_title_section
    )

    val succeedContent = SucceedRouteContent(
        media = media,
        repositoryProvider = repositoryProvider,
        scaffoldCallback = scaffoldCallback,
        viewModel = viewModel,
        paddingValues = paddingValues,
    )
    navGraphBuilder.composable<RescueMediaRoute.EditRescueSucceed> { entry ->
        succeedContent.Content(this, entry)
    }

    val errorContent = ErrorRouteContent(
        media = media,
        repositoryProvider = repositoryProvider,
        scaffoldCallback = scaffoldCallback,
        paddingValues = paddingValues,
    )
    navGraphBuilder.composable<RescueMediaRoute.EditRescueError> { entry ->
        errorContent.Content(this, entry)
    }
}


/**
 * The only difference between the two OTP states is the final boolean: false here for
 * verification, true in createModificationArgs.
 */
private fun createEditArgs(viewModel: RescueMediaViewModel, media: RescueMedia, login: String): RescueOtpState =
    viewModel.buildMediaInput(media, login, false)
private fun onDismiss(viewModel: RescueMediaViewModel) = viewModel.reset()
/**
 * Only the failure's error text reaches the view model; the rest of the OtpFailure is dropped.
 */
private fun onMediaSubmitted(viewModel: RescueMediaViewModel, event: OtpFailure) = viewModel.selectMedia(event.error.text)

private fun createModificationArgs(viewModel: RescueMediaViewModel,media: RescueMedia, login: String): RescueOtpState =
    viewModel.buildMediaInput(media, login, true)

private fun onMediaChanged(viewModel: RescueMediaViewModel, event: OtpFailure) = viewModel.submitMedia(event.error.text)
private fun onResendRequested(viewModel: RescueMediaViewModel, login: String, media: RescueMedia) = viewModel.sendCode(login, media)
