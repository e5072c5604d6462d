/*
 * Hands out one terminal-info loader per session, registers each new one with addRepositories and
 * drops them all when the controller starts again. Each loader fetches the line's terminal info as
 * raw JSON and parses it with Gson into a TradeInOffer that keeps its raw text. On receipt it
 * sends two tracker events about the terminal image and the trade-in price.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import com.google.gson.Gson
import com.welvelia.android.selfcare.webservice.InfoTerminalWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import org.slf4j.LoggerFactory
import tradein.TradeInOffer

class TerminalInfoController(application: SelfcareApplication) : BaseController(application) {

    private val loaders: MutableMap<Session, TerminalInfoLoader> = hashMapOf()

    override fun onStart() {
        super.onStart()
        loaders.clear()
    }

    /**
     * A null session gets a fresh loader on each call, neither cached nor registered.
     */
    fun loaderFor(session: Session?): TerminalInfoLoader {
        if(session == null) {
            return TerminalInfoLoader(application)
        }
        // Reuse depends on Session's equals and hashCode as a map key.
        return loaders.getOrPut(session) {
            TerminalInfoLoader(application, session.account, session)
                .also { addRepositories(it) }

        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(TerminalInfoController::class.java)
    }

    class TerminalInfoLoader(application: SelfcareApplication, line: Line? = null, session: Session? = null) : CachedDataController<TradeInOffer>(application, line, session) {

        private val webService: InfoTerminalWebService by lazy {
            InfoTerminalWebService(api, app.applicationContext)
        }

        override val suffix: String = "ws_selfcare_infos_terminal_v2"

        /**
         * A null response becomes a WebServiceException, so callers see a failure, not empty data.
         */
        override suspend fun fetchRemote() : String {

            val lineNumber = line.validToken
            val response = webService.getTerminalInfo(lineNumber)
            if(response == null) {

                throw WebServiceException(3, "(null)")
            }

            return response

        }

        override fun onDataReceived(data: TradeInOffer?) {
            publishEvents(data as TradeInOffer?)
        }

        /**
         * Both events share one type. The first says whether an image URL is present as "true" or
         * "false". The second carries the price bracket and the trade-in price as text, which
         * reads "null" when data is null.
         */
        fun publishEvents(data: TradeInOffer?) {
            tracker.applyTo(
                Event.newBuilder()
                    .type("data_selfcare_infos_terminal_v2")
                    .key("image_url")
                    .value(if(data?.imageTerminalUrl.isNullOrEmpty()) "false" else "true")
                    .addToKvStore("image", data?.imageTerminalUrl)
            )
            tracker.applyTo(
                Event.newBuilder()
                    .type("data_selfcare_infos_terminal_v2")
                    .key("reprise")
                    .value(data?.priceBracket)
                    .addToKvStore("reprise", data?.mobileTradeInPrice.toString() )
            )
        }

        /**
         * Gson returns null for null or empty input, giving a null result. Otherwise the raw text
         * is kept on the parsed object.
         */
        override fun fetchData(rawData: String?): TradeInOffer? {
            val data = Gson().fromJson(rawData, TradeInOffer::class.java)
            data?.rawData = rawData
            return data
        }

        override val requestName: String get() {
            return "info_mobile"
        }
    }
}
