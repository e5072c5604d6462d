package com.dalrera.android.services.common.api.data

/**
 * One section of the remote configuration the services SDK holds: its name and its key/value
 * entries.
 */
class Configuration(
    val name: String?,
    val entryList: List<ConfigurationEntry>?
) {
    /** One value of a section; [name] is the section it belongs to. */
    class ConfigurationEntry(val key: String, val value: String?, val name: String?)

    override fun toString(): String = "Configuration(name=$name, entries=${entryList?.size ?: 0})"
}
