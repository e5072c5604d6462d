/*
 * Runs the account-transformation code flow by forwarding each call to the repository from
 * getWsProvider with the fixed act name "transformationCompte". getMedias lists the login's media,
 * sendCode validates with the chosen media and verifyCode checks the entered value. Each call runs
 * on coroutineContext, IO by default, which is also passed to the base class.
 */
package app.rescue.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import kotlin.coroutines.CoroutineContext

class TransformationUseCase(
    private val getWsProvider: () -> OtpRepository,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ActionHandler<TransformRequest>(coroutineContext) {

    override suspend fun sendCode(request: TransformRequest) = withContext(coroutineContext) {
        getWsProvider().validateOtp(
            request.login(),
            request.contact(),
            request.otpMedia()?.media,
            "transformationCompte"
        )
    }

    override suspend fun getMedias(request: TransformRequest) = withContext(coroutineContext) {
        getWsProvider().getOtpMedias(request.login())
    }

    override suspend fun verifyCode(request: TransformRequest, value: String) =
        withContext(coroutineContext) {

            getWsProvider().checkMedia(request.login(), value, "transformationCompte")
        }

    companion object {
        private val logger = LoggerFactory.getLogger(TransformationUseCase::class.java)
    }
}
