package sdk

import api.AuthenticationService
import api.PasswordService
import authentication.AuthenticationConfig
import authentication.AuthenticationManager
import otp.wsmodel.RescueMediaRepository

/**
 * The services SDK's entry point: the one set of services the SDK was set up with, reached
 * through [instance] once [init] has run.
 */
class BaseWebService private constructor(
    val authenticationService: AuthenticationService,
    private val password: PasswordService?,
) {

    /** The sign-in service's login checks, kept for the app's session until [AuthenticationService.reset]. */
    val sessionStore: AuthenticationService
        get() = authenticationService

    /** The password services; asking for them when the SDK was set up without them is a programming error. */
    val passwordService: PasswordService
        get() = checkNotNull(password) { "BaseWebService was set up without password services" }

    /** The rescue-media services, on the sign-in set-up of the SDK's services. */
    fun rescueRepository(): RescueMediaRepository = manager().rescueRepository

    /** The sign-in set-up the SDK's services run with. */
    fun authenticationConfig(): AuthenticationConfig = manager().config

    private fun manager(): AuthenticationManager =
        checkNotNull(authenticationService as? AuthenticationManager) { "BaseWebService was set up without the SDK's AuthenticationManager" }

    companion object {

        @Volatile
        private var current: BaseWebService? = null

        /** The SDK set up by [init]; asking before that is a programming error. */
        @JvmStatic
        val instance: BaseWebService
            get() = checkNotNull(current) { "BaseWebService is not initialised" }

        /** The SDK set up by [init], as [instance]. */
        @JvmName("requireInstance")
        fun getInstance(): BaseWebService = instance

        /** Sets the SDK up with its sign-in (and password) services, replacing any earlier set-up. */
        @JvmStatic
        fun init(authenticationService: AuthenticationService, passwordService: PasswordService? = null): BaseWebService =
            BaseWebService(authenticationService, passwordService).also { current = it }
    }
}
