package com.v3d.equalcore.internal.plugin

import android.content.Context
import androidx.annotation.Keep
import app.record.ConnectivitySnapshot
import measurement.SessionMode
import measurement.TestType

/**
 * Abstract [KpiEnrichmentPlugin] class that must be used to create a dynamic decision plugin.
 *
 * This decision is used in multiple use cases :
 * - Starting a test,
 * - Saving a KPI.
 */
@Keep
abstract class KpiEnrichmentPlugin(context: Context) : Plugin(context) {

    /**
     * Method that should return a boolean to decide if the test for a given [TestType] should start or not.
     *
     * @param service [TestType] that we want to start.
     * @param mode [SessionMode] that we want to start.
     *
     * @return [Boolean] If true the test will be started, otherwise it will be ignored.
     */
    open fun shouldStartTest(service: TestType, mode: SessionMode): Boolean = true

    /**
     * Method that should return a boolean to decide if the kpi should be saved or not.
     *
     * @param data [ConnectivitySnapshot] the KPI data.
     *
     * @return [Boolean] If true the KPI will be saved, otherwise it will be ignored.
     */
    open fun shouldSaveKpi(data: ConnectivitySnapshot): Boolean = true

    /**
     * Method that can be used to enrich the KPI data.
     *
     * @param snapshot [ConnectivitySnapshot] the KPI data.
     */
    abstract fun enrich(snapshot: ConnectivitySnapshot)
}
