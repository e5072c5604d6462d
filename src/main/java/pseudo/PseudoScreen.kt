/*
 * Shows an editable list of lines, each with an icon, its number and a text field for its pseudo,
 * followed by one save button. PseudoScreen gets a PseudoViewModel built from the application's
 * controllers, collects its UI state and its one-off events, and hands the state to
 * PseudoScreenContent. PseudoScreenContent draws an optional count header, then one PseudoLineCard
 * per line. Typing writes into each line model's mutablePseudo state, so the model passed to
 * savePseudos on save already holds the edited values.
 */
package pseudo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import flavor.FeatureFlags
import app.resources.R
import app.resources.SelfcareApplication
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareDivider
import androidx.compose.material3.OutlinedTextField
import app.ui.components.selfcareButtonPrimaryCard
import modifier.onBackPress

@Composable
public fun PseudoScreen(
    lineModel: PseudoLineModel?,
    onScreenEvent: (PseudoEvent) -> Unit,
    onBackPressed: () -> Boolean,
    modifier: Modifier = Modifier
) {
    // The factory lambda runs only when no PseudoViewModel exists yet for the current
    // ViewModelStoreOwner. After a recomposition or a configuration change, the existing instance
    // is reused, and a new lineModel argument is ignored. The cast throws if the application
    // object is not a SelfcareApplication.
    val viewModel: PseudoViewModel = viewModel {
        val application =
            (
                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                    as SelfcareApplication
                )
        PseudoViewModel(
            application.controller.lineSelectionController,
            application.controller.cockpitController.speedTestScheduler,
            application.controller.statisticsTracker,
            lineModel
        )
    }


    // Each new value emitted by uiStateFlow triggers a recomposition with the new PseudoUiModel.
    val uiState by viewModel.uiStateFlow.collectAsState()

    // screen events that are triggered on activity
    LaunchedEffect(Unit) {
        viewModel.events.collect {
            onScreenEvent.invoke(it)
        }
    }

    val uiModel = uiState
    val isSavingFormState = viewModel.isSaving

    // Passing savePseudos as a method reference keeps the content composable free of any view
    // model dependency.
    PseudoScreenContent(uiModel, isSavingFormState, viewModel::savePseudos, onBackPressed, modifier)
}

@Composable
private fun PseudoScreenContent(
    uiModel: PseudoUiModel,
    isSavingFormState: Boolean,
    savePseudo: (PseudoUiModel) -> Unit,
    onBackPressed: () -> Boolean,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier.navigationBarsPadding()
        ) {
            // The same size is passed twice: once as the plural quantity and once as the format
            // argument. For 3 lines, the plural form for 3 is chosen and filled with 3.
            if (uiModel.displayLineCount) {
                Text(
                    text = pluralStringResource(
                        R.plurals.pseudo_line_count,
                        uiModel.pseudoLines.size,
                        uiModel.pseudoLines.size
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(vertical = Spacing.spacing14)
                        .windowInsetsPadding(
                            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                        ),
                    textAlign = TextAlign.Center,
                    style = SelfcareTypography.t2
                )
            }
            // Each line gets its own divider, including the last one, so the save button always
            // sits below a divider.
            uiModel.pseudoLines.forEach { item ->
                PseudoLineCard(item, onBackPressed)
                SelfcareDivider()
            }
            // Only horizontal safe drawing insets are applied here. Bottom spacing comes from the
            // Column's navigationBarsPadding.
            Surface {
                Box(
                    modifier = Modifier
                        .windowInsetsPadding(
                            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                        )

                ) {
                    // The button is enabled only when there is at least one line. Clicking it
                    // sends the whole current uiModel, including every line's edited pseudo, to
                    // savePseudo.
                    selfcareButtonPrimaryCard(
                        text = stringResource(id = R.string.pseudo_save),
                        onClick = {
                            savePseudo.invoke(uiModel)
                        },
                        enabled = uiModel.pseudoLines.isNotEmpty(),
                        contentPadding = PaddingValues(
                            horizontal = Spacing.spacingMedium,
                            vertical = Spacing.spacing14Alt
                        ),
                    )
                }
            }
        }
    }
    AnimatedVisibility(visible = isSavingFormState) {
    }
}

@Composable
private fun PseudoLineCard(
    lineModel: PseudoLineModel,
    onBackPressed: () -> Boolean
) {
    Surface{
        Column(
            modifier = Modifier
                .padding(PaddingValues(horizontal = Spacing.spacing8, vertical = Spacing.spacing14))
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                ),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When the flag is on, the icon is tinted with onSurface so it follows the theme's
                // foreground colour. When it is off, the drawable keeps its own colours.
                if(FeatureFlags.isIconTintEnabled()){
                    Image(
                        painter = painterResource(id = lineModel.icon),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                    )
                } else {
                    Image(
                        painter = painterResource(id = lineModel.icon),
                        contentDescription = null,
                    )
                }
                Text(text = lineModel.number, style = SelfcareTypography.h2)
            }

            Spacer(Modifier.height(Spacing.spacing7))

            // The remembered value is the line model's own state object, so edits are stored in
            // the model and not in a local copy.
            val pseudoState = remember{lineModel.mutablePseudo}
            // The text field's value is read from and written to that shared state, so every
            // keystroke recomposes the field. The onBackPress modifier passes back presses that
            // reach the field on to the screen's onBackPressed callback.
            OutlinedTextField(
                value = pseudoState.value,
                onValueChange = {pseudoState.value = it},
                label = { Text(text = stringResource(id = R.string.pseudo_label)) },
                modifier = Modifier.onBackPress { onBackPressed() }
            )
        }
    }

}
