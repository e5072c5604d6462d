/*
 * Calls account web services to change a password and to fetch password rules, each as a suspend
 * function. Both build a TrackingEvent, run the Retrofit call through RequestHelper.execute, map
 * the NetworkResult onto a DataResult, give that result to the callback's requestTracker when one
 * is set, and return it. Two Retrofit instances are created lazily on first use: retrofitInstance
 * serves the rules call, and selfcareWebservicesRetrofit serves the change call. Each uses the
 * configured OkHttp client builder, or z_2.a_2() when none is set.
 */
package com.dalrera.android.services.authent.ws.asc

import android.content.Context
import android.os.Bundle

import com.dalrera.android.services.authent.model.ErrorType

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.dalrera.android.services.authent.R

import f6.AuthenticationCallback
import f6.AuthenticationConfig

import h6.ErrorInfo

import i6.AccountSecurity

import k6.DataError
import k6.DataResult
import k6.NetworkResult

import org.slf4j.LoggerFactory

import o6.RequestHelper
import o6.TrackingEvent

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import um.z_2

class ChangePasswordWsProvider(
    private val context: Context,
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback
) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(ChangePasswordWsProvider::class.java)
    }

    /**
     * Lazy, so this instance and its client are built only when getPasswordRules first needs them,
     * then reused.
     */
    private val retrofitInstance by lazy {
        // Configuration (key 3: change password endpoint)
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(AccountSecurity.getStatic(3))
            .client((authenticationConfig.okHttpClientBuilder ?: z_2.a_2()).b())
            .build()
    }

    //
    // PASSWORD CHANGE
    //

    suspend fun changePassword(
        casToken: String,
        login: String,
        oldPassword: String,
        newPassword: String
    ): DataResult<Unit, DataError<ErrorInfo>> {
        // TRACK
        val eventTag = authenticationConfig.context.getString(R.string.tag_change_password)
        // The same event goes to RequestHelper.execute and later to the tracker, so both refer to
        // one request; the login is stored in its extras under the key login.
        val trackingEvent = TrackingEvent(eventTag, Bundle().apply {
            putString("login", login)
        })

        // CALL
        val result = RequestHelper.execute({
            // Uses the selfcare instance rather than retrofitInstance; being lazy, it can be
            // declared after this method.
            selfcareWebservicesRetrofit.create(AscWebService::class.java)
                .changePassword(
                    token = casToken,
                    changePasswordRequest = ChangePasswordRequest(oldPassword, newPassword),
                    applicationID = authenticationConfig.applicationId
                )
        }, trackingEvent)

        // MAP RESPONSE
        val modelResult = when (result) {
            is NetworkResult.Success -> {
                // Any success maps to Unit; the response body is not read.
                DataResult.Success(Unit)
            }
            is NetworkResult.HttpError -> {
                // Tries to read the error body as AscErrorResponseWsModel and report its message
                // as an API error. If there is no body, Gson returns null or parsing throws, the
                // result falls back to the status code. Example: a 400 with unparseable text
                // yields DataError.Http(400).
                DataResult.Failure(
                    result.response.errorBody()?.let { errorBody ->
                        try {
                            Gson().fromJson(
                                errorBody.charStream(),
                                AscErrorResponseWsModel::class.java
                            )?.let { model ->
                                DataError.Api(
                                    ErrorInfo(ErrorType.OTHER, model.ascErrorWsModel?.message)
                                )
                            }
                        } catch (e: Exception) {
                            // Returning null here lets the elvis fallback produce DataError.Http
                            // instead of propagating the parse exception.
                            null
                        }
                    } ?: DataError.Http(result.response.code())
                )
            }
            is NetworkResult.Exception -> {
                DataResult.Failure(result.error)
            }
        }

        // TRACK RESULT
        authenticationCallback.requestTracker?.track(trackingEvent, modelResult)

        // RETURN
        return modelResult
    }

    // Selfcare base URL from the configuration, or key 4 when it is empty
    private val selfcareWebservicesRetrofit by lazy {
        // Retrofit's baseUrl rejects a URL whose path does not end with a slash, so both possible
        // values must end in one.
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .baseUrl(
                authenticationConfig.selfcareWebservicesBaseUrl.takeUnless { it.isEmpty() }
                    ?: AccountSecurity.getStatic(4)
            )
            .client(
                (authenticationConfig.okHttpClientBuilder ?: z_2.a_2()).b()
            ).build()
    }

    //
    // PASSWORD RULES
    //

    suspend fun getPasswordRules(casToken: String): DataResult<String, DataError<ErrorInfo>> {
        val eventTag = context.getString(R.string.tag_password_rules)
        val trackingEvent = TrackingEvent(eventTag)

        // CALL
        val result = RequestHelper.execute({
            retrofitInstance.create(AscWebService::class.java)
                .getPasswordRules(casToken)
        }, trackingEvent)

        val modelResult = when (result) {
            is NetworkResult.Success -> {
                // Returns the message of the first rule coded REGLES_MOT_DE_PASSE. If the body,
                // the list or that rule is missing, it fails with an API error that carries the
                // last rule's code, which is null for an empty list.
                result.data.body()?.rules?.firstOrNull { rule -> rule?.code == "REGLES_MOT_DE_PASSE" }?.let { rule ->
                    DataResult.Success(rule.message)
                } ?: DataResult.Failure(
                    DataError.Api(ErrorInfo(ErrorType.OTHER, result.data.body()?.rules?.lastOrNull()?.code))
                )
            }

            is NetworkResult.HttpError -> DataResult.Failure(result.error)

            is NetworkResult.Exception -> DataResult.Failure(result.error)
        }

        // TRACK RESULT
        authenticationCallback.requestTracker?.track(trackingEvent, modelResult)

        // RETURN
        return modelResult
    }
}
