/*
 * Screen state: an optional device card plus untyped card and help-link lists.
 */
package app.offer.device

data class UiModel(
    val deviceCard: DeviceUiModel? = null,
    val cards: List<Any> = emptyList(),
    val helpLinks: List<Any> = emptyList(),
)
