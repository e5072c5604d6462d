/*
 * Builds lists of report events that describe a service's OTP notification, and offers small
 * helpers that read values from the setup data. Each event from one call has the type
 * "data_<serviceName>" and receives every caller-supplied key-value pair. The media event comes
 * first in each list and is the only one flagged for explicit reporting. A second event follows
 * only when its optional input is given.
 */
package app.selfcare

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.dalrera.android.services.common.api.data.Event
import setup.ServicesSetupDataService
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import auth.ConfigurationState
import otp.media.OTPCertificateWsModel

/**
 * Returns one or two events: the media event, then a "media_count" event when a token list is
 * passed.
 */
fun buildCreateTokenEvents(
    serviceName: String,
    model: CreateTokenV4OTPNotificationWsModel?,
    tokenList: List<*>? = null,
    customKV: Map<String, String>? = null
): List<Event> {
    val list: MutableList<Event> = mutableListOf()

    val type = "data_$serviceName"
    // A null model gives "no_notification", and null or empty media gives "no_media"; otherwise
    // the media text is used, so media "" yields "no_media".
    val mediaValue = when {
        model == null -> "no_notification"
        !model.media.isNullOrEmpty() -> model.media
        else -> "no_media"
    }

    list += Event.newBuilder()
        .type(type)
        .key("media")
        .value(mediaValue)
        .setExplicitReport(true)
        .apply { customKV?.forEach { key, value -> addToKvStore(key, value) } }
        .build()

    // An empty list still adds the event, with the value "0"; only a null list skips it.
    if (tokenList != null) {
        list += Event.newBuilder()
            .type(type)
            .key("media_count")
            .value(tokenList.size.toString())
            .apply { customKV?.forEach { key, value -> addToKvStore(key, value) } }
            .build()
    }

    return list
}

/**
 * Mirrors buildCreateTokenEvents, but the optional second event reports whether the certificate is
 * secured.
 */
fun buildOtpEvents(
    serviceName: String,
    model: CreateTokenV4OTPNotificationWsModel?,
    certificate: OTPCertificateWsModel?,
    customKV: Map<String, String>? = null
): List<Event> {
    val list: MutableList<Event> = mutableListOf()

    val type = "data_$serviceName"
    val mediaValue = when {
        model == null -> "no_notification"
        !model.media.isNullOrEmpty() -> model.media
        else -> "no_media"
    }

    list += Event.newBuilder()
        .type(type)
        .key("media")
        .value(mediaValue)
        .setExplicitReport(true)
        .apply { customKV?.forEach { key, value -> addToKvStore(key, value) } }
        .build()

    if (certificate != null) {
        // isSafe is a nullable Boolean, so a null flag is reported as the literal text "null".
        val acteValue = when (certificate.isSafe) {
            true -> "secured"
            false -> "not_secured"
            else -> "null"
        }

        list += Event.newBuilder()
            .type(type)
            .key("acte")
            .value(acteValue)
            .apply { customKV?.forEach { key, value -> addToKvStore(key, value) } }
            .build()
    }

    return list
}

// Resolves the value for [key]; a non-empty value goes to [onValue], otherwise [onEmpty] is called.
suspend fun <T> AuthenticationCallback.fromResolved(
    key: String,
    onEmpty: suspend () -> T,
    onValue: (suspend (String) -> T)
): T {
    // The cast throws if resolve returns a non-String value; both null and "" go to onEmpty.
    val value = resolve(key) as String?
    return if (!value.isNullOrEmpty()) {
        onValue(value)
    } else {
        onEmpty()
    }
}

fun getSetupToken(authenticationConfig: AuthenticationConfig, servicesSetupDataService: ServicesSetupDataService): String {
    // The when must be exhaustive, so Configured is the only state reaching it, and the token
    // comes straight from the setup data.
    return when (authenticationConfig.state) {
        is ConfigurationState.Configured -> servicesSetupDataService.setupData.token
    }
}

fun getFormattedString(authenticationConfig: AuthenticationConfig, servicesSetupDataService: ServicesSetupDataService, stringRes: Int): String {
    val applicationContext = authenticationConfig.context
    // Formats stringRes with the setup data's single formatArgument, using the context held by the
    // config.
    return when (authenticationConfig.state) {
        is ConfigurationState.Configured -> applicationContext.getString(
            stringRes,
            servicesSetupDataService.setupData.formatArgument
        )
    }
}
