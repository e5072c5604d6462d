/*
 * Converts a nullable name and entry list into the service Configuration, copying each entry's
 * key, value and name.
 */
package app.initstatus.model

import com.dalrera.android.services.common.api.data.Configuration

data class ConfigurationModel(
  private val name: String?,
  private val entries: List<ConfigEntry>?,
) {
  fun toConfiguration(): Configuration {
    return Configuration(
      name,
      entries?.map { Configuration.ConfigurationEntry(it.key, it.value, it.name) }
    )
  }

  override fun toString(): String = ""
}
