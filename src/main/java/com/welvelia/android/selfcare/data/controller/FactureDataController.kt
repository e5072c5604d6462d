/*
 * Loads, caches and tracks invoice data for mobile and fixed lines, and downloads an invoice PDF.
 * The outer controller holds one default mobile controller and one default fixed controller, plus
 * a map from Session to controllers that controllerFor builds on demand from the session's line
 * type. Each per-line controller's load posts a fetching state. It then queues a background task
 * that calls the web service with a retry delay of 6, 12, 18 or 24, chosen from a counter that a
 * forced refresh raises to at most 4 and onStop resets to 1. The response is parsed with
 * FactureConsultationDeserializer, saved and posted as up to date, or the task's onError posts an
 * error. FacturePdfDownloadTask, scheduled by downloadFacturePdf, finds the invoice in the default
 * controllers' data, then either reuses a local PDF or downloads and saves one.
 */
package com.welvelia.android.selfcare.data.controller

import android.os.Bundle
import accounts.AccountFormatter
import accounts.PdfFiles
import androidx.lifecycle.MutableLiveData
import app.account.Line
import app.account.ProductInfo
import app.account.Session
import app.account.UpdatableData
import app.billing.CustomerAccount
import app.billing.Financing
import app.billing.Invoice
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.request.BundledAnalyticsTask
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.task.Cancellable
import app.activation5.LineType
import com.dalrera.android.services.common.api.data.Event
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.welvelia.android.selfcare.webservice.FixedLineWebService
import com.welvelia.android.selfcare.webservice.MobileInvoiceWebService
import java.lang.reflect.Type
import java.util.concurrent.Callable
import kotlin.math.min
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory
import errors.ApiException

class FactureDataController (anApplication: SelfcareApplication) : BaseController(anApplication) {
    
    /**
     * Per-session controllers built by controllerFor. onStart empties this map, so the next call
     * for any session builds a fresh controller.
     */
    private val controllersByFacture : MutableMap<Session, BaseFactureController> = mutableMapOf()
    /**
     * Default controllers built with no account or session. The mobile one serves null sessions
     * and unknown line types, and the PDF lookups below read both of them.
     */
    private val mobileController : MobileFactureController = MobileFactureController(application)
    private val fixeController : FixeFactureController = FixeFactureController(application)

    init {
        // Both default controllers are registered as repositories at construction. Per-session
        // ones are registered later, in controllerFor.
        addRepositories(mobileController, fixeController)
    }

    override fun onStop() {
        super.onStop()
        // Stopping also runs onStart after super.onStop, so the per-session map is cleared on stop
        // as well as on start.
        onStart()
    }

    override fun onStart() {
        super.onStart()
        controllersByFacture.clear()
    }

    /**
     * The callback's onStart is called with the params before the task is queued, so the caller is
     * told of the start even if the task runs late. The returned task lets the caller cancel it.
     */
    fun downloadFacturePdf(priority : Int, typeFacture: Int, idOrName : String?, documentName : String?, callback : DataCallback?, vararg params : Any?) : Cancellable {
        callback?.onStart(null, params)
        val cancellable : FacturePdfDownloadTask = FacturePdfDownloadTask(documentName, callback, params, idOrName, typeFacture,this,application)
        // Submitted with the caller's priority. The task reads invoices through the default
        // controllers, not through any controller from controllerFor.
        application.jobScheduler.submit(cancellable, priority, 2)
        return cancellable
    }

    /**
     * Returns a controller for the session, reusing one from the map when present. Example: the
     * first call for a fixed-line session builds a FixeFactureController, and later calls return
     * that same instance until onStart clears the map.
     */
    fun controllerFor(facture: Session?) : BaseFactureController {
        if (facture == null) {
            // A null session gets the shared mobile controller, and nothing is put in the map.
            return mobileController
        }
        var controller = controllersByFacture.get(facture)
        if (controller == null) {
            // MobileLine and FixedLine build a new controller bound to the session's account and
            // the session. Any other type, including null callbacks, maps to the shared mobile
            // controller.
            when (facture.callbacks?.lineType) {
                is LineType.MobileLine -> controller = MobileFactureController(application, facture.account, facture)
                is LineType.FixedLine -> controller = FixeFactureController(application, facture.account, facture)
                else -> controller = mobileController
            }
            // Even the shared mobile controller is stored under the session and passed to
            // addRepositories again.
            controllersByFacture.put(facture, controller)
            addRepositories(controller)
        }
        return controller
    }


