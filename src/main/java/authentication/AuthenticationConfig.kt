package authentication

import android.content.Context
import auth.ConfigurationState
import config.CasAuthConfig

/**
 * What the sign-in web services need from the app: its context (labels, analytics names), its
 * CAS setup, its id on the token calls, whether the services are set up and the rescue screens' settings.
 */
class AuthenticationConfig(
    val context: Context,
    val casConfig: CasAuthConfig,
    val tokenConfig: TokenConfig,
    val state: ConfigurationState = ConfigurationState.Configured,
    val rescueConfig: RescueConfig = RescueConfig(),
)
