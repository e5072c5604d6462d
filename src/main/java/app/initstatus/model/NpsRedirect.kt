package app.initstatus.model

/** The init response's NPS and store-redirect flags (as stored, 0 or 1). */
data class NpsRedirect(val nps: Int, val redirectToStore: Int)
