package otp.wsmodel

import ef.c

/**
 * The rescue phone number is nullable and defaults to null.
 */
data class ModifyRescueMobileRequestWsModel (@c("mobileDeSecours") val phoneNumber: String? = null)
