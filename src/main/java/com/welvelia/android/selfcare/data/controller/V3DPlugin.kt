/*
 * Hooks into KPI enrichment to tag each measurement with an IDUR value and to decide whether the
 * measurement is kept. On Wi-Fi, shouldStartTest refreshes the IDUR in the background; on mobile
 * it clears it. enrich writes the IDUR into the snapshot. shouldSaveKpi keeps a result only when
 * consent is accepted and, on Wi-Fi, an IDUR is known. Every hook also broadcasts a trace intent
 * to KpiEventReceiver.
 */
package com.welvelia.android.selfcare.data.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.navigation2.FetchState
import app.record.ConnectivitySnapshot
import app.resources.SelfcareApplication
import app.util2.NetworkUtils
import com.welvelia.android.selfcare.receiver.KpiEventReceiver
import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.slf4j.LoggerFactory
import jalsarel.JalsaRelLocalController
import measurement.SessionMode
import measurement.TestType
import speedtest.SystemInfoSource
import speedtest4.ConsentStatus

class V3DPlugin(context: Context) : KpiEnrichmentPlugin(context) {
    /**
     * The context must be the SelfcareApplication; any other Context makes this cast throw.
     */
    val application: SelfcareApplication = context as SelfcareApplication
    val repository: SystemInfoSource = SystemInfoSource(application)

    @Volatile
    private var currentTestIdur: String? = null
    @Volatile
    private var currentIdurTimestamp: Long? = null

    /**
     * Sends an explicit broadcast to KpiEventReceiver with type "speedtest", key "plugin" and the
     * action as value. When an extra bundle is given, it goes under "kv".
     */
    private fun broadcastKpi(action: String, extra: Bundle? = null) {
        val intent = Intent().apply {
            setClassName(context, KpiEventReceiver::class.qualifiedName ?: "")
            putExtra("type", "speedtest")
            putExtra("key", "plugin")
            putExtra("value", action)
            extra?.let {
                putExtra("kv", it)
            }
        }
        context.sendBroadcast(intent)
    }

    /**
     * Each call launches on a new scope on Dispatchers.Default and returns at once, so the IDUR
     * may still be unset when enrich runs. A cached IDUR is reused within IDUR_TTL. If it was
     * stored at 0 s, a call at 15 s reuses it and a call at 25 s refetches, since 25000 > 20000.
     * Any exception clears the IDUR.
     */
    private fun fetchIdurAsync() {
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            currentTestIdur = null
        }
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch(exceptionHandler) {
            val currentTimestamp = System.currentTimeMillis()
            val cachedTestIdur = currentTestIdur
            val cachedTimestamp = currentIdurTimestamp
            // Only refetch when no IDUR is cached or the cached one is older than IDUR_TTL
            if (cachedTestIdur == null || cachedTimestamp == null || (currentTimestamp - cachedTimestamp) > IDUR_TTL.inWholeMilliseconds) {
                repository.getSystemInfoFlow()
                    // Keep collecting until the fetch reaches a final state
                    .transformWhile {
                        // Emitting before the check means the final up_to_date or error item still
                        // reaches collect.
                        emit(it)
                        it.status != FetchState.up_to_date && it.status != FetchState.error
                    }
                    .collect { asyncResponse ->
                        asyncResponse.data?.let {
                            val parsed = JalsaRelLocalController.parseResponse(it)
                            val idur = JalsaRelLocalController.extractIdur(parsed)
                            // A response without an IDUR leaves the previous value and its
                            // timestamp in place.
                            if (idur != null) {
                                currentTestIdur = idur
                                currentIdurTimestamp = System.currentTimeMillis()
                            }
                        }
                    }
            }
        }
    }

    private fun isNetworkCompatibleWithKpi(): Boolean {
        return if (NetworkUtils.isWifiConnected(application)) {
            currentTestIdur != null
        } else {
            true
        }
    }

    override fun enrich(data: ConnectivitySnapshot) {
        data.custom.setCustomString1(currentTestIdur)
        broadcastKpi("enrich_${data.service}_${data.mode}", bundleOf("idur" to currentTestIdur))
    }

    override fun shouldSaveKpi(data: ConnectivitySnapshot): Boolean {
        val consent = SpeedTestConsentController.getConsentStatus(application)
        val bearer = if (NetworkUtils.isWifiConnected(application)) "wifi" else "mobile"

        val result = consent == ConsentStatus.ACCEPTED && isNetworkCompatibleWithKpi()
        broadcastKpi(
            "shouldSaveKpi_${data.service}_${data.mode}_$result",
            bundleOf("idur" to currentTestIdur, "bearer" to bearer, "status" to consent.toString())
        )
        return result
    }

    override fun shouldStartTest(service: TestType, mode: SessionMode): Boolean {
        broadcastKpi("shouldStartTest_${service}_$mode")

        if (NetworkUtils.isWifiConnected(application)) {
            fetchIdurAsync()
        } else {
            currentTestIdur = null
        }
        return super.shouldStartTest(service, mode)
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(V3DPlugin::class.java)

        private val IDUR_TTL = 20.seconds
    }
}
