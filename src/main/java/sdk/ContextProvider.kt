package sdk

import app.resources.ResourceIds

/**
 * The services SDK's own resources that its sign-in code reads from the app's context.
 */
object ContextProvider {

    /** The user agent's pattern: maker, model and the device's details. */
    @JvmStatic
    val userAgentFormat: Int get() = ResourceIds.user_agent_format

    @JvmStatic
    val invalidLoginError: Int get() = com.welvelia.android.redmoncompte.R.string.invalidLoginError
}
