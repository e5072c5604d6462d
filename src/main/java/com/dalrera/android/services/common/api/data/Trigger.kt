package com.dalrera.android.services.common.api.data

import android.os.Bundle

/**
 * A start requested from outside the app's screens (the widget, a refresh), handed over in the
 * launching intent's bundle: its referrer type value and its source.
 */
class Trigger(val type: ReferrerType, val source: String?) {

    companion object {
        /** Null without a bundle or with a type value no referrer type has. */
        @JvmStatic
        fun importFromExternalBundle(bundle: Bundle?): Trigger? {
            val value = bundle?.getString("type") ?: return null
            val type = ReferrerType.entries.firstOrNull { it.value == value } ?: return null
            return Trigger(type, bundle.getString("source"))
        }
    }
}
