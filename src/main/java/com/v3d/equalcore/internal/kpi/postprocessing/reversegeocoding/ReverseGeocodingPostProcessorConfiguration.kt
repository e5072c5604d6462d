/*
 * Decides whether a KPI needs reverse geocoding and creates the post-processor that does it. The
 * inherited shouldRun combines three checks: retries still below the maximum, no dependency
 * configuration matching the KPI, and shouldPostProcessKpi here. shouldPostProcessKpi requires GPS
 * coordinates with no address data yet and a configuration that has not expired.
 */
package com.v3d.equalcore.internal.kpi.postprocessing.reversegeocoding

import android.content.Context

import app.privacy.AnonymousFilter

import tracker.ReverseGeocodingConfiguration

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorCallback
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorConfiguration

import fr.v3d.model.proto.Gps
import fr.v3d.model.proto.Kpi

import logging.Log2

class ReverseGeocodingPostProcessorConfiguration(
    retry: Int, maxRetries: Int,
    dependencies: List<KpiPostProcessorConfiguration<*, *>>?,
    private val reverseGeocodingConfiguration: ReverseGeocodingConfiguration
) : KpiPostProcessorConfiguration<ReverseGeocodingPostProcessorConfiguration, ReverseGeocodingPostProcessor>(
    retry, maxRetries, dependencies
)
{

    companion object
    {
        // Used when the configuration leaves max_retries unset; retry_count falls back to 0
        // instead.
        const val DEFAULT_MAX_RETRIES = 5
    }

    /**
     * Builds the configuration from its settings alone, with no dependencies, so the dependency
     * check always passes. Unset counts are replaced by defaults: with both unset, a KPI can be
     * attempted while retry is 0 through 4.
     */
    constructor(reverseGeocodingConfiguration: ReverseGeocodingConfiguration) : this(
        reverseGeocodingConfiguration.retry_count?.toInt() ?: 0,
        reverseGeocodingConfiguration.max_retries?.toInt() ?: DEFAULT_MAX_RETRIES,
        null,
        reverseGeocodingConfiguration
    )

    /**
     * Reads expiration_date on each access, so it always mirrors the wrapped configuration.
     */
    val expirationTimestamp: Long
        get() = reverseGeocodingConfiguration.expiration_date

    init
    {
        Log2.debug("V3D-KPI-POSTPROCESSING", "init reverse geocoding post process config with retry count : ${reverseGeocodingConfiguration.retry_count}")
    }

    /**
     * A KPI without both latitude and longitude has nothing to geocode.
     */
    private fun areMandatoryGpsFieldsMissing(pGps: Gps): Boolean
    {
        return pGps.gps_lat == null || pGps.gps_lon == null
    }

    /**
     * Checks that every reverse geocoding field is null or missing
     */
    private fun areReverseLocationFieldsEmpty(pGps: Gps): Boolean
    {
        // Any single filled field (address, city, country code or zip code) means the KPI is
        // already geocoded and is skipped.
        val noAddress = pGps.address == null
        val noCity = pGps.city == null
        val noCountry = pGps.country_code == null
        val noZipCode = pGps.zip_code == null
        return noAddress && noCity && noCountry && noZipCode
    }

    /**
     * Strictly before the expiration: with expiration_date 1000, a time of 999 passes and 1000
     * does not.
     */
    private fun isNotOutdated(currentTimeMillis: Long = System.currentTimeMillis()): Boolean
    {
        return currentTimeMillis < reverseGeocodingConfiguration.expiration_date
    }

    /**
     * Each condition must hold; GPS is checked for null first so the helpers never receive a
     * missing Gps.
     */
    public override fun shouldPostProcessKpi(pKpi: Kpi, pCurrentTimeMillis: Long): Boolean
    {
        val gps = pKpi.gps
        return gps != null && !areMandatoryGpsFieldsMissing(gps)
                && areReverseLocationFieldsEmpty(gps) && isNotOutdated(pCurrentTimeMillis)
    }

    override fun toString(): String
    {
        return "ReverseGeocodingPostProcessorConfiguration{" +
                "reverseGeocodingConfiguration=" + reverseGeocodingConfiguration +
                '}'
    }

    /**
     * Each call creates a new post-processor bound to this configuration and to the given tracker
     * file and callback.
     */
    override fun getPostProcessor(context: Context,
                                  kpiPostProcessingTrackerFile: KpiPostProcessingTrackerFile,
                                  callback: KpiPostProcessorCallback,
                                  anonymousFilter: AnonymousFilter?): ReverseGeocodingPostProcessor
    {
        return ReverseGeocodingPostProcessor(context, kpiPostProcessingTrackerFile, this, callback)
    }
}
