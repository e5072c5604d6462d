package app.facture.memento

/**
 * What the invoice memento module asks its screen to do: open the link of the item clicked.
 */
sealed interface MementoAction {
    data class NavigateWithLink(val link: String) : MementoAction
}
