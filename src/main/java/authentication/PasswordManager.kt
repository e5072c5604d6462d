package authentication

import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import api.PasswordService
import com.dalrera.android.services.authent.ws.asc.PasswordWsProvider
import com.dalrera.android.services.authent.ws.asc.ResetPasswordV2RequestWsModel
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import java.lang.ref.SoftReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.PasswordListener
import org.slf4j.LoggerFactory
import setup.ServicesSetupDataService

/**
 * Password Manager
 *
 * @param getPasswordWsProvider to manage data password transaction
 * @property dispatcherIO The coroutine context that is going to be used. Default is Dispatchers.IO.
 */
internal class PasswordManager(
    private val config: AuthenticationConfig,
    private val callback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val getPasswordWsProvider: () -> PasswordWsProvider,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : PasswordService {

    companion object {
        /**
         * Logger for this class
         */
        private val LOG = LoggerFactory.getLogger(PasswordManager::class.java)
    }

    /**
     * Listener that will be called when the password is updated.
     */
    private val listeners = arrayListOf<SoftReference<PasswordListener>>()

    override suspend fun fetchPasswordRules(): DataResult<*, DataError<*>> {
        return withContext<DataResult<*, DataError<*>>>(dispatcherIO) {
            // get a provider for password change
            val wsPasswordProvider = getPasswordWsProvider()
            wsPasswordProvider.getPasswordRules()
        }
    }

    override suspend fun changePassword(
        login: String,
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ) = withContext<DataResult<*, DataError<*>>>(dispatcherIO) {
        // get a provider for password change
        val wsPasswordProvider = getPasswordWsProvider()
        // The login is not sent to the service; it is only passed on to listeners.
        val result = wsPasswordProvider.changePassword(login, oldPassword, newPassword)

        if (result is DataResult.Success<*>) {
            // Password has been updated, inform listener about that
            synchronized(listeners) {
                for (listener in listeners) {
                    // Listeners whose referent has been collected are skipped. The password
                    // sent to the service is reported as the new one.
                    listener.get()?.onPasswordChanged(
                        login,
                        oldPassword,
                        newPassword
                    )
                }
            }
        }

        return@withContext result
    }

    override fun addListener(listener: PasswordListener) {
        synchronized(listeners) {
            // A listener already present, compared by equality, is not added twice.
            if (!listeners.any { it.get() == listener }) {
                listeners.add(SoftReference(listener))
            }
        }
    }

    override suspend fun resetPassword(login: String, channel: String): DataResult<*, DataError<*>> {
        return withContext<DataResult<*, DataError<*>>>(dispatcherIO) {
            // get a provider for password change
            val wsPasswordProvider = getPasswordWsProvider()
            wsPasswordProvider.resetPasswordV2(ResetPasswordV2RequestWsModel(login, channel))
        }
    }

    override suspend fun setPasswordAfterReset(login: String, newPassword: String): DataResult<*, DataError<*>> =
        withContext<DataResult<*, DataError<*>>>(dispatcherIO) { getPasswordWsProvider().resetPassword(login, newPassword) }

    override suspend fun getOtpMediasToResetPassword(login: String): DataResult<*, DataError<*>> =
        withContext<DataResult<*, DataError<*>>>(dispatcherIO) { getPasswordWsProvider().getOTPMediasToResetPassword(login) }

    override suspend fun generateOtpToResetPassword(login: String, media: com.dalrera.android.services.authent.model.OTPMedia): DataResult<*, DataError<*>> =
        withContext<DataResult<*, DataError<*>>>(dispatcherIO) { getPasswordWsProvider().generateOTPToResetPassword(login, media) }

    override suspend fun validateOtpToResetPassword(login: String, code: String): DataResult<*, DataError<*>> =
        withContext<DataResult<*, DataError<*>>>(dispatcherIO) { getPasswordWsProvider().validateOTPToResetPassword(login, code) }
}
