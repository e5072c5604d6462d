package components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A text link. */
@Composable
fun Link(text: String, onClick: () -> Unit) {
    // Material TextButton holding a plain Text label; a tap goes straight to onClick.
    TextButton(onClick = onClick) { Text(text) }
}
