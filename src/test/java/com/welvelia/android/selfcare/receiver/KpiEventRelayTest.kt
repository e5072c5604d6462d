package com.welvelia.android.selfcare.receiver

import android.content.Intent
import android.os.Bundle
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.core.utils.DeviceIdentifier
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.ServicesStubFixture

/** A KPI event the monitoring agent sends to the manifest's relay is kept in the services' event store, under its type. */
@RunWith(RobolectricTestRunner::class)
class KpiEventRelayTest : ServicesStubFixture() {

    @Test
    fun anAgentsEventIsKeptAsATag() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent().setClassName(app.packageName, KpiEventReceiver::class.java.name)
            .putExtra("type", "kpi").putExtra("key", "coverage_test").putExtra("value", "4G")
            .putExtra("kv", Bundle().apply { putString("cell", "42") }))

        val tags = runBlocking { CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao() }
        val device = DeviceIdentifier.getDeviceId(app)
        // The tag stays in the store until an upload (which each event starts) reports it to the services, then goes.
        val tag = await {
            runBlocking { tags.getTagsWithLimit(Int.MAX_VALUE) }.firstOrNull { it.key == "coverage_test" }?.let { "${it.type} ${it.key}" }
                ?: stub.tagsOf(device).firstOrNull { it.endsWith(" coverage_test") }
        }
        assertEquals("kpi coverage_test", tag)
    }
}
