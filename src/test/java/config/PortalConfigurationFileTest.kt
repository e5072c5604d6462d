/*
 * Each call to load overwrites or deletes the file at BaseConfigLoader.configFile and then runs
 * FileConfigLoader.fetchConfiguration on the same application, so every call starts from that file
 * alone. refusedWith turns a refused load into its CodedWrappedException code. The single test
 * checks the parsed model first, then the two refusals, reusing the same fixture.
 */
package config

import android.app.Application
import app.exception.CodedWrappedException
import com.v3d.android.library.core.configuration.RoamingMode
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest
import com.v3d.equalcore.internal.configuration.server.model.steps.Pause
import com.v3d.equalcore.internal.configuration.server.model.steps.Pingtest
import com.v3d.equalcore.internal.kpi.enums.EQDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The portal's XML configuration, kept as the agent's configuration file, read back into the
 * model by the agent's own loader; a malformed file is refused (6000) and a missing one too (6004).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalConfigurationFileTest {

    /**
     * Fixture whose values the test reads back: roaming 2 becomes RoamingMode.WIFI_ONLY, direction
     * "up" becomes EQDirection.OUTGOING, and the three steps must come out in document order.
     */
    private val portalXml = """<?xml version="1.0" encoding="UTF-8"?>
        <response><status>0</status><configuration>
          <portalurl>http://127.0.0.1:8089</portalurl><campaignid>42</campaignid>
          <license><status>1</status></license>
          <datacollect><roaming>2</roaming></datacollect>
          <application><slm><enable>true</enable>
            <applicationparams><refreshfull>5</refreshfull></applicationparams></slm></application>
          <chainedtests><ocm><enabled>true</enabled><chainedtest><label>morning</label><iteration>2</iteration>
            <steps>
              <pingtest><url>http://127.0.0.1:8089/ping</url><timeout>10</timeout></pingtest>
              <pause><period>30</period></pause>
              <ftptest><ftptesturl><url>ftp://127.0.0.1/f</url><direction>up</direction></ftptesturl></ftptest>
            </steps></chainedtest></ocm></chainedtests>
        </configuration></response>"""

    /**
     * A null xml deletes the file instead of writing it, which is how the missing-file case is
     * produced.
     */
    private fun load(xml: String?) = RuntimeEnvironment.getApplication().let { app ->
        val file = BaseConfigLoader.configFile(app)
        if (xml == null) file.delete() else file.writeText(xml)
        FileConfigLoader(app).fetchConfiguration()
    }

    /**
     * fail throws an AssertionError, not a CodedWrappedException, so an accepted file escapes the
     * catch and fails the test; the trailing 0 only gives the try branch an Int value.
     */
    private fun refusedWith(xml: String?): Int = try {
        load(xml); fail("accepted"); 0
    } catch (e: CodedWrappedException) {
        e.code
    }

    @Test
    fun readsThePortalConfigurationAndRefusesAMalformedOne() {
        val configuration = load(portalXml).configuration
        assertEquals("http://127.0.0.1:8089", configuration.portalurl.toString())
        assertEquals(42, configuration.campaignid)
        assertTrue(configuration.license.isLicenseActive)
        assertEquals(RoamingMode.WIFI_ONLY, configuration.dataCollect.roamingMode)
        assertEquals(5, configuration.application!!.slm.applicationParams.refreshfull)
        val scenario = configuration.chainedTests!!.ocm.ocmChainedtestScenario.single()
        assertEquals("morning", scenario.label)
        val steps = scenario.steps!!.steps
        // Compares the runtime classes in order, so a step that is dropped or reordered fails
        // here.
        assertEquals(listOf(Pingtest::class.java, Pause::class.java, Ftptest::class.java), steps.map { it.javaClass })
        assertEquals(30, (steps[1] as Pause).period)
        assertEquals(EQDirection.OUTGOING, (steps[2] as Ftptest).ftptesturl.single().direction)

        // Cutting at "</configuration>" drops that tag and "</response>", leaving unbalanced XML,
        // which must be refused with 6000.
        assertEquals(6000, refusedWith(portalXml.substringBefore("</configuration>")))
        assertEquals(6004, refusedWith(null))
    }
}
