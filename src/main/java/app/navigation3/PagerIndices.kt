package app.navigation3

/**
 * Where a pager page stands: its own index and the page the pager shows now (the value of
 * LocalPagerIndices).
 */
data class PagerIndices(val page: Int, val currentPage: Int) {
    // The page is the one shown.
    val isActive: Boolean get() = page == currentPage
}
