/*
 * Renders a confirmation card that lists the phone lines of the given holders, followed by cancel
 * and apply buttons. The main screen walks the holders in list order and, for each holder, shows
 * its mobile lines before its landlines. Each line becomes one row through the public wrapper and
 * the private row renderer. Nothing is stored here, so each recomposition rebuilds the list from
 * the model passed in. The two callbacks only hand the user's choice back to the caller.
 */
package perso

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.appointment.slot.UiText
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.selfcareButtonsRow
import app.util2.TextHelper

@Composable
private fun drawLineItem(line: LineModel, iconResId: Int) {
    // The divider sits above each row, so the first row is set off from the title, and no divider
    // follows the last row before the buttons.
    SelfcareDivider()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Spacing.spacing7),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it and read only the texts.
        Image(painter = painterResource(id = iconResId), contentDescription = null)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = TextHelper.spaceEveryTwoChars(line.lineId),
                modifier = Modifier.padding(start = Spacing.spacing15),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // An empty pseudo is treated like a null one, so the row then shows only the formatted
            // line id.
            line.pseudo?.takeIf { it.isNotEmpty() }?.let{
                Text(
                    text = it,
                    modifier = Modifier.padding(
                        start = Spacing.spacing15,
                        top = Spacing.spacing14
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SelfcareTypography.t1,
                )
            }
        }
    }
}

/**
 * Public entry point that only delegates to the private row renderer and adds no behaviour of its
 * own.
 */
@Composable
fun showLineItem(line: LineModel, iconResId: Int) {
    drawLineItem(line, iconResId)
}

@Composable
fun personalInfoPropagateScreen(
    model: List<HolderModel>,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit
) = SelfcareTheme {
    SelfcareEmptyCard {
        // The navigation-bar padding is applied after the inner padding, which keeps the button
        // row clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = Spacing.spacing14, horizontal = Spacing.spacing15)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = ResourceIds.propagateTitleTextId),
                modifier = Modifier.padding(vertical = Spacing.spacing7),
                style = SelfcareTypography.h2
            )
            // Lines without their own icon fall back to the default mobile / landline icon.
            for (holder in model) {
                // A null line list gives no rows. An empty model therefore leaves only the title
                // and the buttons.
                for (line in holder.mobileLines.orEmpty()){
                    showLineItem(line, line.iconResId ?: DrawableIds2.defaultMobileIconId)
                }
                for (line in holder.landLines.orEmpty()) {
                    showLineItem(line, line.iconResId ?: DrawableIds2.defaultLandlineIconId)
                }
            }


            // Cancel is the secondary button and calls negativeAction, while apply is the primary
            // button and calls positiveAction. The screen performs neither action itself.
            selfcareButtonsRow(
                secondaryButtonText = UiText.ResourceString(resId = ResourceIds.cancelTextId),
                onSecondaryClick = negativeAction,
                primaryButtonText = UiText.ResourceString(resId = ResourceIds.applyNowTextId),
                onPrimaryClick = positiveAction
            )
        }
    }
}