    /**
     * Adds a load entry point and a retry counter contract on top of
     * CachedDataController<CustomerAccount>. webServiceName is handed on to the parent
     * constructor.
     */
    abstract class BaseFactureController(application: SelfcareApplication, account: Line?, facture: Session?, private val webServiceName: String?)
        : CachedDataController<CustomerAccount>(application, account, facture, webServiceName) {

        /**
         * Lazy, so the service is built on first use from the controller's api and application
         * context, not during construction.
         */
        protected val mobileService: MobileInvoiceWebService by lazy { createMobileService(this) }

        companion object {
            private fun createMobileService(controller: BaseFactureController): MobileInvoiceWebService {
                return MobileInvoiceWebService(controller.api, controller.app.applicationContext)
            }
        }

        /**
         * Returns a LiveData that starts with a fetching state and later receives either the
         * loaded account or an error.
         */
        abstract fun load(forceRefresh: Boolean): MutableLiveData<Resource<CustomerAccount>>

        /** Retourne la valeur courante du compteur de retry (1 = 1er appel). */
        abstract fun getRetryCount() : Int
        /** Retourne le délai transmis au web service pour l'appel courant (6, 12, 18 ou 24). */
        abstract fun getRetryDelay() : Int
    }

    /**
     * Contrôleur de chargement/cache des factures d'une ligne mobile.
     * Gère la logique de retry (augmentation du délai transmis au web service à chaque tentative)
     * et l'enregistrement des données reçues.
     */
    class MobileFactureController(application: SelfcareApplication, account: Line? = null, facture: Session? = null)
        : BaseFactureController(application, account, facture, null) {

        companion object {
            private val LOGGER = LoggerFactory.getLogger(MobileFactureController::class.java)

            /**
             * Exécuté dans un thread background via [MobileFactureController.MobileLoadTask].
             * Appelle le web service mobile, désérialise la réponse et publie le résultat dans [liveData].
             * Retourne le temps en millisecondes.
             */
            private fun loadMobileFacture(controller: MobileFactureController, retryDelay: Int, liveData: MutableLiveData<Resource<CustomerAccount>>): Int {
                // Lives in the companion, so the controller is passed in explicitly. It runs on
                // the network executor through the Callable built in load.
                val line = controller.line
                val start = System.currentTimeMillis()

                // retryDelay is the value captured in load, not read again here. A null body makes
                // Gson return null, so null is then saved and posted as up to date.
                val body = controller.mobileService.getConsumptionDetails(line.validToken, retryDelay)
                // A new Gson is built for each call, with the custom deserializer registered for
                // CustomerAccount.
                val gsonBuilder: Gson = GsonBuilder().registerTypeAdapter(CustomerAccount::class.java, FactureConsultationDeserializer()).create()
                val customerAccount: CustomerAccount? = gsonBuilder.fromJson<CustomerAccount>(body, CustomerAccount::class.java)

                // The end time is taken before saving and posting, so the returned duration covers
                // only the web service call and the parsing.
                val end = System.currentTimeMillis()
                controller.saveData(customerAccount)
                // postValue is used because this runs off the main thread, where LiveData.setValue
                // is not allowed.
                liveData.postValue(Resource.upToDate(customerAccount))
                // The elapsed milliseconds are narrowed from Long to Int. This value becomes the
                // result of the Callable.
                return (end - start).toInt()
            }
        }

        /**
         * Kept between 1 and 4 by increaseRetry and onStop, and independent of the fixed
         * controller's counter.
         */
        private var retryCount = 1
        /**
         * The expiration is read once, when the controller is built, and expirationMs returns that
         * stored value.
         */
        private val timeoutMillis : Long = CacheDurations.mobileFactureExpirationMs()



        /**
         * Adds the current delay to the analytics bundle as "duration". Example: retryCount 2
         * gives "12". In load this runs after increaseRetry, so the bundle matches the delay that
         * is sent.
         */
        override fun buildBundle(): Bundle {
            val b = super.buildBundle()
            b.putString("duration", getRetryDelay().toString())
            return b
        }

        override val suffix: String get() {
            return "ws_facture_mobile_get_v2.5"
        }

        override val requestName: String get() {
            return "facture_consult"
        }

        override val expirationMs: Long get() {
            return timeoutMillis
        }

        /**
         * Appelle le web service mobile et retourne la réponse brute en String.
         * @throws ApiException avec le code 3 si la réponse est null.
         */
        override suspend fun fetchRemote(): String {
            val line = this.line
            // Uses the current delay without changing the counter. A null response becomes
            // ApiException(3).
            return mobileService.getConsumptionDetails(line.validToken, getRetryDelay()) ?: throw ApiException(3)
        }

        /**
         * Tracking analytique de la réponse reçue.
         */
        override fun onDataReceived(data: CustomerAccount?) {
            // Each received account is passed to trackFacture, which sends nothing when the
            // account is null.
            trackFacture(data)
        }

        override fun onStop() {
            super.onStop()
            retryCount = 1 // On remet le compteur de tentatives de retry à 1
        }

        override fun getRetryCount(): Int {
            return retryCount
        }

        /**
         * Maps each attempt to a delay 6 larger than the one before. The else branch covers
         * counter values outside 1 to 4.
         */
        override fun getRetryDelay(): Int {
            return when (getRetryCount()) {
                1 -> 6
                2 -> 12
                3 -> 18
                4 -> 24
                else -> 6
            }
        }

        private fun increaseRetry() {
            // Capped at 4. Repeated forced refreshes give counters 2, 3, 4, 4 and delays 12, 18,
            // 24, 24.
            retryCount = min(getRetryCount() + 1, 4) // On augmente le nombre de retry
        }

        /**
         * Charge les factures mobiles en déclenchant un MobileLoadTask en background thread.
         * Si [forceRefresh] est true, le nombre de tentatives est augmenté avant l'appel.
         * @Return Un LiveData contenant le Resource de la requête
         */
        override fun load(forceRefresh: Boolean): MutableLiveData<Resource<CustomerAccount>> {
            val liveData: MutableLiveData<Resource<CustomerAccount>> = MutableLiveData<Resource<CustomerAccount>>()
            // Set with setValue, so load must be called on the main thread, and observers see
            // fetching before the background task posts anything.
            liveData.value = Resource.fetching()
            // Only a forced refresh raises the counter, so a plain load reuses the last delay.
            if (forceRefresh) {
                // En cas de rafraîchissement forcé des données, on augmente le nombre de tentatives
                increaseRetry()
            }
            // The delay is captured before the task is queued, so later counter changes do not
            // affect this request.
            val timeout = getRetryDelay()
            // The task runs on the cache's networkIO executor. Success is posted by
            // loadMobileFacture and failure by MobileLoadTask.onError.
            cache.networkIO.execute(MobileLoadTask(liveData, app, buildBundle(), Callable({ loadMobileFacture(this, timeout, liveData)})))
            return liveData
        }

        /**
         * Sends five statistics under the same event name. Booleans and the count are sent as
         * strings through concatenation, for example "true" or "3".
         */
        fun trackFacture(customerAccount: CustomerAccount?) {
            if (customerAccount != null) {
                app.sendStatistic("data_facture_mobile_get_v2.5", "fdp", "" + customerAccount.hasPaymentFacility())
                app.sendStatistic("data_facture_mobile_get_v2.5", "location", "" + customerAccount.hasLocation())
                app.sendStatistic("data_facture_mobile_get_v2.5", "financement", "" + customerAccount.hasFinancings())
                app.sendStatistic("data_facture_mobile_get_v2.5", "nb", "" + customerAccount.invoices.size)
                app.sendStatistic("data_facture_mobile_get_v2.5", "nbPositiveValeurReporte", "" + customerAccount.countInvoicesWithCarriedValue())
            }
        }

        /**
         * Any exception during parsing is reported as a "(malformed)" event carrying the
         * exception, and null is returned instead of throwing.
         */
        override fun fetchData(body: String?) : CustomerAccount? {
            val gsonBuilder: Gson = GsonBuilder().registerTypeAdapter(CustomerAccount::class.java, FactureConsultationDeserializer()).create()
            return try {
                gsonBuilder.fromJson(body, CustomerAccount::class.java)
            } catch (e: Exception) {
                tracker.applyTo(Event.newBuilder().type("data_facture_mobile_get_v2.5").key("(malformed)").addToKvStore(e))
                null
            }
        }

        /**
         * Future background exécutant le chargement des factures mobiles.
         * Utilise [AnalyticsFuture] pour tracker la durée de la requête.
         */
        class MobileLoadTask(private val liveData: MutableLiveData<Resource<CustomerAccount>>, application: SelfcareApplication, bundle: Bundle, callable: Callable<Int>)
            : AnalyticsFuture<Int>(application, "ws_facture_mobile_get_v2.5", bundle, callable) {

            /**
             * The failure result is forwarded to onError as a Throwable.
             */
            override fun onFailure(result: Any?) {
                onError(result as Throwable)
            }

            override fun onError(e: Throwable) {
                // super.onError runs first, and then an error resource with no data and the
                // exception is posted to the caller's LiveData.
                super.onError(e)
                val result: Resource<CustomerAccount> = Resource.error(null, e)
                liveData.postValue(result)
            }

            /**
             * Posts nothing, because loadMobileFacture has already posted the up-to-date resource
             * before the Callable returns.
             */
            override fun onSuccess() {
                super.onSuccess()
            }
        }

    }

