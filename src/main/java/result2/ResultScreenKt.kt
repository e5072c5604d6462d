/*
 * Draws a result panel for a ResultInfo, followed by a primary OK button. A success message
 * appears inside a flat, success-coloured card, and a failure message appears as plain
 * error-styled text. info.isSuccess picks the branch and info.message is shown in both. The screen
 * keeps no state: pressing the button only calls onOKPress. A bottom spacer sized to the system
 * bars ends the column.
 */
package result2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.theme.SelfcareTypography
import app.theme.Spacing
import palette.LightBaseColors
import palette.LightStatusColors
import app.ui.components.selfcareButtonPrimaryCard
import app.resources.ResourceIds
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

@Composable
fun ResultScreen(
    info: ResultInfo,
    onOKPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier gets the outer padding added, and spacedBy(spacing14) puts that gap
    // between the message, the button and the spacer.
    Column(
        modifier = modifier.padding(
            horizontal = Spacing.spacing15,
            vertical = Spacing.spacing14
        ),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = Alignment.Start
    ) {
        // Read on every composition but used only by the success card.
        val containerColor = LightBaseColors.successContainer

        if (info.isSuccess) {
            // RectangleShape gives the card square corners in place of the default shape.
            Card(
                shape = RectangleShape,
                colors = CardDefaults.cardColors(
                    containerColor = containerColor,
                    contentColor = LightStatusColors.onSuccessContainer
                )
            ) {
                // fillMaxWidth makes the card content span the column. The spacedBy(spacing45) gap
                // only falls between children, and the text is the only child.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = Spacing.spacing15,
                            vertical = Spacing.spacing21
                        ),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing45),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = info.message, style = SelfcareTypography.t2())
                }
            }
        } else {
            // The failure text gets the same vertical spacing21 padding as the card's inner
            // content, so both messages have matching vertical room.
            Text(
                text = info.message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Spacing.spacing21),
                style = SelfcareTypography.error()
                )
        }

        // enabled is fixed at true, so the button can be pressed in both branches, and each click
        // calls onOKPress.
        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.ok),
            onClick = { onOKPress() },
            enabled = true
        )

        // Its height equals the bottom inset of the system bars, which keeps the button clear of
        // the navigation bar. It also sits one spacing14 gap below the button.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
