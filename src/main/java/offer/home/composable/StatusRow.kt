/*
 * Renders a status line for an option: a filled circle coloured by its activation state, beside a
 * title and an optional smaller description under it. Both texts come in as UiText and are
 * resolved during composition.
 */
package offer.home.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.appointment.slot.UiText
import app.subscription.ActivationState
import design.theme.DesignTheme

/**
 * An option's activation state: a dot coloured by the state, the status text and, below it, the
 * optional sublabel (commitment or date line).
 */
@Composable
fun StatusRow(
    activationState: ActivationState,
    statusTitle: UiText,
    statusDescription: UiText?,
    modifier: Modifier = Modifier
) {
    // The when is used as an expression, so it must cover every ActivationState value. A state
    // added to the enum will not compile until it gets a colour here. UNKNOWN takes the disabled
    // colour.
    val color = when (activationState) {
        ActivationState.ENABLED -> DesignTheme.colors.success
        ActivationState.SUBSCRIBING -> DesignTheme.colors.info
        ActivationState.TERMINATING -> DesignTheme.colors.warning
        ActivationState.UNKNOWN -> DesignTheme.colors.disable
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
        verticalAlignment = Alignment.Top
    ) {
        // The row aligns its children to Top. The small top padding therefore lowers the
        // medium-sized dot from the row's top edge.
        Box(
            Modifier
                .padding(top = DesignTheme.dimens.small)
                .size(DesignTheme.dimens.medium)
                .background(color, CircleShape)
        )
        Column {
            Text(text = statusTitle.composeString(), style = DesignTheme.typography.contentM)
            // With no description, only the title line is drawn.
            statusDescription?.let {
                Text(text = it.composeString(), style = DesignTheme.typography.contentS)
            }
        }
    }
}
