/*
 * Runs a one-time-code check for a rescue edit. sendCode asks the repository for a code and, on
 * success, caches the act name of that request. verifyCode sends the entered code to the
 * repository only when the request's act name matches the cached one. cachedRescue is the only
 * state, so verifyCode needs an earlier successful sendCode with the same act name. getMedias
 * always returns a failure.
 */
package app.rescue.data

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class EditRescueUseCase(
    private val getWsProvider: () -> OtpRepository
) : ActionHandler<EditRescueRequest>() {

    // Code and act name from the last successful request, checked when a code is verified
    private var cachedRescue: CachedRescue? = null

    override suspend fun sendCode(request: EditRescueRequest) = withContext(dispatcher) {
        // Cleared first so that a failed request leaves nothing cached and a later verifyCode
        // takes the "wrong_act_name" branch.
        cachedRescue = null
        val requestResult = getWsProvider().requestOtp(
            request.login(), request.actName(), request.contact()
        )
        when (requestResult) {
            is DataResult.Failure -> requestResult
            is DataResult.Success -> {
                // A null code is stored as an empty string; verifyCode reads only the act name.
                cachedRescue = CachedRescue(requestResult.result.code() ?: "", request.actName())
                DataResult.Success(requestResult.result.data())
            }
        }
    }

    // Not used by this flow
    override suspend fun getMedias(request: EditRescueRequest) = withContext(dispatcher) {
        // Always a failure with the "should_not_happen" error code; no repository call is made.
        DataResult.Failure(
            DataError.AppError(
                AuthOtpError.DataErrorWithCode(
                    "should_not_happen",
                    null
                )
            )
        )
    }

    override suspend fun verifyCode(request: EditRescueRequest, code: String) =
        withContext(dispatcher) {
            // Read once into a local so the check uses a single snapshot of the mutable field.
            val localRescue = cachedRescue
            // With nothing cached the left side is null, so a request with a non-null act name
            // falls to the failure branch.
            if (localRescue?.actName == request.actName()) {
                // The code the user entered is sent with the login and the act name.
                getWsProvider().checkMedia(request.login(), code, request.actName())
            } else {
                DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("wrong_act_name", null)))
            }
        }

    companion object {
        private val logger = LoggerFactory.getLogger(EditRescueUseCase::class.java)
    }
}
