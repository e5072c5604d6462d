/*
 * Wraps the androidx BiometricPrompt and reports its outcome to a TaskListener. The companion
 * methods ask BiometricManager whether weak biometrics or the device credential can authenticate.
 * isBiometricAvailable also requires the BiometryHelper setting to be on, while
 * isAuthenticationSupported also accepts devices with nothing enrolled. authenticate shows the
 * prompt, and PromptCallback turns the prompt's result into onSuccess or onFailure.
 */
package app.util2

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.request.TaskListener
import app.resources.ResourceIds
import app.selfcare.prefs.BiometryHelper
import com.welvelia.android.selfcare.webservice.WebServiceException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.Executor

abstract class BiometricAuth {

    /**
     * Passes each prompt outcome to the listener. Errors keep the prompt's own code, and a
     * rejected attempt is sent with code 1.
     */
    private class PromptCallback(
        private val callback: TaskListener,
        private val activity: FragmentActivity,
    ) : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback.onFailure(WebServiceException(errorCode, errString.toString()))
        }

        /**
         * BiometricPrompt calls this for a biometric that was read but not recognised, while the
         * prompt stays open. The listener can therefore get onFailure several times in one
         * session, and then once more from onAuthenticationError.
         */
        override fun onAuthenticationFailed() {
            callback.onFailure(WebServiceException(1, activity.getString(ResourceIds.biometricAuthenticationFailed)))
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            callback.onSuccess()
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(BiometricAuth::class.java)

        /**
         * Returns one of the BiometricManager status codes, such as BIOMETRIC_SUCCESS or
         * BIOMETRIC_ERROR_NONE_ENROLLED, for weak biometrics or the device PIN, pattern or
         * password.
         */
        fun getAuthenticatorStatus(context: Context): Int =
            BiometricManager
                .from(context)
                .canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)

        fun isBiometricAvailable(context: Context): Boolean {
            return BiometryHelper.isBiometryEnabled(context) &&
                getAuthenticatorStatus(context) == BiometricManager.BIOMETRIC_SUCCESS
        }

        fun isAuthenticationSupported(context: Context): Boolean {
            // Below API 28 this is always false, whatever the hardware reports.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return false
            }

            val statusCode = getAuthenticatorStatus(context)

            // A device that can authenticate but has nothing enrolled still counts as supported
            // here, unlike in isBiometricAvailable.
            return statusCode == BiometricManager.BIOMETRIC_SUCCESS || statusCode == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        }

        fun authenticate(
            fragmentActivity: FragmentActivity,
            executor: Executor,
            callback: TaskListener,
        ) {
            // The prompt's callbacks run on the given executor, so the listener is invoked on that
            // executor's thread.
            val biometricPrompt = BiometricPrompt(
                fragmentActivity,
                executor,
                PromptCallback(
                    callback = callback,
                    activity = fragmentActivity,
                ),
            )

            val promptInfo = BiometricPrompt.PromptInfo
                .Builder()
                .setTitle(fragmentActivity.getString(ResourceIds.biometricPromptTitle))
                .setDescription(
                    fragmentActivity.getString(
                        ResourceIds.biometricPromptDescription,
                        fragmentActivity.getString(ResourceIds.biometricPromptDescriptionArgument),
                    ),
                )
                .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                .setConfirmationRequired(false)
                .build()

            biometricPrompt.authenticate(promptInfo)
        }
    }
}
