package com.welvelia.android.selfcare.receiver

import android.content.Intent
import android.os.Bundle
import app.core.CoreDataServiceInjector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.ServicesStubFixture

/** A KPI event the monitoring agent sends to the manifest's relay is kept in the services' event store, with its values. */
@RunWith(RobolectricTestRunner::class)
class KpiEventRelayTest : ServicesStubFixture() {

    @Test
    fun anAgentsEventIsKeptAsATag() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent().setClassName(app.packageName, KpiEventReceiver::class.java.name)
            .putExtra("type", "kpi").putExtra("key", "coverage_test").putExtra("value", "4G")
            .putExtra("kv", Bundle().apply { putString("cell", "42") }))

        val tags = runBlocking { CoreDataServiceInjector.requireInstance().coreDataService.loadDatabase()!!.gAdIdDao() }
        val tag = await { runBlocking { tags.getTagsWithLimit(Int.MAX_VALUE) }.firstOrNull { it.key == "coverage_test" } }
        assertEquals(listOf("kpi", "4G", "42"), listOf(tag.type, tag.value, tag.kvStore?.get("cell")))
    }
}
