package com.dalrera.android.services.alerting.ip

import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.os.BundleCompat
import com.dalrera.android.services.alerting.ip.AlertData.Companion.ChronometerType
import java.util.Locale
import com.dalrera.android.services.platform.interfaces.XmsPushDataService.RemoteMessage
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Each getter reads the push data first and falls back to the bundle. Setters write only to the
 * bundle, so a value set here is hidden whenever the push data already holds that key.
 */
@Keep
open class AlertData {

    var remoteMessage: RemoteMessage? = null
        private set

    private val bundle: Bundle

    /**
     * Get on which kind of screen to display the alert
     *
     * @see TYPE_TECHNICAL
     * @see TYPE_SYSTEM
     * @see TYPE_POPUP
     * @see TYPE_WEBVIEW
     */
    var type: Int
        get() {
            val defaultType = TYPE_SYSTEM
            val value = remoteMessage?.data?.get(KEY_TYPE) as? String ?: // Via Firebase
                    bundle.getString(KEY_TYPE)
            return buildType(value, defaultType)
        }
        set(value) {
            val valueString = buildTypeString(value)
            if (valueString != null) {
                bundle.putString(KEY_TYPE, valueString)
            }
        }

    constructor(alertId: String, message: String?, uri: String?, sound: String?, endTime: Long) {
        // Alerts built locally get push version 1, which pushVersion returns when there is no push
        // data.
        val bundle = Bundle().apply {
            putInt(KEY_SUN_VERSION, 1)
        }

        bundle.putString(KEY_ID, alertId)
        bundle.putString(KEY_MSG, message)
        bundle.putString(KEY_URL, uri)
        bundle.putString(KEY_SOUND, sound)
        // endTime is stored as a string because the endTime getter parses a string, as it does for
        // push data.
        bundle.putString(KEY_END_TIME, endTime.toString())

        this.bundle = bundle
    }

    constructor(bundle: Bundle?) {
        val b = bundle ?: Bundle()
        this.bundle = b
        this.bundle.classLoader = RemoteMessage::class.java.classLoader
        // The class loader is set first so that the stored PushMessage can be unparcelled. A null
        // bundle gives an empty alert.
        if (b.containsKey(KEY_REMOTE_MESSAGE)) {
            // The push message is stored in the bundle under KEY_REMOTE_MESSAGE, so it stays in
            // the bundle that toBundle returns.
            remoteMessage = BundleCompat.getParcelable(this.bundle, KEY_REMOTE_MESSAGE, RemoteMessage::class.java)
        }
    }

    constructor(remoteMessage: RemoteMessage?) {
        this.remoteMessage = remoteMessage
        bundle = Bundle()
        bundle.classLoader = RemoteMessage::class.java.classLoader
        bundle.putParcelable(KEY_REMOTE_MESSAGE, this.remoteMessage)
    }

    constructor(clone: AlertData) {
        bundle = Bundle()
        bundle.classLoader = RemoteMessage::class.java.classLoader
        // The clone shares the same PushMessage instance. Only the bundle entries are copied into
        // a new bundle.
        this.remoteMessage = clone.remoteMessage
        bundle.putAll(clone.bundle)
    }

    /**
     * A null id hashes to 0.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * Equality rests on id alone, and an alert with a null id equals no other alert.
     */
    override fun equals(other: Any?): Boolean = other is AlertData && id != null && id == other.id

    override fun toString(): String {
        // Alert data is not dumped.
        return ""
    }

    /**
     * Get the ID of this alert.
     */
    @get:JvmName("getId")
    var id: String?
        get() = ((remoteMessage?.data?.let { if (it.containsKey(KEY_ID)) it[KEY_ID] else it[KEY_ID_OLD] }) as? String)
            ?: bundle.getString(KEY_ID)
        set(value) {
            bundle.putString(KEY_ID, value)
        }

    @get:JvmName("getPushVersion")
    val pushVersion: Int
        get() {
            ((remoteMessage?.data?.get(KEY_SUN_VERSION)) as? String)?.let {
                try {
                    // A value that is not a number falls back to the bundle int, which is 0 when
                    // absent.
                    return it.toInt()
                } catch (e: Exception) {
                    // Not a number: the bundle value is used instead
                }
            }
            return bundle.getInt(KEY_SUN_VERSION, 0)
        }

