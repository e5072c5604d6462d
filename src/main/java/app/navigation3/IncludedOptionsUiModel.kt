package app.navigation3

/** Where a pager page stands: its own index and the index of the page shown now. */
data class IncludedOptionsUiModel(val page: Int, val currentPage: Int)
