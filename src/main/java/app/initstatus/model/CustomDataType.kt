package app.initstatus.model

/** The kind of value a custom data entry holds. */
enum class CustomDataType {
    CUSTOM_DATA_STRING,
    CUSTOM_DATA_DOUBLE
}
