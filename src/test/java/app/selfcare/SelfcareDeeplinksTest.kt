/*
 * Checks the view intents that SelfcareDeeplinks builds for the two brands against the base links
 * DeepLinkUrls holds, with the login added as a query parameter or left out.
 */
package app.selfcare

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelfcareDeeplinksTest {

    @Test
    fun sisterAppLinkCarriesTheLoginOnlyWhenOneIsGiven() {
        val base = DeepLinkUrls.getDeepLink(DeepLinkUrls.DeepLinkKey.SELFCARE_VINCI_SFR_DEEPLINK)

        val withLogin = SelfcareDeeplinks.buildPrimaryBrandDeeplink("0612345678")
        assertEquals(Intent.ACTION_VIEW, withLogin.action)
        // A given login is appended to the base link as a single login query parameter.
        assertEquals("$base?login=0612345678", withLogin.dataString)

        // A login made only of spaces counts as absent, so the link is the bare base link.
        val blank = SelfcareDeeplinks.buildSecondaryBrandDeeplink("  ")
        assertEquals(DeepLinkUrls.getDeepLink(DeepLinkUrls.DeepLinkKey.SELFCARE_VINCI_RED_DEEPLINK), blank.dataString)
        assertFalse(blank.dataString!!.contains("login="))
    }

    @Test
    fun aLoginInInternationalFormReachesTheSisterAppWhole() {
        val link = SelfcareDeeplinks.buildSecondaryBrandDeeplink("+33612345678")
        // getQueryParameter reads a literal plus sign as a space, so this passes only when the
        // plus sign reaches the link percent-encoded.
        assertEquals("+33612345678", link.data!!.getQueryParameter("login"))
    }
}
