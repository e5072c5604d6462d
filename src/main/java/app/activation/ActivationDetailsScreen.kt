/*
 * Shows activation details as a titled card of items, each with a name, an optional grey subtitle,
 * and dividers between items. ActivationDetailsScreen gets an ActivationPresenter view model,
 * collects its UI state, and passes it with the presenter's snackbar host to
 * SelfcareComposeScreen. That screen's content lambda casts its info to ActivationDetailsInfo, so
 * the state must hold that type or the cast throws ClassCastException.
 */
package app.activation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareTitleCard
import app.appointment.state.SelfcareComposeScreen
import app.activation2.ActivationDetailsInfo

@Composable
fun ActivationDetailsScreen(
    modifier: Modifier = Modifier,
) {
    // viewModel scopes the presenter to the nearest ViewModelStoreOwner, so recompositions reuse
    // the same instance.
    val presenter = viewModel<ActivationPresenter>()
    // collectAsState makes each emitted state trigger a recomposition.
    val data by presenter.getUiState().collectAsState()
    SelfcareComposeScreen(
        screenData = data,
        warningHostState = presenter.getSnackbarHostState(),
    ) { info ->
        ActivationDetailsScreenContent(info as ActivationDetailsInfo, modifier)
    }
}

@Composable
private fun ActivationDetailsScreenContent(
    activationDetails: ActivationDetailsInfo,
    modifier: Modifier = Modifier,
) {
    SelfcareTitleCard(
        title = activationDetails.title.composeString(),
        modifier = modifier,
    ) {
        activationDetails.items.forEachIndexed { i, item ->
            Column(
                modifier = Modifier.padding(
                    vertical = Spacing.spacing14,
                    horizontal = Spacing.spacing15
                )
            ) {
                Text(
                    text = item.name.composeString(),
                    style = SelfcareTypography.t1(),
                )
                // When the subtitle is null, only the name line is drawn.
                item.subtitle?.let {
                    Text(
                        text = it.composeString(),
                        style = SelfcareTypography.t1Grey(),
                    )
                }
            }
            // Dividers go only between items: with three items (lastIndex 2), dividers follow
            // indices 0 and 1; an empty list draws no rows.
            if (i != activationDetails.items.lastIndex) {
                SelfcareDivider(
                    modifier = Modifier.padding(horizontal = Spacing.spacing15)
                )
            }
        }
    }
}
