package app.offer.device

import app.appointment.slot.UiText

/**
 * The device tab's card of the line's phone: the phone, its renewal, the change/emergency
 * actions and the resale/buyback offers.
 */
data class DeviceUiModel(
    val phone: PhoneUiModel,
    val renew: RenewUiModel,
    val action: ActionUiModel,
    val buyback: BuybackUiModel,
)

/** The device card's two buttons; a null URL leaves its button off. */
data class ActionUiModel(
    val changePhoneUrl: String?,
    val emergencyUrl: String?,
)

/** The resale offer (always) and the buyback offer (only when the line is eligible). */
data class BuybackUiModel(
    val title: UiText,
    val sell: BuybackData,
    val buyback: BuybackData?,
)

data class BuybackData(
    val title: UiText?,
    val description: GenericDescription,
    val buttons: BuybackLink,
)

/** Two links, each a label and the URL it opens. */
data class BuybackLink(
    val url: Pair<UiText, String>,
    val follow: Pair<UiText, String>,
)
