/*
 * Renders the SLID screen from SlidViewModel's state. It shows a loading indicator, a card with
 * the identifier and a copy-to-clipboard button between two explanatory texts, or an error view.
 * The view model is obtained through its own factory, and its StateFlow is collected with
 * lifecycle awareness, so collection pauses while the host is below STARTED. The whole content
 * switches on uiState.dataState and recomposes whenever the flow emits.
 */
package app.equipment.slid

import android.content.ClipData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.loading.LoadState
import app.navigation2.createError
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.appointment.state.ErrorView
import app.theme.Spacing
import design.theme.DesignTheme
import app.bellalin.SelfcareDesignSystem
import kotlinx.coroutines.launch

@Composable
fun SlidScreen() {
    // The instance is scoped to the nearest ViewModelStoreOwner, so recompositions and
    // configuration changes reuse it instead of building a new one.
    val viewModel = viewModel<SlidViewModel>(factory = SlidViewModel.factory)
    // Collection stops when the lifecycle drops below STARTED; together with the view model's
    // WhileSubscribed(5000), the upstream stops five seconds after the screen leaves the
    // foreground.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    when (uiState.dataState) {
        LoadState.LOADING -> {
            SelfcareLoadingForFragment()
        }

        LoadState.LOADED -> {
            // A LOADED state with a null slideId would draw nothing here; the view model emits
            // LOADED only together with a non-null id.
            uiState.slideId?.let { slideId ->
                SelfcareDesignSystem.EmptyCard {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.small),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(id = ResourceIds.NsfExplication),
                            style = DesignTheme.typography.contentL
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = slideId, style = DesignTheme.typography.contentXL)

                            // The clipboard, scope and label are read during composition so that
                            // the click lambda captures them; the scope is cancelled when this
                            // part of the composition leaves.
                            val clipboard = LocalClipboard.current
                            val scope = rememberCoroutineScope()
                            val label = stringResource(ResourceIds.SlidNavigationButton)

                            // Copies the SLID to the clipboard
                            SelfcareDesignSystem.IconButton(
                                modifier = Modifier.padding(start = Spacing.spacing15),
                                content = {
                                    Icon(
                                        painter = painterResource(id = DrawableIds.Ic_54_copy),
                                        contentDescription = null
                                    )
                                },
                                onClick = {
                                    scope.launch {
                                        // setClipEntry is a suspend function, which is why the
                                        // click launches a coroutine. The clip label is the
                                        // localized navigation button text and the body is the raw
                                        // id, so an id of ABC puts the plain text ABC on the
                                        // clipboard.
                                        val clipData = ClipData.newPlainText(label, slideId)
                                        clipboard.setClipEntry(clipData.toClipEntry())
                                    }
                                }
                            )
                        }

                        Text(
                            text = stringResource(ResourceIds.SelfcareOffresHelpDesk),
                            style = DesignTheme.typography.contentL
                        )
                    }
                }
            }
        }

        LoadState.ERROR -> {
            // A state with no error data still shows the generic error built by createError.
            ErrorView(
                errorViewData = uiState.error ?: ErrorViewData.createError()
            )
        }
    }
}
