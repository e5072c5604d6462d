/*
 * Holds two composable lambdas with identical bodies, each drawing a SelfcareDivider inset
 * horizontally by Spacing.spacing15; as object vals, each is built once and reused by callers.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Spacing

object SelfcareComposableSingletons {

    // lambda used in SelfcareComposable
    val firstPaddedLambda = @Composable {
        SelfcareDivider(
            modifier = Modifier.padding(horizontal = Spacing.spacing15),
        )
    }

    // lambda used in SelfcareComposable
    val secondPaddedLambda = @Composable {
        SelfcareDivider(
            modifier = Modifier.padding(horizontal = Spacing.spacing15),
        )
    }
}
