/*
 * Holds one stored divider lambda, inset by Spacing.spacing15, reused across recompositions.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Spacing

internal object SelfcareSeparatedColumnSingletons {
    val firstSpacerLambda:@Composable () -> Unit = {
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
    }

    /**
     * This is the same object as firstSpacerLambda, so both slots draw identical dividers.
     */
    val secondSpacerLambda = firstSpacerLambda
}
