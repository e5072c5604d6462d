package app.initstatus.model

/** One custom key/value the app attached to the services' reports (table CustomData). */
data class CustomDataEntity(
    val type: CustomDataType,
    val key: String,
    val value: String
)
