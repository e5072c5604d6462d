/*
 * Groups a required title with an optional subtitle and optional internet, call, SMS and MMS
 * pricing.
 */
package app.roaming.model

data class BeyondTariffModel(
    val title: String,
    val subtitle: String?,
    val internet: InternetDetail?,
    val calls: CallsPriceModel?,
    val sms: SmsPriceModel?,
    val mms: MmsPriceModel?
)