    /**
     * Contrôleur de chargement/cache des factures d'une ligne fixe.
     * Même logique que [MobileFactureController], avec un compteur de retry distinct.
     * Inclut une facilité de paiement synthétique si présente.
     */
    class FixeFactureController(application: SelfcareApplication, account: Line? = null, facture: Session? = null) : BaseFactureController(application, account, facture, null) {

        /**
         * Built lazily on first use from the controller's api and application context, like the
         * mobile service.
         */
        private val webService: FixedLineWebService by lazy { createWebService(this) }

        /**
         * Sends three statistics, without the location and financing ones the mobile controller
         * sends.
         */
        fun trackFacture(customerAccount: CustomerAccount?) {
            if (customerAccount != null) {
                app.sendStatistic("data_facture_fixe_get_v2", "fdp", "" + customerAccount.hasPaymentFacility())
                app.sendStatistic("data_facture_fixe_get_v2", "nb", "" + customerAccount.invoices.size)
                app.sendStatistic("data_facture_fixe_get_v2", "nbPositiveValeurReporte", "" + customerAccount.countInvoicesWithCarriedValue())
            }
        }

        private var retryCount = 1
        /**
         * Read once at construction from the fixed-line expiration.
         */
        private val timeoutMillis : Long = CacheDurations.fixeFactureExpirationMs()

