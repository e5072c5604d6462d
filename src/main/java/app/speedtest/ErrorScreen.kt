/*
 * Fills a shared empty-state or error layout with a resource title, a message that defaults to a
 * resource string, and an illustration, then supplies a content slot holding a spacer and an
 * optional retry button.
 */
package app.speedtest

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.Spacing
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.ui.components.selfcareButtonPrimaryCard

private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("ErrorScreen")

@Composable
fun ErrorScreen(message: String = stringResource(ResourceIds.errorScreenMessage),onRetry: (() -> Unit)? = null){
    val title = stringResource(ResourceIds.errorScreenTitle)

    SelfcareEmptyStateOrErrorForFragment(
        title = title,
        message = message,
        imageRes = DrawableIds2.errorScreenIllustration
      ) {
        // The spacer is emitted even when onRetry is null, so the gap below the message remains
        // without a button.
        Spacer(modifier = Modifier.height(Spacing.spacing14))
        // The action button is only shown when a retry callback is provided
        onRetry?.let {
            selfcareButtonPrimaryCard(
                text = stringResource(ResourceIds.errorScreenAction),
                onClick = { it() },
            )
        }
    }
}
