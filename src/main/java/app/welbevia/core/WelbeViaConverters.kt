/*
 * Converts between the WelbeVia web-service models and the app's in-app message and display types.
 * Display records go out as DisplaysWsModel. Server responses come back through toInAppMessages,
 * which passes each message to toInAppMessage, where the design specs pick the banner, popup,
 * other or in-app vote builder. Initialization messages become InAppMessageEvent triggers built
 * from "screen=" and "action=" keys, the form toEventKey produces. Unknown strings in colors,
 * positions, styles and axes turn into null, and messages that cannot be converted are dropped
 * after a "parsing_error" event is sent through the EventTracker under the caller's error type.
 */
package app.welbevia.core

import android.graphics.Color
import app.core.UtcDateUtils
import app.notice.display.DisplayRecord
import model.BannerAxis
import model.BannerPosition
import model.ButtonAction
import model.ButtonStyle
import model.EventType
import model.InAppMessage
import model.InAppMessageEvent
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.welbevia.ws.model.DesignSpecsBannerWsModel
import com.dalrera.android.services.welbevia.ws.model.DesignSpecsInAppVoteWsModel
import com.dalrera.android.services.welbevia.ws.model.DesignSpecsOtherWsModel
import com.dalrera.android.services.welbevia.ws.model.DesignSpecsPopupWsModel
import com.dalrera.android.services.welbevia.ws.model.DisplaysWsModel
import com.dalrera.android.services.welbevia.ws.model.InitializeMessageWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventMessageWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventResponseWsModel
import poll.repository.EventTracker

private val logger = org.slf4j.LoggerFactory.getLogger("WelbeVia.Converters")

/**
 * Builds "<type>=<value>"; e.g. SCREEN with "home" gives "screen=home", which parseEventPair reads
 * back as long as the value holds no "=".
 */
fun toEventKey(eventType: EventType, value: String): String {
    return (when(eventType) {
        EventType.SCREEN -> "screen"
        EventType.ACTION -> "action"
    }) + "=" + value
}

/**
 * Color.parseColor throws on strings it cannot read; any exception becomes null, so one bad color
 * leaves only that field unset instead of failing the whole message.
 */
private val String.asColorInt: Int?
    get() = try {
        Color.parseColor(this)
    } catch (ex: Exception) {
        null
    }

// Parses an event key of the form "screen=<value>" or "action=<value>"
private fun String?.parseEventPair(): Pair<EventType, String>? {
    // Splitting on every "=" makes a value that itself holds "=" yield more than two parts and be
    // rejected; e.g. "action=buy" gives (ACTION, "buy"), while "action=a=b", "screen=" and
    // "click=x" give null.
    val parts = this?.split("=")
    if (parts == null || parts.size != 2 || parts[0].isEmpty() || parts[1].isEmpty()) return null
    return when(parts.first()) {
        "screen" -> EventType.SCREEN
        "action" -> EventType.ACTION
        else -> null
    }?.let {
        Pair(it, parts[1])
    }
}

/**
 * Matches exact lowercase names only, so "Top" gives null, which toInitializeEvents treats as a
 * parsing error and the banner builder as not top.
 */
private fun String?.asBannerPosition(): BannerPosition? {
    return when(this) {
        "top" ->  BannerPosition.TOP
        "center" -> BannerPosition.CENTER
        "bottom" -> BannerPosition.BOTTOM
        "fullpage" -> BannerPosition.FULLPAGE
        else -> null
    }
}

/**
 * The display timestamp goes out as an ISO UTC string through UtcDateUtils; every other field is
 * passed across as given.
 */
internal fun DisplayRecord.toDisplaysWsModel(): DisplaysWsModel {
    return DisplaysWsModel(
        id = this.id,
        closedForever = this.wasDisplayed,
        closedByUser = this.isMandatory,
        displayedAtDate = UtcDateUtils.formatIsoUtc(this.displayedAtTimestamp),
        displayedAtLaunch = this.displayCount,
        displayedAtVersion = this.displayedAtVersion,
        displayedCount = this.displayedAtVersionCode
    )
}

internal fun List<DisplayRecord>.toDisplaysWsModels(): List<DisplaysWsModel> {
    return map { it.toDisplaysWsModel() }
}

/**
 * A null response or null message list gives an empty list; messages that fail conversion are
 * dropped, each already reported by toInAppMessage.
 */
