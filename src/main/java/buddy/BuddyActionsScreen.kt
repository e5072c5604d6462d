/*
 * Shows the account-actions screen for one buddy login: a card with a header naming the login,
 * followed by a list of clickable links. BuddyActionsScreen gets a LoginViewModel, renders its
 * state through BuddyActionsScreenContent, and turns the view model's one-off events into
 * navigation or into the caller's callbacks. Clicks flow back to the view model through each link
 * item's invokeOnClick, and its events then come back to the event collector here. The header is
 * built by Header from the login string held in the state.
 */
package buddy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.navigation2.TrackingListener
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.LayoutVariant
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.linkWithText

@Composable
fun BuddyActionsScreen(
    login: String,
    isLinked: Boolean,
    navigator: TrackingListener,
    onPinShortcut: () -> Unit,
    onPinWidget: () -> Unit,
    onRemoveAccount: () -> Unit,
    onDisconnectAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The viewModel call returns the instance already stored for the current owner if there is
    // one, so login and isLinked only take effect when the view model is first created.
    val loginViewModel: LoginViewModel = viewModel(factory = LoginViewModel.createFactory(login, isLinked))
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the content.
    val state by loginViewModel.state.collectAsStateWithLifecycle()

    // A Unit key starts this collector once when the screen enters composition and cancels it when
    // the screen leaves, so events are handled only while the screen is shown.
    LaunchedEffect(Unit) { 
        loginViewModel.events.collect { navAction ->
            when (navAction) {
                is BuddyAction.NavigateWithLink -> navigator.onEvent(navAction.link, navAction.linkPageRef)
                is BuddyAction.PinShortcut -> onPinShortcut.invoke()
                is BuddyAction.PinWidget -> onPinWidget.invoke()
                is BuddyAction.RemoveAccount -> onRemoveAccount.invoke()
                is BuddyAction.DisconnectAccount -> onDisconnectAccount.invoke()
            }
        }
    }
    
    // The content gets only the state; user actions reach the view model through the link items
    // rather than through callbacks passed down here.
    BuddyActionsScreenContent(
        mState = state, modifier = modifier
    )
}

@Composable
private fun BuddyActionsScreenContent(
    mState: BuddyActionsUiModel,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier.navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SelfcareEmptyCard {
                Header(mState.login)
                SelfcareDivider()
                // Links are drawn in list order, each under the header and divider in the same
                // card.
                mState.links.forEach { item ->
                    item.run {
                        // A null label produces a link with empty text rather than skipping the
                        // item.
                        linkWithText(
                            text = label?.composeString() ?: "",
                            variant = LayoutVariant.Follower,
                            style = SelfcareTypography.link,
                            onClick = {
                                item.invokeOnClick()
                            },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Header(login: String) {
    Row(
        modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(id = DrawableIds.buddyAccountIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = Spacing.spacing15)
                .size(32.dp)
        )
        // Merging descendants makes the label and the login read as a single accessibility node.
        Column(
            modifier = Modifier.semantics(mergeDescendants = true) { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(ResourceIds.buddyLoginLabel),
                style = SelfcareTypography.t3Grey
            )
            Text(
                text = login,
                style = SelfcareTypography.h3
            )
        }
    }
}
