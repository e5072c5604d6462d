/*
 * Composes the success screen as a column holding a title text and a full-width close button.
 */
package success

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvelia.android.redmoncompte.R
import design.button.DesignPrimaryButton

/** The end of a flow that succeeded: what was done (for [brand]'s account) and a button that closes the flow. */
@Composable
fun SuccessScreen(
    brand: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onClose: () -> Unit,
) {
    // The caller's contentPadding is applied first, then a fixed 16 dp inset inside it; the
    // children are spaced 16 dp apart.
    Column(
        modifier = modifier.padding(contentPadding).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // brand is passed as the format argument of the done message resource.
        Text(stringResource(R.string.reset_password_done, brand), style = MaterialTheme.typography.titleMedium)
        // The button only calls onClose; closing the flow is left to the caller.
        DesignPrimaryButton(text = stringResource(R.string.reset_password_close), onClick = onClose, modifier = Modifier.fillMaxWidth())
    }
}
