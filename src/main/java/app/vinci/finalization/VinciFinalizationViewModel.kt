/*
 * Drives account finalization: each public method returns a cold flow that emits fetching, calls
 * one PasswordRepository method, records the analytics event through manageStat, decodes the
 * returned JSON string with jsonConfig into a model that keeps the raw text in rawData, and emits
 * upToDate. A null response becomes an error Resource carrying a WebServiceException, and any
 * exception is recorded and emitted as an error instead of being thrown to the collector. Nothing
 * runs until a flow is collected, and each collection repeats the request. The session in use is
 * held in a private field that onStop replaces.
 */
package app.vinci.finalization

import analytics.AnalyticsEvent
import app.account.Session
import app.account.UpdatableData
import app.data.PasswordRepository
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import account2.VinciFinalizationParam
import com.welvelia.android.selfcare.data.controller.BaseStatController
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.confirm.VinciConfirmationInfoDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.finalize.VinciAccountInfoDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.login.VinciLoginAvailabilityDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.login.VinciLoginSuggestionDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.password.GetPasswordRulesResponseWsModel
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.flow
import domain.PasswordRule
import passwordrules.PasswordRulesData
import vinci.VinciConfirmationParam

class VinciFinalizationViewModel(
    private val datasource: PasswordRepository,
    application: SelfcareApplication
) : BaseStatController<UpdatableData>(application) {

    companion object

    /**
     * Backing field for the session override; it starts non-null and is only ever reassigned to a
     * new Session, so session never yields null here.
     */
    private var session2: Session = Session()

    /**
     * The session is replaced on stop, so session hands out a fresh Session afterwards.
     */
    override fun onStop() {
        session2 = Session()
    }

    override val session: Session? get() = session2

    override val requestName: String get() = "vinci_finalization"

    override val suffix: String get() {
        throw AbstractMethodError()
    }

    override fun fetchData(name: String?): UpdatableData? {
        throw AbstractMethodError()
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    fun confirmLogin(login: String, param: VinciConfirmationParam) = flow {
        // Emitted before the repository call so a collector can show progress while the request
        // runs.
        emit(Resource.fetching())
        val analyticsEvent = AnalyticsEvent("ws_vinci_confirmation_compte_v1")
        analyticsEvent.addToKvStore("login", login)
        try {
            // The request uses param.login; the login argument only tags the analytics event.
            val raw = datasource.resetPassword(
                token = param.token,
                otpSec = param.otpSec,
                login = param.login,
                newPwd = param.password
            )
            // Success is recorded before decoding, so a decode failure reaches the catch below and
            // manageStat runs a second time, now with that exception.
            manageStat(null, analyticsEvent)
            raw?.let {
                // rawData keeps the exact response string next to the decoded model.
                jsonConfig.decodeFromString<VinciConfirmationInfoDataModel>(it).toInternalModel().apply {
                    rawData = raw
                }.also { com ->
                    emit(Resource.upToDate(com))
                }
            } ?: run {
                // A null body is reported as an error with code -3 instead of being decoded.
                emit(Resource.errorFrom(WebServiceException(-3)))
            }
        } catch (e: Exception) {
            manageStat(e, analyticsEvent)
            emit(Resource.errorFrom(e))
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    suspend fun finalizeAccount(param: VinciFinalizationParam) = flow {
        emit(Resource.fetching())
        val analyticsEvent = AnalyticsEvent("ws_vinci_finalisation_compte_v1")
        try {
            // Both variants call changePassword and tag the login; WithoutPassword passes null as
            // the password.
            val raw = when(param) {
                is VinciFinalizationParam.WithPassword -> {
                    analyticsEvent.addToKvStore("login", param.login)
                    datasource.changePassword(
                        param.login, param.password
                    )
                }

                is VinciFinalizationParam.WithoutPassword -> {
                    analyticsEvent.addToKvStore("login", param.login)
                    datasource.changePassword(param.login, null)
                }
            }
            manageStat(null, analyticsEvent)
            raw?.let {
                // This response comes inside a Response envelope, so its response field is
                // unwrapped before conversion.
                jsonConfig.decodeFromString<Response<VinciAccountInfoDataModel>>(it).response.toInternalModel().apply {
                    rawData = raw
                }.also { ai ->
                    emit(Resource.upToDate(ai))
                }
            } ?: run {
                // Here a null body yields code 3 with the message "(null)", not the -3 used by the
                // other methods.
                emit(Resource.errorFrom(WebServiceException(3, "(null)")))
            }
        } catch (e: Exception) {
            manageStat(e, analyticsEvent)
            emit(Resource.errorFrom(e))
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    fun fetchLoginSuggestion(login: String, token: String) = flow {
        emit(Resource.fetching())
        val analyticsEvent = AnalyticsEvent("ws_vinci_login_suggestion_v1")
        analyticsEvent.addToKvStore("login", login)
        try {
            // Only the token is sent; login serves just as the analytics tag.
            val raw = datasource.requestPasswordReset(token)
            manageStat(null, analyticsEvent)
            raw?.let {
                jsonConfig.decodeFromString<Response<VinciLoginSuggestionDataModel>>(it).response.toInternalModel().apply {
                    rawData = raw
                }.also { s ->
                    emit(Resource.upToDate(s))
                }
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(-3)))
            }
        } catch (e: Exception) {
            manageStat(e, analyticsEvent)
            emit(Resource.errorFrom(e))
        }

    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    fun fetchPasswordRules(login: String, token: String) = flow {
        emit(Resource.fetching())
        val analyticsEvent = AnalyticsEvent("ws_vinci_password_rules_v1")
        analyticsEvent.addToKvStore("login", login)
        try {
            // The country code is fixed to "FR" for every request.
            val raw = datasource.getPasswordRules(token = token, countryCode = "FR")
            manageStat(null, analyticsEvent)
            raw?.let {
                // If response or its rules is null, the chain yields null and falls through to the
                // empty-list branch below, so a body such as {"response":null} still ends as
                // upToDate.
                jsonConfig.decodeFromString<GetPasswordRulesResponseWsModel>(it).response?.rules?.let { rules ->
                    rules.map {
                        // Each web-service rule is copied field by field into the domain
                        // PasswordRule, keeping order.
                        PasswordRule(
                                group = it.group,
                                code = it.code,
                                description = it.description,
                                message = it.message,
                                regex = it.regex
                        )
                    }}?.also { passwordRules ->
                    PasswordRulesData(passwordRules).apply {
                        rawData = raw
                    }.also {
                        emit(Resource.upToDate(it))
                    }
                } ?: run {
                    // Missing rules are treated as success with no rules rather than as an error;
                    // rawData still holds the body.
                    PasswordRulesData(emptyList()).apply {
                        rawData = raw
                    }.also {
                        emit(Resource.upToDate(it))
                    }
                }
            } ?: run {
                // Only a null body from the repository reaches this error path.
                emit(Resource.errorFrom(WebServiceException(-3)))
            }
        } catch (e: Exception) {
            manageStat(e, analyticsEvent)
            emit(Resource.errorFrom(e))
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    fun verifyLogin(login: String, token: String, loginToVerify: String) = flow {
        emit(Resource.fetching())
        val analyticsEvent = AnalyticsEvent("ws_vinci_login_verify_v1")
        analyticsEvent.addToKvStore("login", login)
        try {
            // The candidate login loginToVerify is what gets checked; login only tags the
            // analytics event.
            val raw = datasource.checkResetCode(token, loginToVerify)
            manageStat(null, analyticsEvent)

            raw?.let {
                jsonConfig.decodeFromString<VinciLoginAvailabilityDataModel>(it).toInternalModel().apply {
                    rawData = raw
                }.also {com ->
                    emit(Resource.upToDate(com))
                }
            } ?: run {
                emit(Resource.errorFrom(WebServiceException(-3)))
            }
        } catch (e: Exception) {
            // Catches any Exception, including decoding errors, and turns it into the flow's final
            // error emission.
            manageStat(e, analyticsEvent)
            emit(Resource.errorFrom(e))
        }
    }
}
