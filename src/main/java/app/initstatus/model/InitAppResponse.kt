package app.initstatus.model

/**
 * The init web service's last response (table init_app_response, one row): the server's and the
 * device's time of it ([polls]: stored as server_timestamp/device_timestamp) and its NPS and
 * store-redirect flags ([nps]).
 */
data class InitAppResponse(
    val id: Int = 0,
    val polls: TimeRange,
    val nps: NpsRedirect?
)
