/*
 * Holds one shared composable lambda for a ColumnScope that shows a centred
 * CircularProgressIndicator in a full-width box with vertical spacing. Because it is an object
 * property, each caller reuses the same lambda instance.
 */
package activation.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Spacing

object ActivationListSingletons {

  val content: @Composable (ColumnScope.() -> Unit) = {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = Spacing.spacing14),
      contentAlignment = Alignment.Center,
    ) {
      CircularProgressIndicator()
    }
  }
}
