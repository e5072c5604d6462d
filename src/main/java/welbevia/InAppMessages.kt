package welbevia

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import inappmessaging.InAppClickListener
import model.ButtonAction
import welbevia.ui.BannerComposableWithTransitions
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
    val context = LocalContext.current
    BannerComposableWithTransitions(!top, state, remember(context) { InAppLinks(context) }, enterTransition, exitTransition)
}

/** Follows the link action of an in-app message's button; the other actions only close the message. */
class InAppLinks(private val context: Context) : InAppClickListener {
    override fun onClick(action: ButtonAction) {
        if (action !is ButtonAction.DeepLinkAction) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.value)))
        } catch (e: ActivityNotFoundException) {
            // no app opens this link: the message is closed all the same
        }
    }
}