        companion object {
            protected val LOGGER = LoggerFactory.getLogger(FixeFactureController::class.java)

            private fun createWebService(controller: FixeFactureController) : FixedLineWebService {
                return FixedLineWebService(controller.api, controller.app.applicationContext)
            }

            /**
             * Exécuté dans un thread background via [FixeFactureController.FixeLoadTask].
             * Appelle le web service fixe, désérialise la réponse et publie le résultat dans [data].
             * Retourne le temps en millisecondes.
             */
            private fun loadFixeFacture(controller: FixeFactureController, retryDelay: Int, data: MutableLiveData<Resource<CustomerAccount>>) : Int {
                // Same steps as loadMobileFacture, but through FixedLineWebService.getFactures.
                // The returned milliseconds measure only the call and the parsing.
                val line = controller.line
                val start = System.currentTimeMillis()

                val body = controller.webService.getFactures(line.validToken, retryDelay)
                val gsonBuilder: Gson = GsonBuilder().registerTypeAdapter(CustomerAccount::class.java, FactureConsultationDeserializer()).create()
                val customerAccount: CustomerAccount? = gsonBuilder.fromJson<CustomerAccount>(body, CustomerAccount::class.java)

                val end = System.currentTimeMillis()
                controller.saveData(customerAccount)
                data.postValue(Resource.upToDate(customerAccount))
                return (end - start).toInt()
            }
        }

