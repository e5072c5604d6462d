/*
 * Serves configuration values from an in-memory cache, the database and an optional defaults map.
 * Construction starts a background load of the grouped database configurations into the cache, and
 * storeWsList can replace the cache at any time; both loads take the same mutex. getConfigValue
 * reads the cache, then defaults, then the caller's default. fetchValue queries the database
 * directly with the same fallbacks. observeConfiguration follows database changes and emits the
 * latest value for one key.
 */
package com.dalrera.android.services.core.dataservice.impl

import app.config.ConfigSource
import com.dalrera.android.services.common.api.data.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.LoggerFactory
import java.util.concurrent.CopyOnWriteArrayList

class ConfigDataServiceImpl(
    private val defaults: Map<String, String>?,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider
) : ConfigSource {

    /**
     * Wraps a value flow so that each null it emits becomes the defaults entry for the key, or
     * else the fallback; non-null values pass through unchanged.
     */
    private class MappedFlow(
        private val source: Flow<String?>,
        private val owner: ConfigDataServiceImpl,
        private val key: String,
        private val fallback: String?
    ) : Flow<String?> {

        override suspend fun collect(collector: FlowCollector<String?>) {
            source.collect(MappedFlowCollector(collector, owner, key, fallback))
        }

        private class MappedFlowCollector(
            private val collector: FlowCollector<String?>,
            private val owner: ConfigDataServiceImpl,
            private val key: String,
            private val fallback: String?
        ) : FlowCollector<String?> {

            override suspend fun emit(value: String?) {
                // For example, a null value with defaults {"a" to "1"} and key "a" emits "1"; if
                // defaults has no "a", the fallback is emitted.
                collector.emit(value ?: owner.defaults?.get(key) ?: fallback)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(ConfigDataServiceImpl::class.java)
    }

    private val cache = ConfigCache()

    private val mutex = Mutex()

    /**
     * The launched coroutine is not tied to any lifecycle, so reads may happen before it finishes
     * and see an uninitialized cache.
     */
    init {
        // Fills the cache from the stored configurations unless it was already loaded
        CoroutineScope(Dispatchers.IO).launch {
            val entries = getAllEntries()
            storeList(entries)
        }
    }

    override suspend fun fetchConfiguration(): String? {
        return fetchValue("group_stat", null)
    }

    /**
     * Before any load, the cache is skipped and the defaults map answers; nothing in the body
     * suspends, so runBlocking only wraps the lookup.
     */
    override fun getConfigValue(key: String, configName: String?, defaultValue: String?): String? = runBlocking {
        ((if (cache.status != CacheStatus.NOT_INITIALIZED) cache else null)
            ?.findValue(key, configName)
            ?: defaults?.get(key))
            ?: defaultValue
    }

    /**
     * Ignores the cache status; before any load the list is empty, so this returns null.
     */
    override fun getCurrentConfigurationFromCache(key: String, section: String?): String? =
        cache.findValue(key, section)

    override suspend fun fetchValue(key: String, defaultValue: String?): String? {
        val db = getSunDatabaseDataServiceImpl().loadDatabase()
        return db?.identityDao()?.getConfigValue(key)
            ?: defaults?.get(key)
            ?: defaultValue
    }

    /**
     * transformLatest cancels collection of the previous database's flow whenever a new database
     * is emitted. A null database or DAO yields a single defaults-or-fallback value.
     */
    override fun observeConfiguration(
        key: String,
        fallback: String?
    ): Flow<String?> = getSunDatabaseDataServiceImpl().observeDatabase().transformLatest { db ->
        val flow = db?.identityDao()?.observeConfigValue(key)?.let {
            // flowOn moves the DAO flow and the null mapping onto the IO dispatcher.
            MappedFlow(it, this@ConfigDataServiceImpl, key, fallback).flowOn(Dispatchers.IO)
        }
        when {
            flow != null -> emitAll(flow)
            else -> emitAll(
                flowOf(
                    defaults?.get(key)
                        ?: fallback
                )
            )
        }
    }

    /**
     * Returns an empty list when the database or its DAO is unavailable.
     */
    suspend fun getAllEntries(): List<Configuration> {
        val database = getSunDatabaseDataServiceImpl().loadDatabase() ?: return emptyList()
        val configs = database.identityDao()?.getConfigurationsGrouped() ?: return emptyList()

        return configs.map { it.toConfiguration() }
    }

    /**
     * Always replaces the cache and marks it as WS, even after a database load.
     */
    suspend fun storeWsList(list: List<Configuration>) {
        mutex.withLock {
            cache.load(CacheStatus.WS, list)
        }
    }

    private suspend fun storeList(list: List<Configuration>) {
        mutex.withLock {
            // The check and the load share one lock, so a database load that finishes after
            // storeWsList cannot overwrite the WS data.
            if (cache.status == CacheStatus.NOT_INITIALIZED) {
                cache.load(CacheStatus.DB, list)
            }
        }
    }

    enum class CacheStatus {
        NOT_INITIALIZED,
        DB,
        WS
    }

    private class ConfigCache {

        var status: CacheStatus = CacheStatus.NOT_INITIALIZED
            private set

        private var configs = CopyOnWriteArrayList<Configuration>()

        /**
         * With a name, only the first configuration of that name is searched, and a missing key
         * there gives null.
         */
        fun findValue(key: String, configName: String?): String? {
            if (configName != null) {
                return configs
                    .firstOrNull { it.name == configName }
                    ?.entryList
                    ?.firstOrNull { it.key == key }
                    ?.value
            } else {
                // Without a configuration name, the first configuration holding a value for the key wins
                for (config in configs) {
                    // A null entry list or a missing key falls through to the next configuration;
                    // with A lacking the key and B holding "x", the result is "x".
                    return config.entryList
                        ?.firstOrNull { it.key == key }
                        ?.value ?: continue
                }
            }

            return null
        }

        fun load(status: CacheStatus, list: List<Configuration>) {
            this.status = status
            // Copies the list into a fresh CopyOnWriteArrayList, so later changes to the caller's
            // list do not reach the cache.
            this.configs = CopyOnWriteArrayList(list)
        }
    }
}
