package app.initstatus.model

/**
 * What the services SDK last sent and when (table RequestConfiguration, one row): push
 * configuration, identities and consents change/upload times, the device id sent with the customer
 * info and the push info, and whether each was a delete.
 */
data class RequestConfiguration(
    var dbId: Long = 0,
    var pushConfigurationChangedTs: Long = 0,
    var pushConfigurationUploadedTs: Long = 0,
    var identitiesChangedTs: Long = 0,
    var identitiesUploadedTs: Long = 0,
    var consentsChangedTs: Long = 0,
    var deviceId: String = "",
    var deviceIdSendByCustomerInfo: String = "",
    var customerInfoTs: Long = 0,
    var customerInfoDeleteAction: Int = 0,
    var deviceIdSendByPushInfo: String = "",
    var pushInfoTs: Long = 0,
    var pushInfoDeleteAction: Int = 0
)