        override val suffix: String get() {
            return "ws_facture_fixe_get_v2"
        }

        override val requestName: String get() {
            return "facture_consult_fixe"
        }

        override val expirationMs: Long get() {
            return timeoutMillis
        }

        /**
         * Appelle le web service fixe et retourne la réponse brute en String.
         * @throws ApiException avec le code 3 si la réponse est null.
         */
        override suspend fun fetchRemote(): String {
            val line = this.line
            // A null response becomes ApiException(3). The delay comes from this controller's own
            // counter.
            return webService.getFactures(line.validToken, getRetryDelay()) ?: throw ApiException(3)
        }


        /**
         * Adds "duration" from the fixed counter, so the bundle matches the delay used by load.
         */
        override fun buildBundle(): Bundle {
            val b = super.buildBundle()
            b.putString("duration", getRetryDelay().toString())
            return b
        }

        override fun onStop() {
            super.onStop()
            retryCount = 1 // On remet le compteur de tentatives de retry à 1
        }

        override fun getRetryCount(): Int {
            return retryCount
        }

        /**
         * Same table as the mobile controller: counters 1 to 4 map to 6, 12, 18, 24, and anything
         * else maps to 6.
         */
        override fun getRetryDelay(): Int {
            return when (getRetryCount()) {
                1 -> 6
                2 -> 12
                3 -> 18
                4 -> 24
                else -> 6
            }
        }

        private fun increaseRetry() {
            // Capped at 4. Only a forced refresh in load calls this.
            retryCount = min(getRetryCount() + 1, 4) // On augmente le nombre de retry
        }

        /**
         * Charge les factures fixes avec la même logique de retry que [MobileFactureController].
         */
        override fun load(forceRefresh: Boolean): MutableLiveData<Resource<CustomerAccount>> {
            val liveData: MutableLiveData<Resource<CustomerAccount>> = MutableLiveData<Resource<CustomerAccount>>()
            liveData.value = Resource.fetching()
            if (forceRefresh) {
                // En cas de rafraîchissement forcé des données, on augmente le nombre de tentatives
                increaseRetry()
            }
            // The delay is captured before the task is queued on networkIO, so the request uses
            // the value set here.
            val timeout = getRetryDelay()
            cache.networkIO.execute(FixeLoadTask(liveData, app, buildBundle(), Callable({ loadFixeFacture(this, timeout, liveData)})))
            return liveData
        }

        /**
         * On a parsing exception, a "(malformed)" event for the fixed service is reported and null
         * is returned.
         */
        override fun fetchData(body: String?) : CustomerAccount? {
            val gsonBuilder : Gson = GsonBuilder().registerTypeAdapter(CustomerAccount::class.java, FactureConsultationDeserializer()).create()
            return try {
                gsonBuilder.fromJson(body, CustomerAccount::class.java)
            } catch (e : Exception) {
                tracker.applyTo(Event.newBuilder().type("data_facture_fixe_get_v2").key("(malformed)").addToKvStore(e))
                null
            }
        }

        /**
         * Future background exécutant le chargement des factures fixes.
         */
        class FixeLoadTask(private val liveData: MutableLiveData<Resource<CustomerAccount>>, application: SelfcareApplication, bundle: Bundle, callable: Callable<Int>)
            : AnalyticsFuture<Int>(application, "ws_facture_fixe_get_v2", bundle, callable) {

            override fun onFailure(result: Any?) {
                // The failure result is forwarded to onError as a Throwable.
                onError(result as Throwable)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // An error resource with no data and the exception is posted after super.onError.
                val result: Resource<CustomerAccount> = Resource.error(null, e)
                liveData.postValue(result)
            }

            override fun onSuccess() {
                super.onSuccess()
            }
        }

