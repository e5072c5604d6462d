/*
 * Renders the alias-customisation step for one line. It reads the line from the AliasCustomisation
 * route, maps it to a PseudoLineModel and passes it to PseudoScreen together with an event handler
 * and a back callback. AliasTitleEffect sets the toolbar title once on first composition. Events
 * from the screen lead into the navigation stack, the shared CockpitViewModel or the fragment's
 * message client.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import pseudo.PseudoEvent
import pseudo.PseudoLineModel
import pseudo.PseudoScreen
import app.resources.ResourceIds

class AliasCustomisationDestination(
    private val fragment: CockpitFragment,
    private val navController: NavHostController,
    private val viewModel: CockpitViewModel,
) {

    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {

        // Build pseudo line model
        val zenviRia = backStackEntry.toRoute<CockpitRoute.AliasCustomisation>().line
        // A null line on the route yields a null model, which is still passed to PseudoScreen;
        // otherwise number, pseudo, contract id and icon are passed in that order to match
        // PseudoLineModel's positional parameters.
        val pseudoLine = zenviRia?.let {
            PseudoLineModel(
                it.number,
                it.pseudo,
                it.contractId,
                it.iconResId
            )
        }

        // Set up screen
        val context = LocalContext.current
        // Keyed on Unit, so the title is set once per entry into composition rather than on every
        // recomposition.
        LaunchedEffect(Unit) {
            AliasTitleEffect(fragment).invoke(this)
        }
        PseudoScreen(
            pseudoLine,
            { event -> handleEvent(navController, viewModel, fragment, event) },
            { navigateBack(navController) },
            Modifier
                .verticalScroll(rememberScrollState())
        )
    }

    private fun handleEvent(
        navController: NavHostController,
        viewModel: CockpitViewModel,
        fragment: CockpitFragment,
        event: PseudoEvent
    ) {
        // No change pops one entry, a save asks the view model to load data again, and an error
        // shows an error-type message.
        when (event) {

            PseudoEvent.NoChanges -> navController.popBackStack()

            // No navigation happens on save; only the view model's data load is triggered, so this
            // screen stays on top.
            PseudoEvent.Saved -> viewModel.loadData()

            is PseudoEvent.Error -> {
                // The dialog title comes from a string resource, while the body resolves the
                // event's message against the fragment context; requireContext throws if the
                // fragment is no longer attached.
                fragment.serviceLocator.messageClient
                    .displayDialog(
                        fragment.getString(ResourceIds.message_dialog_title),
                        event.message.resolve(fragment.requireContext()),
                        MessageClientManager.MessageType.ErrorType(),
                        ResourceIds.message_dialog_button,
                        null,
                        0,
                        null
                    )
            }
        }
    }

    /**
     * Returns popBackStack's result, which is false when nothing could be popped.
     */
    private fun navigateBack(navController: NavHostController): Boolean {
        return navController.popBackStack()
    }
}
