package app.monitor

import android.Manifest
import android.app.Application
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.privacy.AnonymousFilter
import app.probe.SimInformation
import app.probe.SimInformationManager
import app.probe.SimStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import sim.SimIdentifier

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimCardManagerTest {

    /**
     * A dual-SIM device (data on the second SIM, voice on the first): SimCardManager reads through
     * EngineBuilder's readers the SIMs, the default (data) and preferred (voice) SIM, the slot
     * count and a SIM's subscriber id, which the anonymous filter keeps back when it names the IMSI;
     * SimInformationManager reads each SIM whole (operator code, state, default data and voice,
     * its number unless it holds letters).
     */
    @Test
    fun readsTheSimsThroughTheEngine() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telephony = context.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setPhoneCount(2)
        shadowOf(telephony).setSubscriberId("208100000000002")
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(2, telephony)
        shadowOf(context.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo(),
        )
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2)
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(1)

        val manager = SimCardManager(context, AnonymousFilter(true, listOf("msisdn")))
        val sims = manager.simList
        assertEquals(listOf(0 to 1, 1 to 2), sims.map { it.slotIndex to it.subscriptionId })
        assertEquals(sims[1], manager.defaultSim.value)
        assertEquals(sims[0], manager.preferredSim.value)
        assertEquals(2, manager.simCount)
        assertEquals("208100000000002", manager.getDeviceId(sims[1]).value)

        val anonymous = SimCardManager(context, AnonymousFilter(true, listOf("imsi")))
        assertFalse(anonymous.getDeviceId(sims[1]).isPresent)

        // SimInformationManager reads each SIM whole through the same engine.
        shadowOf(telephony).setSimOperator("20810")
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        shadowOf(telephony).setLine1Number("+33612345678")
        val simManager = SimInformationManager(context, AnonymousFilter(true, listOf()))
        val read = simManager.getSims()
        assertEquals(listOf(SimInformation(1, 0, "208", "10"), SimInformation(2, 1, "208", "10")),
            read.map { SimInformation(it.subscriptionId, it.slotIndex, it.mcc, it.mnc) })
        assertEquals(listOf(false, true), read.map { it.dataEnabled })
        assertEquals(listOf(true, false), read.map { it.voiceEnabled })
        assertEquals(SimStatus.READY, read[1].simStatus)
        assertEquals("208100000000002", read[1].imsi)
        assertEquals("+33612345678", read[1].msisdn)
        // A number with letters is no MSISDN.
        shadowOf(telephony).setLine1Number("Unknown")
        assertEquals(null, simManager.getSims()[1].msisdn)
    }

    /** OperatorInfo, the engine's second reader of the slot count, reads it for a known SIM. */
    @Test
    fun operatorInfoReadsTheSlotCount() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setPhoneCount(2)
        val holder = PhoneInfoHolder(telephony, telephony, SimIdentifier(0, 1), 0)
        assertEquals(2, OperatorInfo(Instance()).convert(holder))
    }
}
