/*
 * Wraps account data-source calls in cold flows that first emit a fetching state, then either a
 * decoded model or an error. Each method calls one AccountRepository method, records the outcome
 * through manageStat with its own AnalyticsEvent, decodes the JSON body with the shared
 * jsonConfig, and keeps the raw string on the model as rawData. The login fetch also sends tracker
 * events about the returned logins and checks whether the selected line's login is among the
 * removed ones. Nothing runs until a flow is collected, and each new collection repeats the remote
 * call.
 */
package vinci2

import accounts.ProductTypes
import app.account.UpdatableData
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.BaseStatController
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.data.repository.vinci.transformation.model.login.VinciTransformLoginDataModel
import com.welvelia.android.selfcare.data.repository.vinci.transformation.model.rescue.VinciTransformRescueDataModel
import com.welvelia.android.selfcare.data.repository.vinci.transformation.model.transformation.VinciTransformationDataModel
import com.welvelia.android.selfcare.data.repository.vinci.transformation.model.verify.VinciVerifyEligibilityDataModel
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.data.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.login2.VinciTransformLogin
import app.navigation2.Resource
import app.resources.SelfcareApplication
import analytics.AnalyticsEvent
import app.util2.jsonConfig
import app.eligibility.VinciEligibility
import app.transform.VinciTransformRescue
import rescue.VinciTransformation

class VinciTransformRepository(private val datasource: AccountRepository, application: SelfcareApplication) : BaseStatController<UpdatableData>(application){

    fun fetchTransformation() : Flow<Resource<VinciTransformation>> = flow<Resource<VinciTransformation>> {
        // Fetching is emitted before the call so collectors can show a loading state. Any
        // exception after it, including a decoding failure, ends in the catch block as an error
        // resource.
        emit(Resource.fetching())
        val event = AnalyticsEvent("ws_vinci_transfo_v1")
        try {
            val response = datasource.logout()
            // The stat is recorded as soon as the call returns, whether the body is null or not,
            // and before any decoding happens.
            manageStat(null, event)
            response?.let {
                val decoder = jsonConfig
                // This body is wrapped in Response, so the model is read from its response field.
                // The email, mobile and eligibility calls decode their models directly, without
                // the wrapper.
                val parsedResponse = decoder.decodeFromString(Response.serializer(VinciTransformationDataModel.serializer()), response)
                val data = parsedResponse.response.toInternalModel()
                data.rawData = it
                emit(Resource.upToDate(data))
            } ?: run {
                // A null body becomes an error rather than an empty success, so upToDate is only
                // ever emitted with a decoded model.
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        }
        catch (error : Exception){
            manageStat(error ,event)
            emit(Resource.errorFrom(error))
        }

    }

    fun fetchTransformationByEmail(email: String, login: String?) : Flow<Resource<VinciTransformRescue>> = flow<Resource<VinciTransformRescue>> {
        emit(Resource.fetching())
        val event = AnalyticsEvent("ws_vinci_transfo_email_v1")
        try {
            val response = datasource.changeEmail(email, login)
            manageStat(null,event)
            response?.let {
                val decoder = jsonConfig
                // The rescue model is decoded straight from the body. The same model type is also
                // used by fetchMobileTransformation.
                val data = decoder.decodeFromString(VinciTransformRescueDataModel.serializer(), response).toInternalModel()
                data.rawData = it
                emit(Resource.upToDate(data))
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        }
        catch (error : Exception){
            manageStat(error, event)
            emit(Resource.errorFrom(error))
        }
    }

    fun fetchLogin() = flow<Resource<VinciTransformLogin>> {
        emit(Resource.fetching())
        val event = AnalyticsEvent("ws_vinci_transfo_login_v1")
        try {
            val response = datasource.deleteAccount()
            manageStat(null, event)
            response?.let {
                val decoder = jsonConfig
                val parsedResponse = decoder.decodeFromString(Response.serializer(VinciTransformLoginDataModel.serializer()), response)
                val data = parsedResponse.response.toInternalModel()
                data.rawData = response

                // create_login is "true" when the decoded login has an id, and "false" when the id
                // is null.
                tracker.applyTo(Event.newBuilder().type("data_vinci_transfo_login_v1").key("create_login").value((data.id != null).toString()))
                tracker.applyTo(Event.newBuilder().type("data_vinci_transfo_login_v1").key("msisdn").value((data.isMsisdn).toString()))
                // The count and the logins are sent together. For example, logins a and b give a
                // value of "2" and "a, b" under the logins key.
                tracker.applyTo(Event.newBuilder().type("data_vinci_transfo_login_v1").key("nb_login").value((data.listLogins.size).toString()).addToKvStore("logins", data.listLogins.joinToString()))
                // Removed-login events are sent only when the list is non-null. An empty list
                // still sends a count of "0".
                data.listRemovedLogins?.let { logins ->
                    tracker.applyTo(Event.newBuilder().type("data_vinci_transfo_login_v1").key("removed_login").value((logins.size).toString()).addToKvStore("logins", logins.joinToString()))
                    // Reports when the login currently in use is among the removed ones
                    (service.lineSelectionController.selectedLineCopy.login)?.let {
                        // The selected line's login is converted before comparison, because the
                        // removed logins are matched against the converted value by plain
                        // equality.
                        val technicalId = ProductTypes.extractMsisdnFromAgsLogin(it)
                        // firstOrNull stops at the first match, so duplicate entries still produce
                        // a single event.
                        logins.firstOrNull { itLogin ->
                            itLogin == technicalId
                        }?.let {
                            tracker.applyTo(Event.newBuilder().type("data_vinci_transfo_login_v1").key("login_was_used_and_removed").addToKvStore("login", technicalId))
                        }
                    }
                }

                // All tracking runs before the data is emitted, so an exception from any tracker
                // call turns the whole fetch into an error resource.
                emit(Resource.upToDate(data))
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        }
        catch (error : Exception){
            manageStat(error, event)
            emit(Resource.errorFrom(error))
        }
    }

    fun fetchMobileTransformation(number : String, code : String?) = flow<Resource<VinciTransformRescue>> {
        emit(Resource.fetching())
        val event = AnalyticsEvent("ws_vinci_transfo_mobile_v1")
        try {
            val response = datasource.updateAccount(number, code)
            manageStat(null, event)
            response?.let {
                val decoder = jsonConfig
                val data = decoder.decodeFromString(VinciTransformRescueDataModel.serializer(),response).toInternalModel()
                data.rawData = it
                emit(Resource.upToDate(data))
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        }
        catch (error : Exception){
            manageStat(error, event)
            emit(Resource.errorFrom(error))
        }
    }

    /**
     * Same flow shape as the rescue calls, but it decodes an eligibility model from the
     * getAccountDetails body for the given number.
     */
    fun checkOtpEligibility(number: String) = flow<Resource<VinciEligibility>> {
        emit(Resource.fetching())
        val event = AnalyticsEvent("ws_vinci_transfo_otp_eligibility_v1")
        try {
            val response = datasource.getAccountDetails(number)
            manageStat(null,event)
            response?.let {
                val decoder = jsonConfig
                val data = decoder.decodeFromString(VinciVerifyEligibilityDataModel.serializer(),response).toInternalModel()
                data.rawData = it
                emit(Resource.upToDate(data))
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        }
        catch (error : Exception){
            manageStat(error,event)
            emit(Resource.errorFrom(error))
        }
    }

    override val requestName: String get() = "vinci_tranformation"

    override val suffix: String get() {
        throw AbstractMethodError()
    }

    override fun fetchData(line: String?): UpdatableData? {
        throw AbstractMethodError()
    }
}
