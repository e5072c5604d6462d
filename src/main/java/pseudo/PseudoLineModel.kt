/*
 * Holds one line's alias data; mutablePseudo is editable Compose state that starts as pseudo, or
 * an empty string.
 */
package pseudo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class PseudoLineModel(
    val number: String,
    val pseudo: String?,
    val contrat: String,
    val icon: Int,
    val mutablePseudo: MutableState<String> = mutableStateOf(pseudo ?: "")
)
