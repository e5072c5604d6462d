package signin

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.resources.SelfcareApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvelia.android.selfcare.webservice.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import routing.startMain

/**
 * The SIM sign-in at start: on the operator's mobile network, with the SIM of a line of the sign-in stand-in's
 * accounts, the start gets the SIM's credentials from the SIM credential service, signs in with them and keeps the
 * SIM's line signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SimSignInTest : SignInStubFixture() {

    @Test
    fun onTheOperatorsNetworkWithItsSimTheStartSignsTheSimsLineIn() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.insertSim("0612345678")
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // The mobile network, with internet, announced to the app's network monitor.
        app.appComponent.getApiClient()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val mobile = ShadowNetwork.newInstance(1)
        connectivity.setNetworkCapabilities(mobile, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        connectivity.networkCallbacks.forEach { it.onAvailable(mobile) }

        // The SIM sign-in switched on remotely.
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf("firebase_feature_ags" to true))
        try {
            startMain()
            await { app.sessionRepository.loadLines().firstOrNull { it.login == "0612345678" && it.isActive } }
        } finally {
            remote.setDefaultsAsync(emptyMap())
        }
    }
}
