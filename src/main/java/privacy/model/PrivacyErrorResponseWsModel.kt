package privacy.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represente le model pour recevoir le payload d'erreur du WS
 */
data class PrivacyErrorResponseWsModel(

    @Expose
    @SerializedName("erreur") val privacyErrorWsModel: PrivacyErrorWsModel? = null


)
