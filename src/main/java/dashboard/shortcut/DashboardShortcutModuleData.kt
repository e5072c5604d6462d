/*
 * Immutable shortcut module state: a persistent list of entries, each with an icon resource, URI,
 * title and optional page reference, empty by default.
 */
package dashboard.shortcut

import app.appointment.slot.UiText
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

data class DashboardShortcutModuleData(
    val items: PersistentList<ShortcutViewData> = persistentListOf()
) {
    data class ShortcutViewData(
        val resId: Int,
        val uri: String,
        val title: UiText.ResourceString,
        val pageRef: String? = null
    )
}
