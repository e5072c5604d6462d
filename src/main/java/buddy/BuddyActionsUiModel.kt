package buddy

/**
 * The actions offered for one login, kept in list order.
 */
data class BuddyActionsUiModel(
    val login: String,
    val links: List<BuddyAction>,
)
