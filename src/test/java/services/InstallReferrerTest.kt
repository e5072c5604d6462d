package services

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import app.config5.ServiceRegistry
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import dalrera.installreferrer.DalreraInstallReferrer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The install referrer: the first launch the app reports to the services (the stand-in) carries
 * what the store's referrer service gave the install, as the app's install referrer client reads
 * it. The store is not here: the test installs it and hands the service's answer.
 */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest : ServicesStubFixture() {

    companion object {
        // The client is built once a process: this class's application builds it again.
        @JvmStatic
        @BeforeClass
        fun dropTheEarlierApplicationsReferrerClient() {
            DalreraInstallReferrer::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun theFirstLaunchSendsTheStoresReferrer() {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        val store = "com.android.vending"
        packages.setInstallSourceInfo(app.packageName, store, store)
        packages.installPackage(PackageInfo().apply { packageName = store; @Suppress("DEPRECATION") versionCode = 80837300 })
        val service = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
            .setComponent(ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService"))
        packages.addResolveInfoForIntent(service, ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = store; name = service.component!!.className } })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", "utm_source=mail&utm_campaign=spring") }
        })
        // The client's first read, as the application started, found no store: it is read again at the launch.
        val referrer = ServiceRegistry.getInstance(app)
        await { referrer.getString("install_referrer", "version", null) }
        referrer.clear("install_referrer", true)

        startLauncher()

        assertEquals("$store utm_source=mail&utm_campaign=spring", await { stub.installReferrersOf(app.packageName).firstOrNull() })
    }
}
