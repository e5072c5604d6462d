package services

import android.content.Intent
import android.net.Uri
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A web link that opens the app: the services' start tracker takes it as the start's referrer and
 * the launch the app reports to the services (the stand-in) carries it.
 */
@RunWith(RobolectricTestRunner::class)
class LinkReferrerTest : ServicesStubFixture() {

    @Test
    fun theLinkThatOpensTheAppIsReportedWithItsLaunch() {
        val app = RuntimeEnvironment.getApplication()
        val link = "https://links.example/intercept/conso?sun_source=mail"
        Robolectric.buildActivity(MonCompteMain::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)).setup()

        assertEquals("universal_link unknown $link", await { stub.referrersOf(app.packageName).firstOrNull() })
    }
}
