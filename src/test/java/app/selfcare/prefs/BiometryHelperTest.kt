package app.selfcare.prefs

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import speedtest4.ConsentStatus

/** The speed-test consent and the debug screen's custom endpoint, kept in the app's store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiometryHelperTest {

    @Test
    fun keepsTheConsentAndTheCustomEndpoint() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals(ConsentStatus.IDLE, BiometryHelper.getStoredConsent(ctx))
        BiometryHelper.setConsentStatus(ctx, ConsentStatus.REFUSED)
        assertEquals(ConsentStatus.REFUSED, BiometryHelper.getStoredConsent(ctx))

        BiometryHelper.saveWebServiceUrl(ctx, "conso", "http://127.0.0.1:8080/")
        assertEquals("http://127.0.0.1:8080/", BiometryHelper.getURLForWebService(ctx, "conso"))
        BiometryHelper.saveWebServiceUrl(ctx, "conso", null)
        assertNull(BiometryHelper.getURLForWebService(ctx, "conso"))
    }
}
