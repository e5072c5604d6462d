package app.initstatus.model

/**
 * The services back-end calls whose last result is kept (WsResult table).
 */
enum class RequestType {
    APP_LAUNCH,
    INIT_APP,
    UPDATE_APP,
    FETCH_CONF,
    CUSTOMER_INFO,
    PUSH_INFO,
    REALTIME_REPORT_USAGE,
}
