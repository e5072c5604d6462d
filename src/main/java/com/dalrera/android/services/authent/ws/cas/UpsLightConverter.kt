/*
 * Maps the web-service account model and its fixed and mobile line lists to the domain
 * UpsLightContent and UpsLight line types. A null list becomes an empty one, and each date string
 * is tried against two formats. The account-type label picks one of two enum values, and a
 * fixed-line ndi is kept only if it matches the number pattern.
 */
package com.dalrera.android.services.authent.ws.cas

import model.AccountType
import model.UpsLight
import model.UpsLightContent
import org.slf4j.LoggerFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The 'Z' is a literal here, so the parser sets the UTC time zone explicitly.
 */
private const val FORMAT_DATE_FULL = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
/**
 * Month abbreviations are parsed with Locale.US and Z reads a numeric offset, e.g. "2020/Jan/15
 * 10:30:00 +0100".
 */
private const val FORMAT_DATE_UPS = "yyyy/MMM/dd HH:mm:ss Z"
private const val VINCI_ACCOUNT_TYPE_LABEL = "VINCI"

/**
 * Matches a 0 followed by exactly 9 or 13 digits. "0123456789" passes, while "123456789" and
 * "01234" fail.
 */
private val regex = "^0(\\d{9}|\\d{13})$".toRegex()

private val LOGGER = LoggerFactory.getLogger("UpsLightConverter")

/**
 * A null input gives an empty list, never null, and the input order is kept.
 */
internal fun convertWsUpsLightLineFixList(wsModels: List<WsUpsLightLineFix>?): List<UpsLight.LineFix> {
    return mutableListOf<UpsLight.LineFix>().apply {
        wsModels?.forEach { wsUpsLightLineFix ->
            add(wsUpsLightLineFix.toUpsLightLineFix())
        }
    }
}

internal fun convertWsUpsLightLineMobileList(wsModels: List<WsUpsLightLineMobile>?): List<UpsLight.LineMobile> {
    return mutableListOf<UpsLight.LineMobile>().apply {
        wsModels?.forEach { wsUpsLightLineMobile ->
            add(wsUpsLightLineMobile.toUpsLightLineMobile())
        }
    }
}

internal fun String.isValidNumber(): Boolean {
    return regex matches this
}

/**
 * Tries the UPS format first, then the full one. For example, "2019-11-25T08:00:00.000Z" fails the
 * first and parses as UTC with the second. Null, empty or text that fits neither format returns
 * null.
 */
private fun parseDate(dateString: String?): Date? {
    dateString?.let {
        val checkedDateStr = it.takeIf { it.isNotEmpty() }
        if (checkedDateStr != null) {
            try {
                return SimpleDateFormat(FORMAT_DATE_UPS, Locale.US).parse(checkedDateStr)
            } catch (e: ParseException) {
                // Nothing to do: we try the next format
            }

            try {
                return SimpleDateFormat(FORMAT_DATE_FULL, Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(checkedDateStr)
            } catch (e: ParseException) {
                // Nothing to do: no more format to try
            }
        }
    }

    return null
}

internal fun WsUpsLightContent.toUpsLightContent(): UpsLightContent {
    val civility = this.civility
    val lastName = this.lastName
    val firstName = this.firstName
    val idAsc = this.idAsc
    val idOTT = this.idOTT
    val loginList = this.loginList
    val mobileLineList = convertWsUpsLightLineMobileList(this.mobileLineList)
    val fixLineList = convertWsUpsLightLineFixList(this.fixLineList)
    val rescueMobileConfirmationDate = parseDate(this.rescueMobileConfirmationDate)
    val rescueMobile = this.rescueMobile
    val rescueEmailConfirmationDate = parseDate(this.rescueEmailConfirmationDate)
    val rescueEmail = this.rescueEmail
    val accountFinalizationDate = parseDate(this.accountFinalizationDate)
    // The comparison is exact and case-sensitive, so null or any other label gives LEGACY.
    val accountType = if (this.accountType == VINCI_ACCOUNT_TYPE_LABEL) AccountType.VINCI else AccountType.LEGACY

    return UpsLightContent(
        civility = civility,
        firstName = firstName,
        lastName = lastName,
        idAsc = idAsc,
        idOTT = idOTT,
        loginList = loginList,
        lineFixList = fixLineList,
        lineMobileList = mobileLineList,
        rescueMobileConfirmationDate = rescueMobileConfirmationDate,
        rescueMobile = rescueMobile,
        rescueEmailConfirmationDate = rescueEmailConfirmationDate,
        rescueEmail = rescueEmail,
        accountFinalizationDate = accountFinalizationDate,
        accountType = accountType
    )
}

internal fun WsUpsLightLineFix.toUpsLightLineFix(): UpsLight.LineFix {
    // An ndi that fails the pattern becomes null instead of dropping the line, e.g. "0123" turns
    // into null.
    val ndi = ndi?.takeIf { it.isValidNumber() }

    // A missing numericable value defaults to false.
    return UpsLight.LineFix(
        profilPsw = this.profilPsw,
        joyaStatus = this.joyaStatus,
        ndi = ndi,
        csuStatus = this.csuStatus,
        crmId = this.crmId,
        gamme = this.gamme,
        idNc = this.idNc,
        numericable = this.numericable ?: false,
        technoLine = this.technoLine,
        pseudo = this.pseudo
    )
}

/**
 * The msisdn is copied as is, without the number check applied to ndi.
 */
internal fun WsUpsLightLineMobile.toUpsLightLineMobile(): UpsLight.LineMobile {
    return UpsLight.LineMobile(
        profilPsw = this.profilPsw,
        joyaStatus = this.joyaStatus,
        msisdn = this.msisdn,
        csuStatus = this.csuStatus,
        segment = this.segment,
        pseudo = this.pseudo
    )
}
