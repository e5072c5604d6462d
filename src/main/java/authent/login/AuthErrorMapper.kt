package authent.login

import android.content.Context
import authmodel.AuthError
import authmodel.AuthErrorType
import authmodel.AuthOtpError
import auth.errors.PasswordError
import auth.errors.SecurityError
import auth.mapping.ErrorMapping
import auth.messages.ErrorMessageMapper
import resources.AppStrings
import com.dalrera.android.services.authent.ui.login.UserLoginListener
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import app.core.CoreDataServiceInjector
import poll.repository.EventTracker
import app.appointment.slot.UiText

/**
 * Maps errors from [DataError] to something the UI layer can read
 */
object AuthErrorMapper {
    private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AuthErrorMapper::class.java)

    /**
     * Maps the given [DataError] to an [UserLoginListener.LoginError].
     *
     * @param dataError A [DataError]
     * @param shouldUseWebServiceErrorMessage true if the current context shall use error message fro the ws if available
     * @param loginValidity The current [LoginValidity]
     *
     * @return A [UserLoginListener.LoginError]
     */
    fun mapLoginError(
        dataError: DataError<*>,
        shouldUseWebServiceErrorMessage: Boolean,
        loginValidity: LoginValidity,
        context: Context,
        getEventRepository: () -> EventTracker
    ): UserLoginListener.LoginError {
        // The message is resolved before the placement. It may record a tracking event when the
        // web service text is used, whatever placement follows.
        val errorMessage = mapGenericError(dataError, shouldUseWebServiceErrorMessage, getEventRepository)

        val errorUi: UserLoginListener.ErrorDisplay
        val authError = getErrorFromDataError<AuthError>(dataError)
        // Null when the error is not an AuthError, which falls to OTHER below.
        val authErrorType = authError?.type
        errorUi = when (authErrorType) {
            AuthErrorType.BAD_PASSWORD -> UserLoginListener.ErrorDisplay.UNDER_PASSWORD
            AuthErrorType.BAD_LOGIN -> UserLoginListener.ErrorDisplay.UNDER_LOGIN
            // Bad credentials do not say which field failed, so the placement follows the login
            // validity: an invalid login goes under the login field, a valid one under the
            // password field.
            AuthErrorType.BAD_CREDENTIALS_EXCEPTION -> {
                when (loginValidity) {
                    LoginValidity.INVALID -> UserLoginListener.ErrorDisplay.UNDER_LOGIN
                    LoginValidity.VALID -> UserLoginListener.ErrorDisplay.UNDER_PASSWORD
                    else -> UserLoginListener.ErrorDisplay.OTHER
                }
            }
            else -> {
                UserLoginListener.ErrorDisplay.OTHER
            }
        }
        return UserLoginListener.LoginError(
            errorMessage.resolve(context),
            errorUi
        )
    }

    /**
     * Maps the given [DataError] to a [UiText].
     *
     * @param dataError A [DataError]
     * @param shouldUseWebServiceErrorMessage true if the current context shall use error message fro the ws if available
     * @param getEventRepository a provider to an [EventTracker]
     *
     * @return A [UiText] displayable in the UI
     */
    fun mapGenericError(
        dataError: DataError<*>,
        shouldUseWebServiceErrorMessage: Boolean,
        getEventRepository: () -> EventTracker
    ): UiText {
        // First, check if we have a specific error message to display
        val errorMessage = ErrorMessageMapper.getLoginErrorMessage(dataError, shouldUseWebServiceErrorMessage)
        // A mapped message takes priority over the web service text, and no tracking event is sent
        // in that case.
        if (errorMessage != null) {
            return UiText.ResourceString(errorMessage)
        }

        // If no error message display are available, then try to use the message from the ws.
        // If no message display then the default message.
        val authError = getErrorFromDataError<AuthError>(dataError)
        // isNullOrEmpty being false means both authError and its message are non-null, which the
        // two non-null assertions below rely on.
        val wsMessage = if (!authError?.errorMessage.isNullOrEmpty()) {
            val message = authError!!.errorMessage!!
            // The repository provider is invoked only here, when web service text is shown. The
            // value reads "code:'message'", for example "42:'Locked'", or "null:'Locked'" without
            // a code.
            getEventRepository.invoke().onEvent(
                Event.newBuilder()
                    .type("dalrera_authent_ui")
                    .key("use_login_error_ws_message")
                    .value("${getErrorFromDataError<AuthError>(dataError)?.errorCode}:'${message}'")
                    .build()
            )
            UiText.PlainText(message)
        } else {
            UiText.ResourceString(AppStrings.generic_error)
        }

        return wsMessage
    }

    /**
     * Maps the given [DataError] to an [ErrorMapping.ErrorResult].
     *
     * @param dataError A [DataError]
     * @param getEventRepository a provider to an [EventTracker]
     *
     * @return A [UiText] in an [ErrorMapping.ErrorResult] displayable in the UI (code returned if possible otherwise null)
     */
    fun mapOtpError(
        dataError: DataError<*>,
        getEventRepository: () -> EventTracker = ::defaultEventRepository,
    ): ErrorMapping.ErrorResult {

        // Only a DataErrorWithCode carries a code; for any other error this is null. The code is
        // attached to every result below, including the generic one.
        val otpWebServiceErrorCode = (getErrorFromDataError<AuthOtpError>(
            dataError
        ) as? AuthOtpError.DataErrorWithCode)?.errorCode

        // First, check if we have a specific error message to display
        val errorMessage = ErrorMessageMapper.getOtpErrorMessage(dataError)
        // A mapped OTP message wins over any web service text but still carries the code.
        if (errorMessage != null) {
            return ErrorMapping.ErrorResult(otpWebServiceErrorCode, UiText.ResourceString(errorMessage))
        }

        // If no error message display are available, then try to use the message from the ws.
        // If no message display then the default message.
        val wsMessage = if (!(getErrorFromDataError<AuthOtpError>(dataError) as? AuthOtpError.DataErrorWithCode)?.errorMessage.isNullOrEmpty()) {
            // Reached only when the error is a DataErrorWithCode with a non-empty message, so the
            // assertions hold.
            val message = (getErrorFromDataError<AuthOtpError>(dataError) as? AuthOtpError.DataErrorWithCode)!!.errorMessage!!
            getEventRepository.invoke().onEvent(
                Event.newBuilder()
                    .type("dalrera_authent_ui")
                    .key("use_otp_error_ws_message")
                    .value("${(getErrorFromDataError<AuthOtpError>(dataError) as? AuthOtpError.DataErrorWithCode)?.errorCode}:'${message}'")
                    .build()
            )
            ErrorMapping.ErrorResult(otpWebServiceErrorCode, UiText.PlainText(message))
        } else if (!(getErrorFromDataError<AuthOtpError>(dataError) as? AuthOtpError.TextError)?.errorMessage.isNullOrEmpty()) {
            // A text error carries the message from the ws as is
            ErrorMapping.ErrorResult(
                otpWebServiceErrorCode,
                UiText.PlainText((getErrorFromDataError<AuthOtpError>(dataError) as? AuthOtpError.TextError)!!.errorMessage!!)
            )
        } else {
            // The generic fallback may still carry a code, since a DataErrorWithCode with an empty
            // message ends up here.
            ErrorMapping.ErrorResult(
                otpWebServiceErrorCode,
                UiText.ResourceString(AppStrings.generic_error)
            )
        }

        return wsMessage
    }

    /**
     * Maps the given [DataError] to a [UiText].
     *
     * @param dataError A [DataError]
     * @param getEventRepository a provider to an [EventTracker]
     *
     * @return A [UiText] displayable in the UI
     */
    fun mapPasswordError(
        dataError: DataError<*>,
        getEventRepository: () -> EventTracker = ::defaultEventRepository2,
    ): UiText {
        // First, check if we have a specific error message to display

        val errorMessage = ErrorMessageMapper.getPasswordErrorMessage(dataError)
        // A mapped password message takes priority, and no tracking event is sent then.
        if (errorMessage != null) {
            return UiText.ResourceString(errorMessage)
        }

        // If no error message display are available, then try to use the message from the ws.
        // If no message display then the default message.
        val wsMessage = if (!(getErrorFromDataError<PasswordError>(dataError)?.errorMessage.isNullOrEmpty())) {
            // Fetched again after the guard, so this is non-null when the guard passed.
            val message = getErrorFromDataError<PasswordError>(dataError)?.errorMessage
            getEventRepository.invoke().onEvent(
                Event.newBuilder()
                    .type("dalrera_authent_ui")
                    .key("use_password_error_ws_message")
                    .value("${getErrorFromDataError<PasswordError>(dataError)?.errorCode}:'${message}'")
                    .build()
            )
            // Non-null here because the branch is entered only with a non-empty message.
            UiText.PlainText(message!!)
        } else {
            UiText.ResourceString(AppStrings.generic_error)
        }

        return wsMessage
    }

    /**
     * Maps the given [DataError] to a [UiText].
     *
     * @param dataError A [DataError]
     * @param getEventRepository a provider to an [EventTracker]
     *
     * @return A [UiText] displayable in the UI
     */
    fun mapRescueError(
        dataError: DataError<*>,
        getEventRepository: () -> EventTracker = ::defaultEventRepository3,
    ): UiText {
        // First, check if we have a specific error message to display

        val errorMessage = ErrorMessageMapper.getSecurityErrorMessage(dataError)
        // A mapped security message takes priority, and no tracking event is sent then.
        if (errorMessage != null) {
            return UiText.ResourceString(errorMessage)
        }

        // If no error message display are available, then try to use the message from the ws.
        // If no message display then the default message.
        val wsMessage = if (!(getErrorFromDataError<SecurityError>(dataError)?.errorMessage.isNullOrEmpty())) {
            // Fetched again after the guard, so this is non-null when the guard passed.
            val message = getErrorFromDataError<SecurityError>(dataError)?.errorMessage
            getEventRepository.invoke().onEvent(
                Event.newBuilder()
                    .type("dalrera_authent_ui")
                    .key("use_rescue_error_ws_message")
                    .value("${getErrorFromDataError<SecurityError>(dataError)?.errorCode}:'${message}'")
                    .build()
            )
            // Non-null here because the branch is entered only with a non-empty message.
            UiText.PlainText(message!!)
        } else {
            UiText.ResourceString(AppStrings.generic_error)
        }

        return wsMessage
    }

    // Helpers: default providers of the event repository

    private fun defaultEventRepository(): EventTracker = CoreDataServiceInjector.requireInstance().databaseStore

    /**
     * All three default providers return the same repository from the web service holder. It is
     * looked up only when a provider is invoked.
     */
    private fun defaultEventRepository2(): EventTracker = CoreDataServiceInjector.requireInstance().databaseStore

    private fun defaultEventRepository3(): EventTracker = CoreDataServiceInjector.requireInstance().databaseStore
}
