/*
 * Fetches the multipack offer data for the current line and turns it into a MultiPackLinesList for
 * the cache. fetchRemote gets the raw response by sending the line's valid token through the
 * datasource. fetchData parses such a string with Gson and a custom deserializer, keeping only
 * lines that have both a reference and a current offer.
 */
package multipack

import app.data.PasswordResetService
import app.resources.SelfcareApplication
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.CacheDurations
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.multipack.MultiPackResponseDeserializer
import com.welvelia.android.selfcare.webservice.WebServiceException
import multipack2.MultipackDataModel
import multipack2.MultipackGroup
import multipack2.MultipackLineRole

class MultiPackFetcher(
    private val datasource: PasswordResetService,
    application: SelfcareApplication
) : CachedDataController<MultiPackLinesList>(application) {

    override val requestName: String
        get() = "multipack"
    override val suffix: String
        get() = "ws_offre_multipack"

    /**
     * Read once at construction, so expirationMs returns the same value for the whole life of this
     * object.
     */
    private val updatedAt = CacheDurations.defaultExpirationMs()

    override val expirationMs: Long
        get() = updatedAt

    // CachedDataController

    override suspend fun fetchRemote(): String? {
        val session = line.validToken
        // A non-null result that is not a String makes this cast throw ClassCastException.
        return datasource.requestReset(session) as String?
    }

    @Throws(WebServiceException::class)
    override fun fetchData(data: String?): MultiPackLinesList {

        // A null payload is reported as a WebServiceException rather than being turned into an
        // empty list.
        if (data == null) {
            throw WebServiceException(3, "(null)")
        }

        val gson = GsonBuilder().registerTypeAdapter(
            MultipackDataModel::class.java,
            MultiPackResponseDeserializer()
        ).create()
        // rawData keeps the original response string on the parsed model.
        val result = gson.fromJson(data, MultipackDataModel::class.java)
            .also { it.rawData = data }
        val groupFields = result.data?.groupBefore

        // Only a WithMultipackGroup produces lines; any other group, a missing data or
        // groupBefore, or a null linesBefore gives an empty list. Three entries where one lacks
        // currentOffer give two lines. hasFuturOffer is true when either a future offer or a
        // future role is present.
        val group: List<MultiPackLine> = if (groupFields is MultipackGroup.WithMultipackGroup){
            groupFields.linesBefore?.map {
                if (it.lineReference != null && it.currentOffer != null) {
                    MultiPackLine(
                        it.lineReference!!,
                        MultipackLineRole.fromId(it.currentLineRole),
                        it.currentOffer!!,
                        it.futurOffer != null || it.futurLineRole != null
                    )
                } else {
                    null
                }
            }?.filterNotNull() ?: listOf()
        } else {
            listOf()
        }

        return MultiPackLinesList(group)
    }
}
