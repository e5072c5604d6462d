/*
 * Holds one option's details as decoded by kotlinx.serialization and converts them into an
 * OptionDetails. Conversion yields null when any of four required fields is missing; otherwise it
 * copies the fields across and converts nested status, activation status and price through their
 * own toInternalModel calls.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.welvelia.android.selfcare.data.repository.parc.model.OptionActivationStatusData
import com.welvelia.android.selfcare.data.repository.parc.model.OptionStatusData

/**
 * Every property defaults to null, so absent keys decode to null instead of failing; picUrl,
 * multisurf and description are read into differently named properties.
 */
@Serializable
data class OptionDetailsData(
        val id: String? = null,
        val code: String? = null,
        val name: String? = null,
        val shortDescription: String? = null,
        @SerialName("picUrl") val pictureUrl: String? = null,
        val beginDate: String? = null,
        val endDate: String? = null,
        val status: OptionStatusData? = null,       // todo parc data dto ?
        val commitmentLabel: String? = null,
        val included: Boolean? = null,
        val cancellable: Boolean? = null,
        val cancellationUrl: String? = null,
        val activationStatus: OptionActivationStatusData? = null, // todo parc data dto ?
        val activationUrl: String? = null,
        @SerialName("multisurf") val multiSurf: Boolean? = null,
        @SerialName("description") val descriptionHtml: String? = null,
        val price: PriceData? = null,
) {
    /**
     * For example, a record with everything set except status still returns null, so callers must
     * handle null.
     */
    fun toInternalModel(): OptionDetails? {

        // After this check the compiler smart-casts these properties as non-null, which is why
        // status.toInternalModel() needs no safe call.
        if(id == null || code == null || name == null || status == null){
            return null
        } else {
            // Arguments are positional, so their order must match the OptionDetails constructor.
            // Dates pass through as raw strings, and nested optional values become null when
            // absent.
            return OptionDetails(
                id,
                code,
                name,
                shortDescription,
                pictureUrl,
                beginDate,           // todo parse string ?
                endDate,            // todo parse string ?
                status.toInternalModel(),
                commitmentLabel,
                included,
                cancellable,
                cancellationUrl,
                activationStatus?.toInternalModel(),
                activationUrl,
                multiSurf,
                descriptionHtml,
                price?.toInternalModel(),
            )
        }

    }
}
