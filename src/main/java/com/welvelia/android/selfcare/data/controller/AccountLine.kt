/*
 * Pairs a Session with a Long timestamp in one immutable value.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Session

data class AccountLine(
    val line: Session,
    val timestamp: Long
)
