/*
 * Wraps CockpitWebService calls for subscriptions, line history, transfers and pseudo updates, and
 * returns response bodies as strings or as decoded CockpitResponseData. Each method gets an API
 * from createApi(), sends the user agent from getUserAgent() except in fetchLineDetails, executes
 * the call and reads the body with "application/json". Blank bodies become null where the return
 * type allows it. Every method turns an IOException into a WebServiceException with code 3 that
 * keeps the cause and message. Other exceptions, such as decoding failures, are not caught here.
 */
package app.data

import app.util2.jsonConfig
import com.welvelia.android.selfcare.data.datasource.PseudoLinesData
import com.welvelia.android.selfcare.data.datasource.TransfertLigneBody
import com.welvelia.android.selfcare.data.datasource.TransfertLigneData
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitResponseData
import com.welvelia.android.selfcare.webservice.CockpitWebService
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException

class CockpitServiceImpl(httpClient: CockpitWebService) : LineRepository {
    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(CockpitServiceImpl::class.java)
    }

    /**
     * The same client is kept for the instance's lifetime, but createApi() is called again for
     * each request.
     */
    private val service = httpClient

    /**
     * ifBlank turns an empty or whitespace-only body, such as "" or "  ", into null, so callers
     * never receive a blank string.
     */
    override suspend fun fetchSubscriptions(): String? {
        try {
            return ResponseBodyParser.readBodyWithType(
                service.createApi().getSummary(service.getUserAgent()).execute(),
                "application/json"
            ).ifBlank { null }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * Executes the deleteLine endpoint for number. The body goes through readBodyWithType and is
     * then discarded, so only a thrown exception tells the caller anything.
     */
    override suspend fun fetchLineByNumber(number: String) {
        try {
            ResponseBodyParser.readBodyWithType(
                service.createApi().deleteLine(number, service.getUserAgent()).execute(),
                "application/json"
            )
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun updateLine(params: TransfertLigneParams): String? {
        try {
            return ResponseBodyParser.readBodyWithType(
                service.createApi().postTransferEligibility(
                    service.getUserAgent(),
                    TransfertLigneBody(
                        TransfertLigneData(
                            params.line,
                            params.crypte
                        )
                    )
                ).execute(),
                "application/json"
            ).ifBlank { null }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun createLine(params: TransfertLigneParams): String {
        try {
            // The create request sends params.reponse and params.miseEnGestion. Update sends neither,
            // and delete sends only managed.
            ResponseBodyParser.checkHttpStatus(
                service.createApi().postTransferResponse(
                    service.getUserAgent(),
                    TransfertLigneBody(
                        TransfertLigneData(
                            params.line,
                            params.crypte,
                            params.reponse
                        ),
                        params.miseEnGestion
                    )
                ).execute()
            )
            // Success is signalled by the empty string; only checkHttpStatus is applied and the
            // response body is never read.
            return ""
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun fetchAllLines(): String? {
        try {
            return ResponseBodyParser.readBodyWithType(
                service.createApi().getHistory(service.getUserAgent()).execute(),
                "application/json"
            ).ifBlank { null }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun updatePseudoLines(data: PseudoLinesData): CockpitResponseData? {
        try {
            return ResponseBodyParser.readBodyWithType(
                service.createApi().postPseudoUpdate(service.getUserAgent(), data)
                    .execute(),
                "application/json"
            ).ifBlank { null }?.let { jsonConfig.decodeFromString<CockpitResponseData?>(it) }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun deleteLine(params: TransfertLigneParams): String? {
        try {
            return ResponseBodyParser.readBodyWithType(
                service.createApi().postTransfer(
                    service.getUserAgent(),
                    TransfertLigneBody(
                        TransfertLigneData(
                            params.line,
                            params.crypte
                        ),
                        params.miseEnGestion
                    )
                ).execute(),
                "application/json"
            ).ifBlank { null }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    override suspend fun fetchLineDetails(number: String): CockpitResponseData? {
        try {
            // Decoding into a nullable type means a body holding a literal JSON null yields null
            // rather than an error. Unlike updatePseudoLines, a blank body goes to the decoder
            // unchanged.
            return jsonConfig.decodeFromString<CockpitResponseData?>(
                ResponseBodyParser.readBodyWithType(
                    service.createApi().getDetachLine(number).execute(),
                    "application/json"
                )
            )
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}
