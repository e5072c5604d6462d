package welbevia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import model.InAppMessage
import welbevia.ui.ScreenViewModel

/**
 * One in-app message area of a screen (its top or its bottom): tells [state] that [screenName] is
 * shown, and shows that screen's banner when it is placed in this area, until it is closed.
 */
@Composable
fun InAppMessages(
    top: Boolean,
    screenName: String,
    state: ScreenViewModel,
    enterTransition: EnterTransition = expandVertically(),
    exitTransition: ExitTransition = shrinkVertically(),
) {
    LaunchedEffect(state, screenName) { state.updateScreenName(screenName, null) }
    val banner by state.bannerState.collectAsState()
    // The last banner stays drawn while it slides out.
    var shown by remember { mutableStateOf<InAppMessage.BannerMessage?>(null) }
    if (banner != null) shown = banner
    AnimatedVisibility(visible = banner != null && banner?.isTop == top, enter = enterTransition, exit = exitTransition) {
        shown?.let { InAppBanner(it) { state.closeBanner() } }
    }
}

/** A banner: its title and text, on its own background colour if it has one, with a close button. */
@Composable
fun InAppBanner(message: InAppMessage.BannerMessage, onClose: () -> Unit) {
    Row(
        Modifier.fillMaxWidth()
            .background(message.background?.let { Color(it) } ?: MaterialTheme.colorScheme.secondaryContainer)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            message.title?.let { Text(it) }
            message.description?.let { Text(it) }
        }
        TextButton(onClick = onClose) {
            Text(stringResource(android.R.string.cancel))
        }
    }
}
