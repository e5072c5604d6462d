/*
 * Holds two receiverless composable lambdas, one empty and one showing a centered progress
 * spinner, each created once as an object val.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SelfcareDialogSingletons {

    // lambda used in SelfcareDialog
    val emptyDialogLambda = @Composable { }

    // lambda used in SelfcareDialog
    val progressDialogLambda = @Composable {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // requiredSize keeps the spinner at 50 by 50 dp even against the parent's constraints.
            CircularProgressIndicator(modifier = Modifier.requiredSize(50.dp, 50.dp))
        }
    }
}
