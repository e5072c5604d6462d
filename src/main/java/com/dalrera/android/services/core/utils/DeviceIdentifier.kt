package com.dalrera.android.services.core.utils

import android.content.Context
import app.config5.ServiceRegistry
import java.util.UUID

/**
 * The install-wide device identifier of the services SDK: a random UUID made on first use and
 * kept in the SDK's key-value store, so it stays the same until the app's data is cleared.
 */
object DeviceIdentifier {

    private const val STORE = "services.core"
    private const val KEY = "device.id"

    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String? {
        val store = ServiceRegistry.getInstance(context)
        store.getString(STORE, KEY, null)?.takeIf { it.isNotEmpty() }?.let { return it }
        val id = UUID.randomUUID().toString()
        store.putStringCommit(STORE, KEY, id)
        return id
    }
}
