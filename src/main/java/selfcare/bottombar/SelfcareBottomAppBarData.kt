/*
 * Holds the bottom bar's state; by default Dashboard is selected with an empty list, so the bar
 * shows no entries.
 */
package selfcare.bottombar

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SelfcareBottomAppBarData(
    val selectedItem: BottomBarItem = BottomBarItem.Dashboard,
    val displayedItems: ImmutableList<BottomBarItem> = persistentListOf(),
    val display: Boolean = true,
)
