/*
 * Renders the PTO reference screen from the view model's UiModel. It shows a loading indicator, a
 * card with the reference and a copy-to-clipboard button, or an error view. State is collected
 * with lifecycle awareness, so collection stops while the lifecycle is below STARTED. Each new
 * UiModel recomposes the screen and re-selects the branch of the when.
 */
package app.equipment.pto

import android.content.ClipData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bellalin.SelfcareDesignSystem
import app.loading.LoadState
import app.navigation2.createError
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.appointment.state.ErrorView
import design.theme.DesignTheme
import kotlinx.coroutines.launch

@Composable
internal fun PtoScreen() {
    // viewModel returns the same instance for the same ViewModelStoreOwner across recompositions
    // and configuration changes, so the factory only runs when no instance exists yet.
    val viewModel = PtoViewModel.getFactory().let {
        viewModel<PtoViewModel>(
            factory = it,
        )
    }
    // The delegated read makes this composable recompose on every new UiModel, starting from the
    // LOADING initial value.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    when (uiState.dataState) {
        LoadState.LOADING -> {
            SelfcareLoadingForFragment()
        }

        LoadState.LOADED -> {
            // A LOADED state with a null refPto would render nothing. In practice the view model
            // gives LOADED only with a non-blank label, because blank or missing labels become
            // ERROR.
            uiState.refPto?.let { refPto ->
                SelfcareDesignSystem.EmptyCard {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(ResourceIds.pto_reference_label),
                            style = DesignTheme.typography.contentL
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = refPto,
                                style = DesignTheme.typography.contentXL
                            )
                            // The clipboard, scope and label are all read here in composition
                            // because composition locals, remember and stringResource cannot be
                            // called inside onClick. The scope is tied to this composable, so a
                            // copy still running is cancelled if the composable leaves
                            // composition.
                            val clipboard = LocalClipboard.current
                            val coroutineScope = rememberCoroutineScope()
                            val clipLabel = stringResource(ResourceIds.pto_title)
                            SelfcareDesignSystem.IconButton(
                                onClick = {
                                    coroutineScope.launch {
                                        // setClipEntry is a suspend function, hence the launch.
                                        // The reference is copied as plain text, labelled with the
                                        // screen title.
                                        clipboard.setClipEntry(
                                            ClipData.newPlainText(
                                                clipLabel,
                                                refPto
                                            ).toClipEntry()
                                        )
                                    }
                                },
                                modifier = Modifier.padding(
                                    start = DesignTheme.dimens.medium
                                ),
                                content = {
                                    Icon(
                                        imageVector = Icons.Outlined.ContentCopy,
                                        contentDescription = null
                                    )
                                }
                            )
                        }
                        Text(
                            text = stringResource(ResourceIds.pto_reference_info),
                            style = DesignTheme.typography.contentL
                        )
                    }
                }
            }
        }

        LoadState.ERROR -> {
            // The view model sets an error on every ERROR state it builds. The createError default
            // only covers a null error here.
            val error = uiState.error
            ErrorView(
                errorViewData = error
                    ?: ErrorViewData.createError()
            )
        }
    }
}
