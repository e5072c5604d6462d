/*
 * Pairs a web service name and URL with its Environment configuration.
 */
package app.ui.category

import app.endpoints2.Environment

internal data class WebServiceDebugConfiguration(
    val name: String,
    val config: Environment,
    val url: String
)
