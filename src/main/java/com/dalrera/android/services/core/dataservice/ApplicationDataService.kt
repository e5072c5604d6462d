package com.dalrera.android.services.core.dataservice

import com.dalrera.android.services.core.internal.data.Application

/**
 * The [Application] snapshot the services SDK sends with its calls: package, version, and the
 * push fields taken from the stored push token when a call asks for them.
 */
interface ApplicationDataService {

    suspend fun loadApplication(): Application

    /** The snapshot with the stored push token's connector, token and settings: what the push info sends. */
    suspend fun fetchApplication(): Application

    suspend fun updatePushSettings(enabled: Boolean): Application

    suspend fun updatePushConnector(): Application

    suspend fun updatePushSubscription(updateSettings: Boolean, updateConnector: Boolean): Application

    fun buildApplication(): Application
}
