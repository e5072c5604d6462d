/*
 * Hands out banner handlers, keyed by session and banner id and cached until the controller starts
 * again. A handler fetches banner JSON through its web service and turns it into content blocks.
 * It sends an analytics event with the block count and template names when data arrives. Clicks
 * and displays are reported through timed analytics tasks on a network executor. Each time its
 * item flow is collected, the handler first clears its status and stored data. It then asks the
 * privacy SDK whether answers are pending, and loads from the repository only when they are.
 */
package com.welvelia.android.selfcare.data.controller

import android.os.Bundle
import app.account.Line
import app.account.Session
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import app.util2.toStringMap
import content.blocks.ContentBlock
import content.blocks.ContentBlock.BlockHtml
import content.blocks.ContentBlockList
import content.blocks.TextBundle
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.model.PrivacySession
import com.google.gson.Gson
import com.welvelia.android.selfcare.webservice.ArrowWebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.slf4j.LoggerFactory
import privacy.PrivacySdk

class StargetBannerController(application: SelfcareApplication) : BaseController(application) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(StargetBannerController::class.java)
    }

    /**
     * Holds handlers keyed by buildCacheKey. It is emptied in onStart, so handlers live at most
     * until the next start.
     */
    private val cache = HashMap<String, StargetBannerHandler>()

    private fun buildCacheKey(session: Session?, id: String): String {
        // A callbacks number of 0612 and id home give the key 0612_home. Missing callbacks give
        // null_home.
        return "${session?.callbacks?.number}_$id"
    }

    override fun onStart() {
        super.onStart()
        cache.clear()
    }

    fun getBanner(session: Session?, id: String): StargetBannerHandler {
        // Without a session the handler has no line and is not cached, so each call returns a new
        // one.
        if (session == null) {
            return StargetBannerHandler(application, id = id)
        }
        val repo = cache[buildCacheKey(session, id)]

        // On a cache miss the session's account becomes the handler's line, and the new handler is
        // stored under the same key.
        return repo ?: StargetBannerHandler(application, session.account, session, id).also {
            cache[buildCacheKey(session, id)] = it
        }
    }

    class StargetBannerHandler(application: SelfcareApplication,
                               line: Line? = null,
                               holder: Session? = null,
                               id: String) : ParameterRepository<TextBundle, ContentBlockList>(application, line, holder, id) {

        private val bannerId: String = id

        private val timeoutMillis: Long = 5000 /* 5 Seconds */

        private val webService by lazy { createWebService() }

        private val defaultExpirationMs: Long = CacheDurations.defaultExpirationMs()

        private fun createWebService(): ArrowWebService {
            return ArrowWebService(api, app.applicationContext)
        }

        // Resets the state and, when asked, clears the stored data before returning
        private fun resetData(clearStorage: Boolean) {
            resetStatus()
            if (clearStorage) {
                // runBlocking holds the calling thread until removeCache finishes. Inside
                // observeItems that thread comes from Dispatchers.IO.
                runBlocking { removeCache() }
            }
        }

        fun observeItems(param: TextBundle, forceRefresh: Boolean, lineNumber: String): Flow<Resource<ContentBlockList>> {
            return flow {
                // Stored data is cleared at the start of every collection, before the privacy
                // check.
                resetData(true)
                val answers = PrivacySdk.getInstance().getPendingAnswers(PrivacySession(lineNumber))
                // Only a true result leads to observeRepository. Otherwise an empty list is
                // emitted as up to date and no web call is made.
                if (answers) {
                    observeRepository(param, forceRefresh).collect { emit(it) }
                } else {
                    emit(Resource.upToDate(ContentBlockList(emptyList())))
                }
            }.flowOn(Dispatchers.IO)
        }

        fun trackClick(item: ContentBlock) {
            // If getRepository returns null, no tracking task is created.
            getBannerParams()?.run {
                AnalyticsFuture(tracker, "ws_starget_click_v1${label}",
                        buildBundle()) {
                    val start = System.currentTimeMillis()
                    webService.trackClick(subtitle, footer, title, item.blockId, item.campaignId, item.idSollicitation)
                    // The task reports its duration in milliseconds: a start of 1000 and an end of
                    // 1250 give 250.
                    return@AnalyticsFuture (System.currentTimeMillis() - start).toInt()
                }.also { cache.networkIO.execute(it) }
            }
        }

        override fun buildBundle(): Bundle {
            val bundle = super.buildBundle()
            getBannerParams()?.run {
                // The parameter's hint is added under blockId on top of the parent's bundle.
                bundle.putString("blockId", hint)
            }
            return bundle
        }

        fun trackDisplay(item: ContentBlock) {
            getBannerParams()?.run {
                AnalyticsFuture(tracker, "ws_starget_display_v1${label}",
                        buildBundle()) {
                    val start = System.currentTimeMillis()
                    webService.trackDisplay(subtitle, footer, title, item.blockId, item.campaignId, item.idSollicitation)
                    return@AnalyticsFuture (System.currentTimeMillis() - start).toInt()
                }.also { cache.networkIO.execute(it) }
            }
        }

        private fun getBannerParams(): TextBundle? {
            return getRepository()
        }

        override val suffix: String get() {
            // With no parameters the label interpolates as the text null, giving
            // ws_starget_banner_v3null.
            return "ws_starget_banner_v3${getBannerParams()?.label}"

        }

        override suspend fun callWebService(param: TextBundle): String {
            // Arguments go in the order subtitle, footer, title, hint, the same order the tracking
            // calls use before the block identifiers.
            return webService.fetchBanner(param.subtitle, param.footer, param.title, param.hint)
        }

        override val requestName: String get() {
            return "starget"
        }

        override val expirationMs: Long get() {
            return defaultExpirationMs
        }

        override fun fetchData(response: String?): ContentBlockList? {
            // Always returns a list, never null. A null or empty response, or missing parameters,
            // gives an empty list.
            val list = ArrayList<ContentBlock>()
            getBannerParams()?.run {
                if (response != null && response.isNotEmpty()) {
                    try {
                        val array = JSONArray(response)
                        val count = array.length()
                        repeat(count) { index ->
                            val raw = array.optJSONObject(index)
                            // Each array element is read as a BlockHtml, and its html string is
                            // parsed again as a ContentBlock. Elements without a campaignId or
                            // html are skipped.
                            val block: BlockHtml = Gson().fromJson(raw.toString(), BlockHtml::class.java)
                            block.campaignId?.let { campaign ->
                                block.html?.let { html ->
                                    val blockData: ContentBlock = Gson().fromJson(html, ContentBlock::class.java)
                                    // The block id comes from the parameter's hint, not from the
                                    // response.
                                    blockData.blockId = hint
                                    blockData.campaignId = block.campaignId
                                    blockData.idSollicitation = block.idSollicitation
                                    blockData.internalId = bannerId ?: ""
                                    blockData.rawData = block.html
                                    list.add(blockData)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        //Ignore data
                    }
                }

            }

            return ContentBlockList(list)
        }

        override fun onDataReceived(data: ContentBlockList?) {
            val gabarits = StringBuilder()
            data?.stargetList?.forEach {
                // Names are joined with a trailing pipe: two blocks A and B give A|B|. A null name
                // appends null|.
                gabarits.append("${it.gabarit}|")
            }
            // Because every entry appends at least a pipe, this event is sent whenever stargetList
            // has entries.
            if (gabarits.toString().isNotEmpty()) {
                tracker.applyTo(Event.newBuilder().type("data_starget_banner_v3${getBannerParams()?.label}").kvStore(buildBundle().toStringMap())
                        .key("gabarit").value(gabarits.toString())
                )
            }

            // The count event is always sent. Null data or a null list sends the text null as the
            // value.
            tracker.applyTo(Event.newBuilder().type("data_starget_banner_v3${getBannerParams()?.label}").kvStore(buildBundle().toStringMap())
                    .key("nb").value(data?.stargetList?.size.toString())
            )
        }
    }
}