fun OnEventResponseWsModel?.toInAppMessages(eventRepository: EventTracker, tagErrorType: String): List<InAppMessage> {
    return this?.messages?.mapNotNull {
         it.toInAppMessage(eventRepository, tagErrorType)
    }.orEmpty()
}

/**
 * Specs are tried in a fixed order: banner, popup, other, in-app vote. Each builder returns a
 * non-null message, so the first present spec wins and a banner masks the rest. A null or empty
 * id, or specs with none of the four, fall through to the error event and null.
 */
fun OnEventMessageWsModel.toInAppMessage(eventRepository: EventTracker, tagErrorType: String): InAppMessage? {
    return this.id?.takeIf { it.isNotEmpty() }?.let { id ->
        (this.designSpecs?.banner?.toBannerMessage(id = id, position = this.area?.asBannerPosition())
            ?: this.designSpecs?.popup?.toPopupMessage(id = id)
            ?: this.designSpecs?.other?.toOtherMessage(id = id)
            ?: this.designSpecs?.inAppVote?.toInAppVoteMessage(id = id))
    } ?: run {
        // Here id is the message's own field, possibly null or empty, logged with name and area to
        // identify the bad message.
        eventRepository.onEvent(Event.newBuilder().type(tagErrorType).key("parsing_error").value("id:$id,name:$name,area:$area").build())
        null
    }
}

/**
 * Null or empty actions default to closing, so callers that pass a possibly null action straight
 * in, not via ?., always get an action.
 */
private fun String?.parseButtonAction(): ButtonAction = if (isNullOrEmpty()) {
    ButtonAction.CloseAction
} else when {
    // close_forever must be tested before close, because it contains "close" and would otherwise
    // become a plain CloseAction; widget and notif_authorization match by prefix, and anything
    // else is kept whole as a deep link.
    contains("close_forever") -> { ButtonAction.CloseForeverAction }
    contains("close") -> { ButtonAction.CloseAction }
    startsWith("widget") -> { ButtonAction.WidgetAction }
    startsWith("notif_authorization") -> { ButtonAction.NotifAuthorizationAction }
    else -> { ButtonAction.DeepLinkAction(value = this) }
}

/**
 * Only the first default button in list order is used, without the sorting by order that popups
 * apply, and its action stays null when absent because it is parsed via ?.; isTop holds only for
 * area "top", and missing margin and image sizes become 0.
 */
private fun DesignSpecsBannerWsModel.toBannerMessage(id: String, position: BannerPosition?) = this.buttons?.defaults?.items?.first()
    .let {
        InAppMessage.BannerMessage(
            pushNotifyParticle = id,
            pushNotifyCampaign = "banner_$id",
            isTop = position == BannerPosition.TOP,
            title = this.title,
            description = this.description,
            textColor = this.textColor?.asColorInt,
            textAutoSizing = this.autoResizeText,
            backgroundColor = this.backgroundColor?.asColorInt,
            backgroundTopColor = this.backgroundColorTop?.asColorInt,
            backgroundBottomColor = this.backgroundColorBottom?.asColorInt,
            backgroundStartColor = this.backgroundColorLeft?.asColorInt,
            backgroundEndColor = this.backgroundColorRight?.asColorInt,
            backgroundAction = it?.action?.parseButtonAction(),
            backgroundButtonText = it?.title,
            backgroundButtonStyle = it?.style.parseButtonStyle(),
            closeAction = this.buttons?.close?.action?.parseButtonAction(),
            closeColor = this.buttons?.close?.tintColor?.asColorInt,
            marginVertical = this.verticalMargin ?: 0,
            mediaUrl = this.imageUrl,
            mediaRatio = this.imageRatio?.toFloat() ?: 0f,
            mediaMaxWidth = this.imageWidth ?: 0,
            mediaMaxHeight = this.imageHeight ?: 0
        )
    }

/**
 * Null or empty gives null; otherwise a value starting with "horizontal" in any case, such as
 * "Horizontal_wrap", gives HORIZONTAL, and anything else, such as "row", gives VERTICAL.
 */
private fun String?.parseBannerAxis(): BannerAxis? {
    return if (isNullOrEmpty()) null else when {
        this.lowercase().startsWith("horizontal") -> BannerAxis.HORIZONTAL
        else -> BannerAxis.VERTICAL
    }
}

/**
 * Exact match only; any other or null style gives null.
 */
private fun String?.parseButtonStyle(): ButtonStyle? = when (this) {
    "primary" -> ButtonStyle.PRIMARY
    "secondary" -> ButtonStyle.SECONDARY
    else -> null
}

