package app.config

import kotlinx.coroutines.flow.Flow

interface ConfigSource {
    fun getConfigValue(key: String, section: String?, defaultValue: String?): String
    /**
     * Same lookup with no section.
     */
    fun getConfigValue(key: String, defaultValue: String?): String = getConfigValue(key, null, defaultValue)
    suspend fun fetchConfiguration()
    fun getCurrentConfigurationFromCache(key: String, section: String? = null): String?
    fun observeConfiguration(key: String, section: String): Flow<String?>

    suspend fun loadConfigurationValue(key: String, section: String? = null): String?
}
