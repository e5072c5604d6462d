/*
 * One record of nullable credentials and a TimedToken, with an id defaulting to 1.
 */
package app.persistence

import app.ws2.StringPair
import app.ws2.TimedToken

data class AgsEntity(
    val id: Int = 1,
    val agsCredentials: StringPair?,
    val casToken: TimedToken?,
)
