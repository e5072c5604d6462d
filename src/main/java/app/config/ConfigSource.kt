/*
 * Declares a contract for reading configuration values by key and optional section: a direct
 * lookup, a cache read, suspending fetches, or a Flow that emits with a fallback.
 */
package app.config

import kotlinx.coroutines.flow.Flow

interface ConfigSource {
    fun getConfigValue(key: String, section: String? = null, defaultValue: String? = null): String?
    fun getConfigValue(key: String, defaultValue: String?): String? = getConfigValue(key, null, defaultValue)
    suspend fun fetchConfiguration(): String?
    fun getCurrentConfigurationFromCache(key: String, section: String? = null): String?
    fun observeConfiguration(key: String, fallback: String?): Flow<String?>

    suspend fun fetchValue(key: String, defaultValue: String? = null): String?
}
