/*
 * Wraps the core data service for auth-related calls: two suspend fetches, credentials from its
 * security token and device info.
 */
package app.auth

import com.dalrera.android.services.core.internal.data.Device
import app.core.CoreDataServiceInjector
import okhttp3.Credentials

/**
 * Every call reads CoreDataServiceInjector.requireInstance() afresh, so no instance is held in this
 * object.
 */
object AuthProvider {
    suspend fun fetchUserData() =
        CoreDataServiceInjector.requireInstance().networkClient.loadApplication()

    suspend fun fetchSettings() =
        CoreDataServiceInjector.requireInstance().requestFactory.os()

    fun basicCredentials(): String {
        val v = CoreDataServiceInjector.requireInstance().securityToken
        // OkHttp encodes login:password in Base64 and returns it prefixed with "Basic ", ready for
        // an Authorization header.
        return Credentials.basic(v.login, v.password)
    }

    suspend fun fetchDevice(isNetworkAbleFetchDevice: Boolean): Device {
            // When the flag is false no network call is made and a default-constructed Device is
            // returned.
            return if (isNetworkAbleFetchDevice) {
                CoreDataServiceInjector.requireInstance().apiClient.fetchDeviceInfo(false)
            } else {
                Device()
            }
    }
}
