/*
 * Holds the composable lambdas for the activation details screen: contentLambda wraps
 * scrollableContent in the selfcare theme, and scrollableContent remembers a scroll state so the
 * screen scrolls vertically.
 */
package app.activation

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppTheme

internal object ActivationDetailsComposables {

    val contentLambda: @Composable () -> Unit = {
        AppTheme.SelfcareTheme(
            content = scrollableContent
        )
    }

    val scrollableContent: @Composable () -> Unit = {
        val scrollState = rememberScrollState()
        ActivationDetailsScreen(modifier = Modifier.verticalScroll(scrollState))
    }
}
