package app.initstatus.model

/** The services SDK's web-service calls whose last outcome is kept (table WsResult). */
enum class RequestType {
    INIT_APP,
    UPDATE_APP,
    APP_LAUNCH,
    FETCH_CONF,
    REALTIME_REPORT_USAGE,
    CUSTOMER_INFO,
    PUSH_INFO
}
