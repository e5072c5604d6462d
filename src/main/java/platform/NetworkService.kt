package platform

import com.dalrera.android.services.core.internal.data.Network

/**
 * What the services SDK reports about the network the device is on (SIM code, bearer).
 */
interface NetworkService {

    suspend fun fetchNetwork(withNetworkState: Boolean): Network
}
