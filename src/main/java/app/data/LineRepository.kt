/*
 * Suspending calls on lines: subscriptions, one line by number, creation, update and deletion from
 * TransfertLigneParams, pseudo-line updates and a line's details.
 */
package app.data

import com.welvelia.android.selfcare.data.datasource.PseudoLinesData
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitResponseData
import com.welvelia.android.selfcare.webservice.WebServiceException

interface LineRepository {
    /**
     * fetchSubscriptions and fetchLineByNumber declare no WebServiceException to Java callers, and
     * fetchLineByNumber returns nothing.
     */
    suspend fun fetchSubscriptions(): String?

    suspend fun fetchLineByNumber(number: String)

    /**
     * Of the TransfertLigneParams calls, only createLine promises a non-null answer; update and
     * delete may return null.
     */
    @Throws(WebServiceException::class)
    suspend fun updateLine(params: TransfertLigneParams): String?

    @Throws(WebServiceException::class)
    suspend fun createLine(params: TransfertLigneParams): String

    @Throws(WebServiceException::class)
    suspend fun fetchAllLines(): String?

    @Throws(WebServiceException::class)
    suspend fun updatePseudoLines(data: PseudoLinesData): CockpitResponseData?

    @Throws(WebServiceException::class)
    suspend fun deleteLine(params: TransfertLigneParams): String?

    @Throws(WebServiceException::class)
    suspend fun fetchLineDetails(number: String): CockpitResponseData?
}
