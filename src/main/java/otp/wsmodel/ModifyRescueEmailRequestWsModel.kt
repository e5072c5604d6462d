package otp.wsmodel

import ef.c

/**
 * The rescue email address is nullable and defaults to null.
 */
data class ModifyRescueEmailRequestWsModel (@c("emailDeSecours") val emailAddress: String? = null)
