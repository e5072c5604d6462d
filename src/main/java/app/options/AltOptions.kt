package app.options

import android.content.Context
import app.config5.ServiceRegistry

/** The value that switches an option on. */
const val OPT_VALUE_ON = "on"

/**
 * The values of an option of a service, as stored in the app's key-value store (a comma-separated
 * list); empty when the option is not set.
 */
fun Context.getAltOpts(service: String, key: String): List<String> =
    ServiceRegistry.getInstance(this).getString(service, key, null)
        ?.split(',')
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: emptyList()
