package app.attest

import analytics.AnalyticsEvent
import android.app.Application
import app.attest.api.TokenCallback
import app.config5.AppConfig
import app.config5.ServiceRegistry
import app.init.SecurityToken
import app.xms.XmsInjector
import app.xms.XmsInjectorConfig
import attest.SfrAttest
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poll.repository.EventTracker

/** An attestation still valid in the store is handed out as it is, without asking the service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegrityTokenProviderTest {

    @Test
    fun storedTokenStillValidIsReturnedWithoutACall() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val settings = AppConfig.newBuilder()
            .setContext(context)
            .setXmsInjector(XmsInjector(context, XmsInjectorConfig(false, XmsInjectorConfig.PlatformPolicy.AUTO)))
            .build()
        val expiry = System.currentTimeMillis() + 3_600_000L
        val store = ServiceRegistry.getInstance(context)
        store.putString("dalrera_core_sfr_attest", "pks.jwt", "header.payload.signature")
        store.putLong("dalrera_core_sfr_attest", "pks.ts", expiry)
        val events = mutableListOf<Event>()
        val callback = object : TokenCallback {
            override fun getEventReporter(): EventTracker = object : EventTracker {
                override fun onEvent(event: Event) { events.add(event) }
                override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) = Unit
            }
            override val client = null
            override val listener = TokenCallback.ResultListener { _, _ -> }
        }
        val token = object : SecurityToken {
            override fun getLogin() = "app"
            override fun getPassword() = "secret"
        }

        val provider = IntegrityTokenProvider(settings, token, AttestServiceConfig("app", "android", null), callback)

        assertEquals(DataResult.Success(SfrAttest("header.payload.signature", expiry)), provider.getToken())
        assertEquals(emptyList<Event>(), events)
    }
}
