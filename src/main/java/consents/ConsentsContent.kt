/*
 * Renders the consents screen as a Compose column driven by one snapshot of
 * PrivacyConsentsScreenData. When the data asks for a warning before the app is killed, only that
 * warning view is drawn. Otherwise a toolbar row with an optional close button, header and
 * subheader sits above a divider and a single body. The body is picked in priority order: fetch
 * error, then loading spinner, then consent items and buttons. List actions go back to the view
 * model through method references, while closing notifies the listener and then calls onFinish.
 */
package consents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import privacy.ui.AppTheme
import privacy.ui.PrivacyActionListener
import privacy.ui.ConsentListener

@Composable
fun ConsentsContent(
    config: PrivacyActionListener,
    viewModel: PrivacyViewModel,
    state: State<PrivacyConsentsScreenData>,
    showCloseButton: Boolean,
    listener: ConsentListener?,
    onFinish: () -> Unit,
    titleState: MutableState<String>,
    subtitleState: MutableState<String>,
) {
    // Reading state.value here makes this composable recompose whenever new screen data is
    // published, and every branch below uses this one snapshot.
    val uiState = state.value

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when {
            // The warning view replaces the whole screen, including the toolbar and divider, so no
            // error, loading or list branch is composed while this flag is true.
            uiState.displayWarningBeforeKillApp -> showWarningView()
            else -> {
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = AppTheme.dimensions.spacing14,
                            vertical = AppTheme.dimensions.spacing12
                        )
                        .background(
                            AppTheme.colors.toolbarContainer
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Without the close button, the header column starts right after the row
                    // padding plus its own start padding.
                    if (showCloseButton) {
                        // The listener is told first and onFinish runs second; a null listener
                        // skips the notification, but the screen still finishes.
                        IconButton(
                            onClick = {
                                listener?.onClose()
                                onFinish()
                            },
                            modifier = Modifier
                                .padding(horizontal = AppTheme.dimensions.spacing8)
                                .size(AppTheme.dimensions.spacing32)
                                .align(Alignment.CenterVertically),
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = AppTheme.colors.toolbarContent
                            ),
                            content = PrivacyConsentsSingletons.`lambda-0`,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = AppTheme.dimensions.spacing8),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header goes through asString and the subheader is used as a plain
                        // string; each is skipped on its own when null, so either line may be
                        // missing.
                        uiState.header?.asString()?.let {
                            Text(
                                text = it,
                                color = AppTheme.colors.headerText,
                                style = AppTheme.typography.titleMedium,
                            )
                        }

                        uiState.subHeader?.let {
                            Text(
                                text = it,
                                color = AppTheme.colors.subtitle,
                                style = AppTheme.typography.sub,
                            )
                        }
                    }
                }

                HorizontalDivider(
                    color = AppTheme.colors.divider
                )


                // Branch order sets the priority: an error message wins even while loading is
                // still true, and the list shows only when there is neither an error nor loading.
                when {
                    uiState.fetchErrorMessage != null -> {
                        // let binds the message to a non-null local for use inside the block.
                        uiState.fetchErrorMessage?.let { errorMessage ->
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    modifier = Modifier
                                        .padding(20.dp)
                                        .semantics {
                                            // A polite live region makes accessibility services
                                            // announce the error when it appears or changes,
                                            // without cutting off speech already in progress.
                                            liveRegion = LiveRegionMode.Polite
                                        },
                                    text = errorMessage.asString(),
                                    color = AppTheme.colors
                                        .error,
                                    style = AppTheme.typography.body,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }

                    // The spinner fills the remaining space and is centered both by the Box
                    // alignment and by its own align modifier.
                    uiState.loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }

                    else -> {
                        // titleState and subtitleState are read here, so a change to either
                        // recomposes the list, and subtitleState supplies the label of the
                        // all-consents button. Answering all, changing one answer, logging
                        // analytics and validating are all passed to the view model.
                        showItemsAndButtons(
                            uiState = uiState,
                            title = titleState.value,
                            buttonAllConsentLabel = subtitleState.value,
                            config = config,
                            setAllConsentsForService = viewModel::answerAll,
                            updateConsent = viewModel::changeAnswer,
                            saveConsentAnalytics = viewModel::logUserActionKpi,
                            saveParams = viewModel::validate
                        )
                    }
                }
            }
        }
    }
}
