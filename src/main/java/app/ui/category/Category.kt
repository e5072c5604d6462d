/*
 * Groups named web service configurations, with Compose-observable state tracking whether the
 * group is shown expanded.
 */
package app.ui.category

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.collections.immutable.PersistentList

internal data class Category(
    val name: String,
    val webServices: PersistentList<WebServiceDebugConfiguration>,
    val isExpended: MutableState<Boolean> = mutableStateOf(false)
)
