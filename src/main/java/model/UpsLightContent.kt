package model

import java.util.Date

/**
 * The customer's account sheet read from the CAS profile service: civil name, account ids and
 * logins, the fixed and mobile lines, the rescue contacts and when they were confirmed, and the
 * kind of account.
 */
data class UpsLightContent(
    val civility: String?,
    val firstName: String?,
    val lastName: String?,
    val idAsc: String?,
    val idOTT: String?,
    val loginList: List<String>?,
    val lineFixList: List<UpsLight.LineFix>,
    val lineMobileList: List<UpsLight.LineMobile>,
    val rescueMobileConfirmationDate: Date?,
    val rescueMobile: String?,
    val rescueEmailConfirmationDate: Date?,
    val rescueEmail: String?,
    val accountFinalizationDate: Date?,
    val accountType: AccountType
)
