package app.initstatus.model

/** One remote configuration value (table ConfigurationEntry): its section name, key and value. */
data class ConfigEntry(
    val name: String,
    val key: String,
    val value: String?
)
