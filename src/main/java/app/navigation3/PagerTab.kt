package app.navigation3

/** One tab of the pager's tab row: its title. */
data class PagerTab(val title: String)