    /**
     * Get a key that allow to group alert between them.
     */
    @get:JvmName("getCollapseKey")
    val collapseKey: String?
        get() = remoteMessage?.collapseKey

    /**
     * Get the from ID of this alert.
     */
    @get:JvmName("getFrom")
    val from: String?
        get() = remoteMessage?.from

    /**
     * Get the message ID of this alert.
     */
    @get:JvmName("getMessageId")
    val messageId: String?
        get() = remoteMessage?.messageId

    /**
     * Get the message of this alert.
     */
    @get:JvmName("getMessage")
    var message: String?
        get() {
            val map = remoteMessage?.data
            // Once push data exists, the bundle is never read for the message, even if neither
            // message key is present. This differs from the other getters.
            if (map != null) {
                // The old "alert" key is read only when "body_text" is absent.
                return (if (map.containsKey(KEY_MSG)) map[KEY_MSG] else map[KEY_MSG_OLD]) as? String?
            }
            return bundle.getString(KEY_MSG)
        }
        set(value) {
            bundle.putString(KEY_MSG, value)
        }

    @get:JvmName("getMessageHtml")
    var messageHtml: String?
        get() {
            val value = remoteMessage?.data?.get(KEY_MSG_HTML) as? String?
            return value ?: bundle.getString(KEY_MSG_HTML)
        }
        set(value) {
            bundle.putString(KEY_MSG_HTML, value)
        }

    /**
     * Get the badge quantity of this alert. If there is no badge -1 is returned.
     */
    @get:JvmName("getBadge")
    var badge: Int
        get() {
            val value = (remoteMessage?.data?.get(KEY_BADGE) as? String)
                ?: bundle.getString(KEY_BADGE)
            // A missing, empty or non-numeric badge gives -1.
            return buildBadge(value, -1)
        }
        set(value) {
            // A negative badge removes the key, so it reads back as -1.
            if (value >= 0)
                bundle.putString(KEY_BADGE, value.toString())
            else
                bundle.remove(KEY_BADGE)
        }

    /**
     * Get the sound associated to this alert or null if there is no sound.
     */
    @get:JvmName("getSound")
    var sound: String?
        get() = (remoteMessage?.data?.get(KEY_SOUND) as? String) ?: bundle.getString(KEY_SOUND)
        set(value) {
            bundle.putString(KEY_SOUND, value)
        }

    /**
     * Get the uri associated to this alert.
     */
    @get:JvmName("getUri")
    var uri: String?
        get() = (remoteMessage?.data?.let { if (it.containsKey(KEY_URL)) it[KEY_URL] else it[KEY_URL_OLD] } as? String)
            ?: this.bundle.getString(KEY_URL)
        set(value) {
            bundle.putString(KEY_URL, value)
        }

    /**
     * Get the endtime associated to this alert.
     *
     * @return The endtime in ms or 0L if there is no endtime.
     */
    @get:JvmName("getEndTime")
    var endTime: Long
        get() {
            // If neither source holds a value, Long.valueOf(null) throws NumberFormatException and
            // 0 is returned. Text that is not a number also gives 0.
            return try {
                ((remoteMessage?.data?.get(KEY_END_TIME)) as? String)?.toLong()
                    ?: java.lang.Long.valueOf(bundle.getString(KEY_END_TIME)).toLong()
            } catch (e: NumberFormatException) {
                0L
            }
        }
        set(value) {
            bundle.putString(KEY_END_TIME, value.toString())
        }

    /**
     * Get the title of this alert or null if there is no title
     */
    @get:JvmName("getNotificationTitle")
    var notificationTitle: String?
        get() = (remoteMessage?.data?.get(KEY_NOTIFICATION_TITLE)) as? String ?: bundle.getString(
            KEY_NOTIFICATION_TITLE
        )
        set(value) {
            // A null title removes the key rather than storing a null entry. The same applies to
            // the subtitle, the image URLs and the webview URL.
            if (value != null) {
                bundle.putString(KEY_NOTIFICATION_TITLE, value)
            } else {
                bundle.remove(KEY_NOTIFICATION_TITLE)
            }
        }

