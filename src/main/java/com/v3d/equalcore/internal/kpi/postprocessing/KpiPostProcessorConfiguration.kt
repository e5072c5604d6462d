package com.v3d.equalcore.internal.kpi.postprocessing

import android.content.Context

import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting

import app.privacy.AnonymousFilter

import fr.v3d.model.proto.Kpi

import logging.Log2

/**
 * Common interface for KpiPostProcessor Configuration to post process a KPI given its conditions
 */
abstract class KpiPostProcessorConfiguration<Self : KpiPostProcessorConfiguration<Self, T>,
        T : KpiPostProcessor<Self, *>>(var retry: Int = 0, private val maxRetries: Int = 1,
                                       dependencies: List<KpiPostProcessorConfiguration<*, *>>? = null)
{

    companion object
    {
        private const val TAG = "V3D-KPI-POSTPROCESSING"
        const val TIMEOUT_MILLIS = 5000
    }

    /**
     * Dependencies are copied here once at construction. A null list leaves this empty, and then
     * no dependency can block this configuration.
     */
    private val kpiPostProcessorConfigurationDependencies = mutableListOf<KpiPostProcessorConfiguration<*, *>>()

    init
    {
        dependencies?.let {
            kpiPostProcessorConfigurationDependencies.addAll(it)
        }
    }

    /**
     * Checks if all dependency conditions are false
     */
    private fun areDependenciesValid(pKpi: Kpi): Boolean
    {
        // If at least one dependant condition is valid, this config is not valid
        return kpiPostProcessorConfigurationDependencies.isEmpty() ||
                kpiPostProcessorConfigurationDependencies.none {
                    // A dependency blocks this configuration when its own condition holds for the
                    // same KPI. It is checked at the current wall-clock time, not at the time
                    // passed to shouldRun.
                    it.shouldPostProcessKpi(pKpi)
                }
    }

    open fun getTimeOutMillis(): Int
    {
        return TIMEOUT_MILLIS
    }

    /**
     * Checks if this post processor has exceeded the maximum number of retries
     * Specific to a stats/kpi
     */
    fun hasExceededMaxRetries(): Boolean
    {
        Log2.warning(TAG, "Retry exceeded? $retry / $maxRetries")
        // Example: with maxRetries 1 and retry 0 this is false; after one incrementRetry it is
        // true.
        return retry >= maxRetries
    }

    /**
     * Increment the number of retries for this post processor
     * Specific to a stats/kpi
     */
    fun incrementRetry()
    {
        retry++
    }

    /**
     * Checks if this post processor is valid for the given KPI, in terms of validity dates
     * @param pKpi
     * @return true if the wrapped kpi is valid
     */
    protected abstract fun shouldPostProcessKpi(pKpi: Kpi, pCurrentTimeMillis: Long = System.currentTimeMillis()): Boolean

    /**
     * Overrides the kpi of the tracker file with the kpi provided as parameter
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun updateKpi(pKpiPostProcessingTrackerFile: KpiPostProcessingTrackerFile, pKpi: Kpi?)
    {
        // A null KPI leaves the tracker file unchanged. Otherwise only the kpi field is replaced,
        // and the tracker's other fields are carried over through newBuilder.
        pKpi?.let {
            val trackerFileKpi = pKpiPostProcessingTrackerFile.postProcessingTracker
            pKpiPostProcessingTrackerFile.updatePostProcessingTracker(
                trackerFileKpi.newBuilder().kpi(it).build()
            )
            Log2.info(TAG, "Update kpi after max attempts reached = $pKpi")
        }
    }

    /**
     * Checks if this post processor should run for the provided KPI
     * This is the base validation method for any post processor, it will check:
     *  - if number of max retries has been exceeded
     *  - if kpi's dependencies (ie: other post processor conditions) are valid
     *  - if kpi is still valid with regards to the validity dates defined for this kpi
     */
    @CallSuper
    fun shouldRun(pKpi: Kpi): Boolean
    {
        // The overload that takes a time lets validity dates be checked against a fixed instant.
        return shouldRun(pKpi, System.currentTimeMillis())
    }

    @VisibleForTesting
    fun shouldRun(pKpi: Kpi, pCurrentTimeMillis: Long): Boolean
    {
        // All three checks are evaluated before they are combined, so the dependency and subclass
        // conditions still run when retries are exhausted.
        val dependenciesValid = areDependenciesValid(pKpi)
        val valid = shouldPostProcessKpi(pKpi, pCurrentTimeMillis)
        // This is the same test as hasExceededMaxRetries, inverted and without its log line.
        val noneExceeded = retry < maxRetries

        val shouldRun = noneExceeded && dependenciesValid && valid

        Log2.warning(TAG,
            "shouldRun() = $shouldRun : retry state = $retry/$maxRetries, dependencies valid? = $dependenciesValid, kpi invalid? = $valid")

        return shouldRun
    }

    abstract fun getPostProcessor(context: Context,
                                  kpiPostProcessingTrackerFile: KpiPostProcessingTrackerFile,
                                  callback: KpiPostProcessorCallback,
                                  anonymousFilter: AnonymousFilter?): T
}