        /**
         * Received accounts are tracked. Null accounts are skipped inside trackFacture.
         */
        override fun onDataReceived(data: CustomerAccount?) {
            trackFacture(data)
        }

        /**
         * Vérifie la présence d'une facilité de paiement et l'absence de 'financings', ajoute un financement synthétique.
         */
        fun addPaymentFacility(customerAccount: CustomerAccount?) {
            // Acts only when the account is non-null, has a payment facility and has no
            // financings.
            customerAccount?.let {
                if (it.hasPaymentFacility() && !it.hasFinancings()) {
                    val synthetic = Financing()
                    synthetic.financingType = "FacilitPaiement"
                    // The title comes from a string resource, and the text comes from the payment
                    // facility's own text.
                    synthetic.title = app.getString(ResourceIds.loading_facture_confirm)
                    val label = it.paymentFacility.text
                    synthetic.text = label
                    // The financings list is replaced with a single synthetic entry. The condition
                    // above means no existing financing is dropped.
                    it.financings = listOf(synthetic)
                }
            }
        }

        override fun onDataUpdated(data: CustomerAccount?) {
            // Every data update passes through addPaymentFacility, so updated fixed accounts carry
            // the synthetic financing when the condition holds.
            addPaymentFacility(data)
        }

    }

    /**
     * Tâche de téléchargement du PDF d'une facture.
     * Cherche d'abord un fichier local via [PdfFiles.findExistingPdf].
     * Sinon, construit l'URL du PDF avec le WebService approprié puis télécharge le PDF:
     *  - Fixe (typeFacture 3 ou 4) => URL construite par [FixedLineWebService]
     *  - Autres types => URL construite par [MobileInvoiceWebService]
     * Le téléchargement passe toujours par [MobileInvoiceWebService].
     */
    class FacturePdfDownloadTask(name : String?, callback: DataCallback?, params: Array<out Any?>, private val idOrName: String?, private val typeFacture: Int, private val controller: FactureDataController, application: SelfcareApplication) : BundledAnalyticsTask(application, name, null, null, callback, params) {

