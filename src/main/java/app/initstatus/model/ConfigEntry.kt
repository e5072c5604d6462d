package app.initstatus.model

/**
 * One key of a remote configuration (a row of the ConfigurationEntry table): the configuration's
 * name, the key and its value.
 */
data class ConfigEntry(
    val name: String?,
    val key: String,
    val value: String?,
)
