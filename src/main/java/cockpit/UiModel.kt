/*
 * Groups the account login, an optional flag, three nullable untyped line lists and an info card.
 */
package cockpit

data class UiModel(
    val accountLogin: String,
    val connectedWithAnotherLogin: Boolean?,
    val mainLines: List<Any>?,
    val otherLines: List<Any>?,
    val ownLines: List<Any>?,
    val infoCard: InformationCardModel?
)
