/*
 * Holds shared composable lambdas for the invoice screens: two divider styles and a text-button
 * label, stored as values so callers can pass them straight into slot parameters.
 */
package app.factures

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider

internal object FacturesComposables {

    /**
     * Divider inset on both sides by Spacing.spacing15.
     */
    internal val paddingComposable: @Composable () -> Unit = {
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
    }

    /**
     * Divider stretched to full width with its height forced to 3dp.
     */
    internal val spacerComposable: @Composable () -> Unit = {
        SelfcareDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp),
        )
    }

    /**
     * The RowScope receiver lets this be passed to slots that take RowScope content, such as
     * button content.
     */
    internal val textButtonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(resId = ResourceIds.facturesTextButtonLabel),
            style = SelfcareTypography.hyperLinkBtnSecondary
        )
    }

}
