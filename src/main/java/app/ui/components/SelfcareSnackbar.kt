/*
 * Shows the snackbar currently held by the caller's SnackbarHostState at the bottom center of the
 * available space, rendering it through a shared lambda from SnackbarSingletons.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun SelfcareSnackbar(
    hostState: SnackbarHostState,
) {
    // Filling the area and adding navigation bar insets keeps snackbars above the system
    // navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        SnackbarHost(
            hostState = hostState,
            modifier = Modifier.fillMaxWidth(),
            snackbar = SnackbarSingletons.snackbarContentLambda,
        )
    }
}
