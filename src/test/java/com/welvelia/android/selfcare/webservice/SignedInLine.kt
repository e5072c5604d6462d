package com.welvelia.android.selfcare.webservice

import app.account.Session
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.telecom.Line as TelecomLine
import app.telecom.UserCogere
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * A mobile line signed in as the sign-in leaves it: the CAS token in the app's token cache, the
 * line's session current in the session controller.
 */
fun signInLine(app: SelfcareApplication, msisdn: String): Session {
    runBlocking { app.appComponent.getBillingDetails().refresh("TGT-$msisdn") }
    val users = app.controller.lineSelectionController
    // The account marked loaded, as the account's load leaves it (only such a line is the active one).
    val account = app.sessionRepository.createLine(msisdn).apply { setToken(msisdn); derived = true }
    val line = TelecomLine(number = msisdn, lineType = LineType.MobileLine.MobileStandard,
        lineStatus = ActivationStatus.ACTIVE, gammeLigne = TelecomLine.LineRange.RED)
    val session = users.getOrCreateState(null, line, account)
    users.setCurrentState(session)
    return session
}

/** What [what] gives once the main looper has run it up (10 s at most). */
fun <T> await(what: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        what()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The signed-in account's lines, as the ups-light load reads them after sign-in. */
fun loadAccount(app: SelfcareApplication): UserCogere {
    val load = app.controller.extendedUsersController.upsLightController.loadData(true)
    return await { (load.value as Resource<*>?)?.takeIf { it.status == FetchState.up_to_date }?.data as UserCogere? }
}
