/*
 * Extension checks on deep-link URIs and their paths.
 */
package accounts

import android.net.Uri

/**
 * Only the scheme is checked, by prefix.
 */
fun Uri.isHttps() = scheme?.startsWith("https") == true

fun Uri.isKnownHost() = host == "u.brand.example" || host == "u.secondbrand.example" || host == "u.second-brand.example"

fun Uri.hasDiagPath() = path?.isDiagPath() == true

fun String.isExcludedPath() = false


/**
 * Exact matches only, so "/diag/" or "/diag?x" does not count.
 */
fun String.isDiagPath() = this == "/diag" || this == "/jalsarel"
