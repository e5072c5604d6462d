package com.dalrera.android.services.common.api.data

import android.content.Intent
import java.io.Serializable

/**
 * What opened the app (a push, a link, another app, the widget...), reported with the app's
 * launch: its type value, a source and a detail.
 */
sealed class Referrer(val type: ReferrerType) : Serializable {

    abstract val source: String?
    abstract val detail: String?

    fun getTypeValue(): String = type.value

    /** Opened by the user, or by an app-internal trigger. */
    data class ManualReferrer(override val source: String?) : Referrer(ReferrerType.MANUAL) {
        override val detail: String? get() = null
    }

    /** Opened from a push: the service that sent it and its campaign. */
    data class PushReferrer(val serviceName: String, val campaignId: String?, val pushCampaign: String?) :
        Referrer(ReferrerType.PUSH) {
        override val source: String get() = serviceName
        override val detail: String? get() = campaignId ?: pushCampaign
    }

    /** Opened by a web link: who made the link and the link itself. */
    data class UniversalLinkReferrer(override val source: String, val fullUrl: String) :
        Referrer(ReferrerType.UNIVERSAL_LINK) {
        override val detail: String get() = fullUrl
    }

    /** Opened by another app of the group: its package and the path it asked for. */
    data class BrireNexReferrer(val sourcePackageName: String, val path: String?) : Referrer(ReferrerType.CROSS_APP) {
        override val source: String get() = sourcePackageName
        override val detail: String? get() = path
    }

    data class WidgetReferrer(override val source: String?) : Referrer(ReferrerType.WIDGET) {
        override val detail: String? get() = null
    }

    data class RefreshReferrer(override val source: String?) : Referrer(ReferrerType.REFRESH) {
        override val detail: String? get() = null
    }

    companion object {
        private const val EXTRA_REFERRER = "com.dalrera.android.services.referrer"

        @JvmStatic
        fun putReferrerExtra(intent: Intent, referrer: Referrer) {
            intent.putExtra(EXTRA_REFERRER, referrer)
        }

        /** The referrer an intent carries, or null (none, or not a referrer). */
        @JvmStatic
        fun getReferrerFromBundleExtra(intent: Intent): Referrer? =
            intent.extras?.let {
                @Suppress("DEPRECATION")
                it.getSerializable(EXTRA_REFERRER) as? Referrer
            }

        @JvmStatic
        fun removeReferrerExtra(intent: Intent) {
            intent.removeExtra(EXTRA_REFERRER)
        }

        /** A widget or refresh trigger gives that referrer; any other trigger is a manual start. */
        @JvmStatic
        fun createFromTrigger(trigger: Trigger): Referrer = when (trigger.type) {
            ReferrerType.WIDGET -> WidgetReferrer(trigger.source)
            ReferrerType.REFRESH -> RefreshReferrer(trigger.source)
            else -> ManualReferrer(trigger.source)
        }
    }
}
