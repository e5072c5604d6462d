/*
 * Wraps the Adobe Mobile Core SDK for page and action tracking, gated by an enabled flag. start
 * sets that flag from a feature setting and, when on, registers the Analytics, Identity and
 * Lifecycle extensions and then configures the SDK. setOptIn later switches the flag and the
 * privacy status together. trackHit normalizes tag and filter, adds the selected line's label and
 * sends pages as states and links as actions. onResume and onPause forward lifecycle events only
 * while enabled.
 */
package com.welvelia.android.selfcare.data.controller

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.views.ViewUtils
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.util2.StringDecryptor
import app.util2.TextHelper

class OmnitureStatManager(mApp: SelfcareApplication) {

    private val app: SelfcareApplication = mApp


    private var enabled = false

    /**
     * Decoded once at construction and passed to configureWithAppID.
     */
    private val adKey: String = StringDecryptor.decode("AD_RED")

    /**
     * Read on every hit, so it follows the currently selected line. Null leaves the profile
     * parameter out.
     */
    private val profilePsw: String?
        get() {
            val currentLine = app.controller.lineSelectionController.currentStateItem
            return currentLine?.extraLabel
        }

    /**
     * Privacy stays unknown until setOptIn or optOut sets it.
     */
    init {
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)
    }

    fun reset() {}

    /**
     * Unlike setOptIn, it leaves enabled unchanged.
     */
    fun optOut() {
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
    }

    fun onPause(activity: Activity) {
        if(enabled) {
            MobileCore.lifecyclePause()
        }
    }

    fun onResume(activity: Activity) {
        if(enabled) {
            MobileCore.lifecycleStart(null)
        }
    }

    fun start(context: Context) {
        // Overwrites any value set earlier by setOptIn.
        enabled = app.controller.configurationDataController.isFeatureEnabled("firebase_feature_omniture", true)

        if (enabled) {
            MobileCore.setApplication(app)
            // Configuration runs in the registration callback, so it follows extension
            // registration.
            MobileCore.registerExtensions(listOf(Analytics.EXTENSION, Identity.EXTENSION, Lifecycle.EXTENSION)) {
                MobileCore.configureWithAppID(adKey)
            }
        }
    }

    fun trackHit(type: String, tag: String?, filtre: String?) {
        if (!enabled) {
            return
        }
        val hitType = HitType.fromCode(type)
        val normalizedTag = normalizeUrl(tag)
        val profil = profilePsw
        // Only a filter starting with a slash is normalized as a path. Other values pass through
        // and null stays null.
        val normalizedFiltre = if (filtre != null && filtre.startsWith("/")) {
            normalizeUrl(filtre)
        } else {
            filtre
        }
        // The tag sent joins the type name, normalized tag and filter with |.
        StringBuilder()
            .append(hitType.name)
            .append("|")
            .append(normalizedTag)
            .append("|")
            .append(normalizedFiltre).toString().also { baseTag ->
                val params = hashMapOf<String, String>()
                params.put("sfr.type", hitType.name)
                params.put("sfr.value", normalizedTag)

                if(normalizedFiltre != null) {
                    params["sfr.ref"] = normalizedFiltre
                }

                if(profil != null) {
                    params["sfr.profilpsw"] = profil
                }

                // Autre hits build their parameters but send nothing.
                when(hitType) {
                    HitType.Link, HitType.ExitLink -> MobileCore.trackAction(baseTag, params)
                    HitType.Page -> MobileCore.trackState(baseTag, params)
                    else -> { }
                }
        }
    }

    fun setOptIn(optIn: Boolean) {
        enabled = optIn
        MobileCore.setPrivacyStatus(if(optIn) {
            MobilePrivacyStatus.OPT_IN
        } else {
            MobilePrivacyStatus.OPT_OUT
        })
    }

    /**
     * Autre is the result of fromCode for any unrecognized value.
     */
    enum class HitType(@JvmField val pValue: String) {
        Link("L"),
        ExitLink("E"),
        Page("P"),
        Autre("Z");

        val value: String
            get() = name

        companion object {

            // Matches either the one-letter code or the constant's name.
            fun fromCode(v: String): HitType {
                return when {
                    Page.pValue == v || Page.value == v -> Page
                    Link.pValue == v || Link.value == v -> Link
                    ExitLink.pValue == v || ExitLink.value == v -> ExitLink
                    else -> Autre
                }
            }
        }
    }

    companion object {

        private val LOGGER: Logger = LoggerFactory.getLogger(OmnitureStatManager::class.java)

        @JvmStatic
        fun hitTypeOf(view: View): HitType {
            // An ellipsized TextView counts as an exit link, and every other view as a plain link.
            return if (view is TextView && ViewUtils.isEllipsized(view)) {
                HitType.ExitLink
            } else {
                HitType.Link
            }
        }

        /**
         * Null gives an empty string. Otherwise the host prefix is removed, the text is trimmed
         * and stripped of accents, and each run of slashes, whitespace or apostrophes becomes one
         * underscore before joinNonBlank. For example, "a/b c" becomes "a_b_c". If a step throws,
         * the text as far as it got is returned.
         */
        fun normalizeUrl(tag: String?): String {
            if(tag == null) {
                return ""
            }
            var normalized = tag
            try {
                if (normalized.startsWith("https://c.operator.example/")) {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    normalized = tag.replace("https://c.operator.example/", "")
                }
                normalized = TextHelper.joinNonBlank(TextHelper.removeAccents(normalized.trim()).replace("(/|\\s|')+".toRegex(), "_"), "_", "")
            } catch (e: Exception) {
                return normalized
            }

            return normalized
        }
    }
}
