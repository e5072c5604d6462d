/*
 * Declares an open AuthSessionApi implementation that adds nothing beyond a private logger.
 */
package app.account2

import accountapi.AuthSessionApi
import org.slf4j.LoggerFactory

open class AuthSession : AuthSessionApi {

    companion object {
        private val logger = LoggerFactory.getLogger(AuthSession::class.java)
    }
}
