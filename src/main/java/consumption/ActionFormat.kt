package consumption

/**
 * How an action of the current-usage block is shown: as the primary or the secondary button, as
 * a link, or as the entry to its detail.
 */
enum class ActionFormat {
    PRIMAIRE,
    SECONDAIRE,
    LIEN,
    DETAIL
}
