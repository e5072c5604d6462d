/*
 * Card composable accepting an optional modifier and a callback that receives a String.
 */
package app.ui.help

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ContactCard(
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit
) {
}
