/*
 * Shows a top spacer followed by one IconInfoCard for each message, in list order. Each card takes
 * the message's title, description and icon. When a message has an action, the action's
 * description becomes the link text. The action's URI, if present, becomes a click handler that
 * calls the view model's navigateToLink.
 */
package app.roaming.prices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Spacing
import app.ui.components.IconInfoCard

fun interface RoamingPricesListContent {

    @Composable
    fun content()
}


class RoamingPricesListContentImpl(
    private val messages: List<MessageUiModel>,
    private val viewModel: RoamingPricesViewModel
): RoamingPricesListContent {


    @Composable
    override fun content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(Spacing.spacing7))
            // An empty list leaves only the spacer. If the action is null, both the link text and
            // onClick are null. If only the uri is null, the card gets link text but no click
            // handler.
            messages.forEach { message ->
                IconInfoCard(
                    title = message.title,
                    subtitle = message.description,
                    linkText = message.action?.description,
                    iconRes = message.icon,
                    onClick = message.action?.uri?.let { { selectItem(viewModel, it) } },
                    modifier = Modifier.padding(horizontal = Spacing.spacing15)
                )
            }
        }
    }

    private fun selectItem(viewModel: RoamingPricesViewModel, preference: String) {
        viewModel.navigateToLink(preference, null)
    }
}
