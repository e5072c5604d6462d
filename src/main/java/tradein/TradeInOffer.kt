/*
 * Maps a Gson trade-in offer with privately set fields, and derives a fallback price and a price
 * bracket from the mobile trade-in price.
 */
package tradein

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TradeInOffer: UpdatableData() {

    @Expose @SerializedName("marque")
    var brand: String? = null
        private set

    @Expose @SerializedName("modele")
    var model: String? = null
        private set

    // Falls back to 700 when no trade-in price is set
    val priceOrDefault: Int get() = when(mobileTradeInPrice) {
        // Only exactly 0 maps to 700; otherwise the price truncates, so 349.9 gives 349 and -1
        // gives -1.
        0f -> 700
        else -> mobileTradeInPrice.toInt()
    }

    @Expose @SerializedName("imageTerminalUrl")
    var imageTerminalUrl: String? = null
        private set

    @Expose @SerializedName("prixRepriseMobile")
    var mobileTradeInPrice: Float = 0f
        private set

    val priceBracket: String get(){
        return when {
            // -1 must be tested before the less-than checks, or it would land in "<10".
            mobileTradeInPrice == -1f -> "no_data"
            mobileTradeInPrice == 0f -> "0"
            mobileTradeInPrice < 10f -> "<10"
            mobileTradeInPrice < 100f -> "<100"
            else -> ">100"
        }
    }

    companion object
}
