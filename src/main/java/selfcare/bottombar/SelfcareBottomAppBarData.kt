package selfcare.bottombar

/**
 * By default Dashboard is selected and the bar is displayed.
 */
data class SelfcareBottomAppBarData(
    val selectedItem: BottomBarItem = BottomBarItem.Dashboard,
    val displayedItems: i10.b<BottomBarItem> = i10.a_2.a(),
    val display: Boolean = true,
)
