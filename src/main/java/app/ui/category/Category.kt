package app.ui.category

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import persistent.list.b

/**
 * Starts collapsed. Copies share the same isExpended state holder.
 */
internal data class Category(
    val name: String,
    val webServices: b<WebServiceDebugConfiguration>,
    val isExpended: MutableState<Boolean> = mutableStateOf(false)
)
