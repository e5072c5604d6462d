/*
 * Creates one PreferencesKeyValueStore on the first request and returns that same instance
 * afterwards. Synchronization ensures that concurrent first calls create only one, and the context
 * passed on later calls is ignored.
 */
package app.config5

import android.content.Context
import app.preferences.PreferencesKeyValueStore
import poll.repository.KeyValueStore

object ServiceRegistry {
    private val instances = mutableListOf<KeyValueStore>()
    private val logger = org.slf4j.LoggerFactory.getLogger(ServiceRegistry::class.java)

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): KeyValueStore {
        if (instances.isEmpty()) {
            instances.add(PreferencesKeyValueStore(context))
        }
        return instances[0]
    }
}