/**
 * A null or empty type falls back to "other" for both type and campaign prefix; e.g. id "42" gives
 * campaign "other_42", or "survey_42" for type "survey".
 */
internal fun DesignSpecsOtherWsModel.toOtherMessage(id: String) = InAppMessage.OtherMessage(
    pushNotifyParticle = id,
    pushNotifyCampaign = (this.type?.takeIf { it.isNotEmpty() } ?: "other") + "_$id",
    type = this.type?.takeIf { it.isNotEmpty() } ?: "other"
)

private fun DesignSpecsPopupWsModel.toPopupMessage(id: String): InAppMessage.PopupConfig {
    // Sorting ascending by order makes the lowest-order button the left one and the next the
    // right; with one button the right is null.
    val items = this.buttons?.defaults?.items?.sortedBy { it.order }
    val defaultLeftBtn = items?.first()
    val defaultRightBtn = items?.getOrNull(1)
    val closeBtn = this.buttons?.close
    val linkBtn = this.buttons?.link

    // Left, right and sub-link actions are parsed without ?., so a missing button or action
    // becomes CloseAction, while the close action stays null when the close button or its action
    // is absent.
    return InAppMessage.PopupConfig(
        pushNotifyParticle = id,
        pushNotifyCampaign = "popup_$id",
        title = this.title,
        description = this.description,
        cgu = this.cgu,
        backgroundImageUrl = this.backgroundImageUrl,
        backgroundImageRatio = this.backgroundImageRatio?.toFloat() ?: 0f,
        iconImageUrl = this.imageIconUrl,
        iconImageWidth = this.imageIconWidth.toInt(),
        iconImageHeight = this.imageIconHeight.toInt(),
        defaultButtonsAxis = this.buttons?.defaults?.axis.parseBannerAxis(),
        defaultLeftButtonAction = defaultLeftBtn?.action.parseButtonAction(),
        defaultLeftButtonText = defaultLeftBtn?.title,
        defaultLeftButtonStyle = defaultLeftBtn?.style.parseButtonStyle(),
        defaultRightButtonAction = defaultRightBtn?.action.parseButtonAction(),
        defaultRightButtonText = defaultRightBtn?.title,
        defaultRightButtonStyle = defaultRightBtn?.style.parseButtonStyle(),
        subLinkAction = linkBtn?.action.parseButtonAction(),
        subLinkText = linkBtn?.title,
        closeAction = closeBtn?.action?.parseButtonAction(),
        closeColor = closeBtn?.tintColor?.asColorInt
    )
}

/**
 * Carries only the id and an "inappvote_" campaign; nothing else from the vote specs is read.
 */
fun DesignSpecsInAppVoteWsModel.toInAppVoteMessage(id: String): InAppMessage = InAppMessage.InAppVoteMessage(
    pushNotifyParticle = id,
    pushNotifyCampaign = "inappvote_$id",
)

/**
 * Event strings are parsed, bad ones dropped, and grouped by type, e.g. ["screen=home",
 * "screen=cart", "action=buy"] gives {SCREEN=[home, cart], ACTION=[buy]}. A message is kept only
 * when its area is a known position and at least one event parsed; empty parameters are removed,
 * and a null list gives an empty result.
 */
fun List<InitializeMessageWsModel>?.toInitializeEvents(eventRepository: EventTracker, tagErrorType: String): List<InAppMessageEvent> {
    return this?.mapNotNull { message ->
        message.events.mapNotNull { it.parseEventPair() }
            .groupBy({it.first}, {it.second})
            .let { events ->
                message.area?.asBannerPosition()?.let { area ->
                    events.takeIf { it.isNotEmpty() }?.let { parsedEvents ->
                        InAppMessageEvent(
                            id = message.id,
                            name = message.name,
                            area = area,
                            events = parsedEvents,
                            parameters = message.parameters.filter { it.isNotEmpty() }
                        )
                    }
                } ?: run {
                    // The summary sets the raw event count beside what parsed and is lowercased as
                    // a whole, so ids appear lowercased too.
                    val eventsStr = "id:${message.id},area:${message.area},events:${message.events.size},parsed_events:${events.entries.map {
                        "${it.key}:${it.value}"
                    }}".lowercase()
                    eventRepository.onEvent(Event.newBuilder().type(tagErrorType).key("parsing_error").value(eventsStr).build())
                    null
                }
            }
    }.orEmpty()
}
