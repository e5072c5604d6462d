/*
 * Holds one country input field's observable state: the typed text, candidate countries, an
 * optional error and the chosen country. Each is Compose snapshot state, so any edit recomposes
 * whatever reads it.
 */
package composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import app.appointment.slot.UiText
import com.welvelia.android.selfcare.views.conso.roaming.country.Country

internal data class InputTextModel(
    val text: MutableState<String> = mutableStateOf(""),
    val suggestions: SnapshotStateList<Country> = mutableStateListOf(),
    val errorMessage: MutableState<UiText?> = mutableStateOf(null),
    val selectedValue: MutableState<Country?> = mutableStateOf(null),
)