    /**
     * Get the subtitle of this alert or null if there is no subtitle
     */
    @get:JvmName("getNotificationSubtitle")
    var notificationSubtitle: String?
        get() = (remoteMessage?.data?.get(KEY_NOTIFICATION_SUBTITLE)) as? String ?: bundle.getString(
            KEY_NOTIFICATION_SUBTITLE
        )
        set(value) {
            if (value != null) {
                bundle.putString(KEY_NOTIFICATION_SUBTITLE, value)
            } else {
                bundle.remove(KEY_NOTIFICATION_SUBTITLE)
            }
        }

    /**
     * Get the Label of the button 1 or null if there is no button 1
     */
    @get:JvmName("getButton1Label")
    val button1Label: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_LABEL)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_LABEL)

    /**
     * Get the Icon Url of the button 1 or null if there is no button 1
     */
    @get:JvmName("getButton1Icon")
    val button1Icon: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_ICON)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_ICON)

    /**
     * Get the Action Url of the button 1 or null if there is no button 1
     */
    @get:JvmName("getButton1Action")
    val button1Action: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_ACTION)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON1_DEF + KEY_SUFFIX_BUTTON_ACTION)

    /**
     * Get the Label of the button 2 or null if there is no button 2
     */
    @get:JvmName("getButton2Label")
    val button2Label: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_LABEL)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_LABEL)

    /**
     * Get the Icon Url of the button 2 or null if there is no button 2
     */
    @get:JvmName("getButton2Icon")
    val button2Icon: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_ICON)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_ICON)

    /**
     * Get the Action Url of the button 2 or null if there is no button 2
     */
    @get:JvmName("getButton2Action")
    val button2Action: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_ACTION)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON2_DEF + KEY_SUFFIX_BUTTON_ACTION)

    /**
     * Get the Label of the button 3 or null if there is no button 3
     */
    @get:JvmName("getButton3Label")
    val button3Label: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_LABEL)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_LABEL)

    /**
     * Get the Icon Url of the button 3 or null if there is no button 3
     */
    @get:JvmName("getButton3Icon")
    val button3Icon: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_ICON)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_ICON)

    /**
     * Get the Action Url of the button 3 or null if there is no button 3
     */
    @get:JvmName("getButton3Action")
    val button3Action: String?
        get() = (remoteMessage?.data?.get(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_ACTION)) as? String
            ?: bundle.getString(KEY_BASE_BUTTON3_DEF + KEY_SUFFIX_BUTTON_ACTION)

    /**
     * Set the first alertButton attributes of this alert.
     *
     * @param label      The button custom label
     * @param icon       The button custom icon url.
     * @param actionUrl  The button custom action url, must be coded with the convention of URI
     */
    fun setButton1(label: String?, icon: String?, actionUrl: String?) {
        setButton(KEY_BASE_BUTTON1_DEF, label, icon, actionUrl)
    }

    /**
     * Set the second alertButton attributes of this alert.
     *
     * @param label      The button custom label
     * @param icon       The button custom icon url.
     * @param actionUrl  The button custom action url, must be coded with the convention of URI
     */
    fun setButton2(label: String?, icon: String?, actionUrl: String?) {
        setButton(KEY_BASE_BUTTON2_DEF, label, icon, actionUrl)
    }

    /**
     * Set the third alertButton attributes of this alert.
     *
     * @param label      The button custom label
     * @param icon       The button custom icon url.
     * @param actionUrl  The button custom action url, must be coded with the convention of URI
     */
    fun setButton3(label: String?, icon: String?, actionUrl: String?) {
        setButton(KEY_BASE_BUTTON3_DEF, label, icon, actionUrl)
    }

    /**
     * Null arguments are stored as null entries, and the matching getters return null for them.
     */
    private fun setButton(base: String, label: String?, icon: String?, actionUrl: String?) {
        bundle.putString(base + KEY_SUFFIX_BUTTON_LABEL, label)
        bundle.putString(base + KEY_SUFFIX_BUTTON_ICON, icon)
        bundle.putString(base + KEY_SUFFIX_BUTTON_ACTION, actionUrl)
    }

    /**
     * Get the image url of the big picture or null if there is no
     */
    @get:JvmName("getBigPictureUri")
    var bigPictureUri: String?
        get() = (remoteMessage?.data?.get(KEY_BIG_PICTURE_URI)) as? String
            ?: this.bundle.getString(KEY_BIG_PICTURE_URI)
        set(value) {
            if (value != null) {
                bundle.putString(KEY_BIG_PICTURE_URI, value)
            } else {
                bundle.remove(KEY_BIG_PICTURE_URI)
            }
        }

    /**
     * Get the image url of the large icon or null if there is no
     */
    @get:JvmName("getLargeIconUri")
    var largeIconUri: String?
        get() = (remoteMessage?.data?.get(KEY_LARGE_ICON_URI)) as? String
            ?: bundle.getString(KEY_LARGE_ICON_URI)
        set(value) {
            if (value != null) {
                bundle.putString(KEY_LARGE_ICON_URI, value)
            } else {
                bundle.remove(KEY_LARGE_ICON_URI)
            }
        }

    /**
     * Get the url of the webview or null if there is no
     */
    @get:JvmName("getWebviewUri")
    var webviewUri: String?
        get() = (remoteMessage?.data?.get(KEY_WEBVIEW_URI)) as? String
            ?: bundle.getString(KEY_WEBVIEW_URI)
        set(value) {
            if (value != null) {
                bundle.putString(KEY_WEBVIEW_URI, value)
            } else {
                bundle.remove(KEY_WEBVIEW_URI)
            }
        }

    /**
     * Give the visibility of the notification on the lockscreen, ie private means that notification only appear on status bar when your screen is off,
     * whereas public means that it, in addition, appear also on lockscreen, and secret means that it does not appear on lockscreen.
     * If no visibility is set, then the visibility is public.
     *
     * @return One of the NotificationCompat visibility values.
     */
    @get:JvmName("getNotificationVisibility")
    var notificationVisibility: Int
        get() {
            // With no value, or an unknown one, the visibility is public.
            val value = (remoteMessage?.data?.get(KEY_VISIBILITY_LEVEL)) as? String
                ?: bundle.getString(KEY_VISIBILITY_LEVEL)
            return buildNotificationVisibility(value, NotificationCompat.VISIBILITY_PUBLIC)
        }
        set(value) {
            when (value) {
                NotificationCompat.VISIBILITY_PUBLIC -> bundle.putString(
                    KEY_VISIBILITY_LEVEL,
                    VISIBILITY_PUBLIC_VALUE
                )
                NotificationCompat.VISIBILITY_PRIVATE -> bundle.putString(
                    KEY_VISIBILITY_LEVEL,
                    VISIBILITY_PRIVATE_VALUE
                )
                NotificationCompat.VISIBILITY_SECRET -> bundle.putString(
                    KEY_VISIBILITY_LEVEL,
                    VISIBILITY_SECRET_VALUE
                )
                else -> bundle.remove(KEY_VISIBILITY_LEVEL)
            }
        }

    /**
     * Get the campaign id associated to this push or null if there is no campaign id
     */
    @get:JvmName("getCampaignId")
    var campaignId: String?
        get() = (remoteMessage?.data?.get(KEY_CAMPAIGN_ID)) as? String
            ?: bundle.getString(KEY_CAMPAIGN_ID)
        set(value) {
            bundle.putString(KEY_CAMPAIGN_ID, value)
        }

    /**
     * Get the campaign id to publish to broadcast
     */
    @get:JvmName("getCampaignStat")
    val campaignStat: String
        get() = campaignId ?: "no_campaign"

    /**
     * Get the used mode to execute the chronometer (COUNT_UP, COUNTDOWN, NONE)
     */
    @get:JvmName("getChronometerType")
    var chronometerType: ChronometerType?
        get() {
            // Only the bundle is read. getInt returns 0 when the key is absent, so this yields
            // NONE and never null.
            val chronometerType = bundle.getInt(KEY_CHRONOMETER)
            return buildChronometerType(chronometerType)
        }
        set(value) {
            if (value != null) {
                // The enum is stored by its int value, for example COUNTDOWN as -1.
                bundle.putInt(KEY_CHRONOMETER, value.value)
            } else {
                bundle.remove(KEY_CHRONOMETER)
            }
        }

    @get:JvmName("getForegroundType")
    var foregroundType: Int
        get() {
            val value = remoteMessage?.data?.get(KEY_TYPE_FOREGROUND) as? String
                ?: bundle.getString(KEY_TYPE_FOREGROUND)
            // Without its own value, the foreground type follows type.
            return buildType(value, type)
        }
        set(value) {
            val valueString = buildTypeString(value)
            // An unknown type int leaves the stored value unchanged instead of removing it.
            if (valueString != null) {
                bundle.putString(KEY_TYPE_FOREGROUND, valueString)
            }
        }

    open fun buildChronometerType(chronometer: Int?, defaultType: ChronometerType = ChronometerType.NONE): ChronometerType {
        return when {
            ChronometerType.COUNTDOWN.value == chronometer -> ChronometerType.COUNTDOWN
            ChronometerType.COUNT_UP.value == chronometer -> ChronometerType.COUNT_UP
            ChronometerType.NONE.value == chronometer -> ChronometerType.NONE
            else -> defaultType
        }
    }

    open fun buildNotificationVisibility(value: String?, defaultValue: Int): Int {
        // Locale.US keeps the lowercasing independent of the device locale. Under a Turkish
        // locale, "PUBLIC" would not lowercase to "public".
        return when (value?.lowercase(Locale.US)) {
            VISIBILITY_PUBLIC_VALUE -> NotificationCompat.VISIBILITY_PUBLIC
            VISIBILITY_PRIVATE_VALUE -> NotificationCompat.VISIBILITY_PRIVATE
            VISIBILITY_SECRET_VALUE -> NotificationCompat.VISIBILITY_SECRET
            else -> defaultValue
        }
    }

    open fun buildType(value: String?, defaultValue: Int): Int {
        // Only a missing value gives the default. Any unrecognised string maps to TYPE_TECHNICAL.
        if (value == null) return defaultValue
        return when (value.lowercase(Locale.US)) {
            TYPE_TECHNICAL_VALUE -> TYPE_TECHNICAL
            // "silent" reads as TYPE_TECHNICAL, and buildTypeString never writes "silent" back.
            TYPE_SILENT_VALUE -> TYPE_TECHNICAL
            TYPE_SYSTEM_VALUE -> TYPE_SYSTEM
            TYPE_POPUP_VALUE -> TYPE_POPUP
            TYPE_WEBVIEW_VALUE -> TYPE_WEBVIEW
            else -> TYPE_TECHNICAL
        }
    }

    open fun buildBadge(value: String?, defaultValue: Int): Int {
        return value
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                try {
                    Integer.valueOf(it)
                } catch (e: NumberFormatException) {
                    null
                }
            }
            ?: defaultValue
    }

    /**
     * This is true only when the push data uses the old "url" key.
     */
    fun buildDialogTitle(): Boolean {
        val map = remoteMessage?.data
        return map?.containsKey(KEY_URL_OLD) ?: false
    }

    fun buildLocalActionUri(action: String): String {
        return this.uri?.let {
            val uri = Uri.parse(it)
            Uri.Builder().scheme(uri.scheme)
                .authority(uri.authority)
                .path(action)
                .build()
                .toString()
        } ?: action
    }

    /**
     * Entries with the same key in the given bundle are overwritten. The given bundle is filled
     * and returned, not copied.
     */
    fun toBundle(bundle: Bundle?): Bundle {
        val out: Bundle = bundle ?: Bundle()
        out.putAll(this.bundle)
        return out
    }

    /**
     * The key strings are read from push data and bundles, so renaming one breaks alerts already
     * sent or stored under the old name.
     */
    companion object {
        const val URI_ACTION_DELETE = "/_delete"
        const val URI_ACTION_OPEN_APPLICATION = "/_openapp/"
        const val URI_ACTION_OPEN_BROWSER = "/_openbrowser/"
        const val URI_ACTION_LAUNCH_INTENT = "/_launchintent/"
        const val URI_ACTION_OPEN_PLAYER = "/_openplayer/"

        const val KEY_TYPE_FOREGROUND = "type_foreground"
        const val KEY_MSG = "body_text"
        const val KEY_MSG_HTML = "body_html"
        private const val KEY_BASE_BUTTON1_DEF = "btn1."
        private const val KEY_BASE_BUTTON2_DEF = "btn2."
        private const val KEY_BASE_BUTTON3_DEF = "btn3."
        private const val KEY_SUFFIX_BUTTON_LABEL = "label"
        private const val KEY_SUFFIX_BUTTON_ICON = "icon"
        private const val KEY_SUFFIX_BUTTON_ACTION = "action_url"
        const val KEY_URL = "default_action_url"
        private const val KEY_URL_OLD = "url"
        const val KEY_ID = "push_id"
        private const val KEY_ID_OLD = "view"
        private const val KEY_MSG_OLD = "alert"
        private const val KEY_BIG_PICTURE_URI = "image_url"
        const val KEY_BADGE = "badge"
        const val KEY_SOUND = "sound"
        const val KEY_SUN_VERSION = "sun_push_version"
        const val KEY_TYPE = "type"
        private const val TYPE_TECHNICAL_VALUE = "technical"
        private const val TYPE_SILENT_VALUE = "silent"
        const val TYPE_TECHNICAL = 0
        private const val TYPE_SYSTEM_VALUE = "system"
        const val TYPE_SYSTEM = 1
        private const val TYPE_POPUP_VALUE = "popup"
        const val TYPE_POPUP = 2
        private const val TYPE_WEBVIEW_VALUE = "webview"
        const val TYPE_WEBVIEW = 3
        private const val KEY_REMOTE_MESSAGE = "fcmRemoteMessage"
        private const val KEY_VISIBILITY_LEVEL = "visibility_level"
        private const val VISIBILITY_PUBLIC_VALUE = "public"
        private const val VISIBILITY_PRIVATE_VALUE = "private"
        private const val VISIBILITY_SECRET_VALUE = "secret"

        const val KEY_END_TIME = "endtime"
        const val KEY_CHRONOMETER = "chronometer"
        const val KEY_LARGE_ICON_URI = "icon_url"
        const val KEY_WEBVIEW_URI = "webview_url"
        const val KEY_NOTIFICATION_TITLE = "title"
        const val KEY_NOTIFICATION_SUBTITLE = "subtitle"
        const val KEY_CAMPAIGN_ID = "push_campaign_id"
        const val KEY_WHEN = "when"

        private val LOGGER: Logger = LoggerFactory.getLogger(AlertData::class.java)

        fun uriParameter(value: String?, uriAction: String, decode: Boolean = true): String? {
            return value
                ?.let {
                    val uri = Uri.parse(it)
                    uri.encodedPath
                }
                ?.let {
                    if (uriAction == it) "" else if (it.startsWith(uriAction)) {
                        val res = it.substring(uriAction.length)
                        if (decode)
                            Uri.decode(res)
                        else
                            res
                    } else null
                }
        }

        @JvmStatic
        fun buildTypeString(type: Int): String? {
            // This returns null for an unknown int, and the type setters then write nothing.
            return when (type) {
                TYPE_SYSTEM -> TYPE_SYSTEM_VALUE
                TYPE_POPUP -> TYPE_POPUP_VALUE
                TYPE_TECHNICAL -> TYPE_TECHNICAL_VALUE
                TYPE_WEBVIEW -> TYPE_WEBVIEW_VALUE
                else -> null
            }
        }

        enum class ChronometerType(val value: Int) {
            COUNTDOWN(-1),
            COUNT_UP(1),
            NONE(0)
        }
    }

    val videoUrl: String?
        get() = AlertData.uriParameter(this.uri, AlertData.URI_ACTION_OPEN_PLAYER)

    @get:JvmName("getAlertWhen")
    var alertWhen: Long?
        get() = if (bundle.containsKey(KEY_WHEN)) bundle.getLong(KEY_WHEN) else null
        set(value) {
            if (value != null) {
                bundle.putLong(KEY_WHEN, value)
            } else {
                bundle.remove(KEY_WHEN)
            }
        }
}
