package sdk

import api.AuthenticationService
import api.PasswordService

/**
 * The services SDK's entry point: the one set of services the SDK was set up with, reached
 * through [instance] once [init] has run.
 */
class BaseWebService private constructor(
    val authenticationService: AuthenticationService,
    private val password: PasswordService?,
) {

    /** The password services; asking for them when the SDK was set up without them is a programming error. */
    val passwordService: PasswordService
        get() = checkNotNull(password) { "BaseWebService was set up without password services" }

    companion object {

        @Volatile
        private var current: BaseWebService? = null

        /** The SDK set up by [init]; asking before that is a programming error. */
        @JvmStatic
        val instance: BaseWebService
            get() = checkNotNull(current) { "BaseWebService is not initialised" }

        /** Sets the SDK up with its sign-in (and password) services, replacing any earlier set-up. */
        @JvmStatic
        fun init(authenticationService: AuthenticationService, passwordService: PasswordService? = null): BaseWebService =
            BaseWebService(authenticationService, passwordService).also { current = it }
    }
}
