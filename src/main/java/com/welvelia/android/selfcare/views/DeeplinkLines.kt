package com.welvelia.android.selfcare.views

import android.os.Bundle

/**
 * The flag a deeplink leaves in a screen's navigation bundle when the screen must check, once,
 * whether the link concerns one line among several (see BravaTixHelper.checkDeeplinkLines).
 */
const val KEY_DEEPLINK_LINES = "bundle.key.deeplink.lines"

fun hasDeeplinkLines(bundle: Bundle): Boolean = bundle.getBoolean(KEY_DEEPLINK_LINES, false)

fun clearDeeplinkLines(bundle: Bundle) {
    bundle.remove(KEY_DEEPLINK_LINES)
}
