package config

import android.app.Application
import app.monitor.ClientSession
import app.monitor.ConfigRequestParams
import app.monitor.ConfigurationClient
import app.monitor.DefaultConfig
import app.monitor.DeviceIdentity
import app.monitor.LicenceSettings
import app.privacy.AnonymousFilter
import measurement.NodeRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import portal.PortalStubServer
import java.io.File
import java.net.URL

/**
 * The configuration fetched from the portal (the stand-in) by the agent's network loader, kept as
 * a file; the portal's 304 for the configuration the agent names keeps the current one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConfigFetchTest {

    private val portal = PortalStubServer(0).apply { start() }
    private val app = RuntimeEnvironment.getApplication()

    private val xml = """<?xml version="1.0" encoding="UTF-8"?>
        <response><status>0</status><configuration><campaignid>42</campaignid>
          <license><status>1</status></license></configuration></response>"""

    @After
    fun stopPortal() = portal.stop()

    private fun loader(configurationId: Long): NetworkConfigLoader {
        val defaults = DefaultConfig(app)
        val portalUrl = URL(portal.baseUrl())
        val request = ConfigRequestParams(portalUrl, "folder", DeviceIdentity.from(app), null, configurationId,
            -1, 5, false, false, NodeRole.MASTER, 0, "maker", "model")
        return NetworkConfigLoader(app, ConfigurationClient(portalUrl, defaults, LicenceSettings(app, defaults), null),
            ConfigParser(), request, null, ClientSession(app, app.filesDir), AnonymousFilter(false, emptyList()))
    }

    @Test
    fun fetchesAndKeepsTheConfigurationAndA304KeepsTheCurrentOne() {
        portal.setConfiguration(7, xml)

        val fetched = loader(-1).fetchConfiguration()

        assertEquals(42, fetched.configuration.campaignid)
        assertEquals(xml, File(fetched.mPath).readText())
        assertNull(loader(7).fetchConfiguration())
        assertEquals("7", portal.receivedOf("configuration").last().fields["configurationId"])
    }
}