        /**
         * Returns true only when a PDF file is found locally or is downloaded and saved. Any
         * missing invoice, session, token, body or saved file ends in false.
         */
        override fun execute(): Boolean {
            // With an id, the invoice is looked up by number. Without one, the first invoice is
            // used. Type 3 or 4 reads the fixed data, and any other type reads the mobile data.
            // runBlocking blocks this task's thread until the suspend call returns.
            val facture: Invoice? = if (idOrName != null) {
                when (typeFacture) {
                    3, 4 -> runBlocking { controller.findFixeFactureById(idOrName) }
                    else -> runBlocking { controller.findMobileFactureById(idOrName) }
                }
            } else {
                when (typeFacture) {
                    3, 4 -> runBlocking { controller.fetchFixeLatest() }
                    else -> runBlocking { controller.fetchMobileLatest() }
                }
            }
            // The invoice number used below is the ProductInfo identifier. When there is no
            // invoice or no identifier, the task returns false.
            val productInfo = facture?.let { ProductInfo(it, controller.application) }
            val invoiceNumber = productInfo?.identifier
            if (productInfo != null && invoiceNumber != null) {
                // Needs a current session. A blank token ends the task with false before any URL
                // is built.
                val session = controller.preferences.sessionStore.current() ?: return false
                val token = session.account.validToken!!
                if (token.isBlank()) {
                    return false
                }
                val url: String
                val name: String?
                when (typeFacture) {
                    3, 4 -> {
                        // With the feature flag on, which is the default, typeFacture is passed to
                        // the URL builder. Otherwise -1 is passed. The built URL is asserted
                        // non-null.
                        url = (if (controller.preferences.configurationDataController.isFeatureEnabled("firebase_feature_fac_synthese_fixe", true)) {
                            FixedLineWebService(controller.httpClient, controller.application.applicationContext).buildFactureUrl(invoiceNumber, typeFacture, token)
                        } else {
                            FixedLineWebService(controller.httpClient, controller.application.applicationContext).buildFactureUrl(invoiceNumber, -1, token)
                        })!!
                        // The fixed file name uses displayedLogin. The mobile branch uses login,
                        // or an empty string when login is null.
                        name = AccountFormatter.buildDocumentName(session.account.displayedLogin, productInfo, typeFacture)
                    }
                    else -> {
                        url = MobileInvoiceWebService(controller.httpClient, controller.application.applicationContext).buildInvoiceUrl(invoiceNumber, typeFacture, token)
                        name = AccountFormatter.buildDocumentName(session.account.login ?: "", productInfo, typeFacture)
                    }
                }
                // A PDF already stored under the same name is reused as the result, eventName is
                // cleared, and nothing is downloaded.
                val existing = PdfFiles.findExistingPdf(controller.application, name)
                if (existing != null) {
                    result = existing
                    eventName = null
                    return result != null
                }
                // The start and end times surround only the download.
                startTime = System.currentTimeMillis()
                // The download always goes through MobileInvoiceWebService, even when the URL was
                // built for a fixed line.
                val body = MobileInvoiceWebService(controller.httpClient, controller.application.applicationContext).downloadInvoicePdf(url)
                endTime = System.currentTimeMillis()
                if (body == null) {
                    return false
                }
                // A non-null saved file returns true. Otherwise control falls through to the final
                // false.
                result = PdfFiles.savePdf(controller.application.applicationContext, name, body)
                if (result != null) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Désérialise la réponse à partir de l'élément "reponse" s'il est présent, sinon de l'objet racine.
     */
    public class FactureConsultationDeserializer : JsonDeserializer<CustomerAccount> {

        /**
         * The root must be a JSON object, because asJsonObject throws for other element types.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomerAccount {
            val reponse: JsonElement = if (json.asJsonObject.has("reponse")) json.asJsonObject.get("reponse") else json.asJsonObject
            // A fresh Gson with no adapters is used instead of the context. Deserializing the same
            // type through the context would call this deserializer again.
            val customerAccount: CustomerAccount = Gson().fromJson(reponse, CustomerAccount::class.java)
            // rawData keeps the JSON of the element actually parsed, so a "reponse" wrapper is not
            // stored.
            customerAccount.rawData = reponse.toString()
            return customerAccount
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(FactureDataController::class.java)
    }

    /**
     * Récupère une facture fixe par son numéro
     */
    private suspend fun findFixeFactureById(idFacture: String?): Invoice? {
        // A null id gives null. Otherwise it takes the first non-null invoice whose invoiceNumber
        // equals the id, from the default fixed controller's data. A missing account or invoice
        // list gives null.
        if (idFacture == null) return null
        val account = fixeController.getData(false)
        return account?.invoices?.firstOrNull { it != null && idFacture == it.invoiceNumber }
    }

    /**
     * Récupère une facture mobile par son numéro
     */
    private suspend fun findMobileFactureById(idFacture: String?): Invoice? {
        // Same lookup as findFixeFactureById, but over the default mobile controller's data.
        if (idFacture == null) return null
        val account = mobileController.getData(false)
        return account?.invoices?.firstOrNull { it != null && idFacture == it.invoiceNumber }
    }

    /**
     * Récupère la dernière facture fixe
     */
    private suspend fun fetchFixeLatest(): Invoice? {
        // The latest fixed invoice is taken to be firstInvoice of the default fixed controller's
        // data, and null when there is no data.
        val customerAccount = fixeController.getData(false)
        return customerAccount?.firstInvoice
    }

    /**
     * Récupère la dernière facture mobile
     */
    private suspend fun fetchMobileLatest(): Invoice? {
        // The latest mobile invoice is taken to be firstInvoice of the default mobile controller's
        // data.
        val customerAccount = mobileController.getData(false)
        return customerAccount?.firstInvoice
    }
}
