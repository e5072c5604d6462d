/*
 * Runs reverse geocoding for KPIs on an executor. It tracks each KPI in two lists guarded by this
 * object's monitor: pendingKpis for KPIs still to be geocoded, and inProgressKpis for KPIs that
 * have a submitted task. On success the KPI leaves both lists, is marked sent and is passed to the
 * outer listener. On failure it leaves only the in-progress list, and a post-processing follow-up
 * may be saved. startGeocoding merges the stored unsent KPIs into the pending list and resubmits
 * them.
 */
package app.monitor;

import android.content.Context;
import android.location.Geocoder;

import policy.UpdatePolicy;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;

import fr.v3d.model.proto.Int32Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import logging.Log2;

import tracker.IncludedOptionsUiModel;
import tracker.ReverseGeocodingConfiguration;

/**
 * Manage Geocoding tasks
 */
public class GeocodingTaskManager {

    /**
     * A KPI leaves this list only when its task reports it sent, so failed KPIs stay here for the
     * next startGeocoding.
     */
    private final ArrayList pendingKpis;
    /**
     * Prevents a second task for the same KPI, matched by equals. Entries are cleared on send, on
     * task failure and on executor error.
     */
    private final ArrayList inProgressKpis;
    private final ManagerRegistry profile;
    private final KpiProviderService settings;
    private final Geocoder geocoder;
    private final GeocodingConfig connectivity;
    private final SpoolerLifecycle listener;
    private final ExtendedThreadPoolExecutor callback;
    private final KpiPostProcessingFileUtils fileUtils;
    private final KpiPostProcessorEngine postProcessorEngine;
    private final Context context;
    /**
     * 10 days is 864,000,000 ms. This delay is added to the current time to give a follow-up's
     * expiration date.
     */
    private long expirationDelay = TimeUnit.MILLISECONDS.convert(10L, TimeUnit.DAYS);

    public GeocodingTaskManager(Context context, ExtendedThreadPoolExecutor callback, ManagerRegistry profile, KpiProviderService settings, GeocodingConfig connectivity, SpoolerLifecycle listener, KpiPostProcessingFileUtils fileUtils, KpiPostProcessorEngine postProcessorEngine) {
        this.pendingKpis = new ArrayList();
        this.inProgressKpis = new ArrayList();
        this.context = context;
        this.callback = callback;
        this.profile = profile;
        this.settings = settings;
        // Uses the default locale, and is shared by every ReverseGeocoder that addKpi creates.
        this.geocoder = new Geocoder(context, Locale.getDefault());
        this.connectivity = connectivity;
        this.listener = listener;
        this.fileUtils = fileUtils;
        this.postProcessorEngine = postProcessorEngine;
    }

    private List loadStoredKpis() {
        return this.profile.getResultsManager().getUnsentKpis();
    }

    /**
     * Build the post processing request
     *
     * @param kpi KPI
     * @return request
     */
    private IncludedOptionsUiModel buildRequest(EQKpiBase kpi) {
        try {
            // The request carries the KPI id, the KPI's POJO form and a reverse geocoding block
            // with retry_count 0, max_retries 5 and an expiration of now plus expirationDelay. If
            // the adapter fails, null is returned and onKpiFailed saves no follow-up.
            return (new IncludedOptionsUiModel.Builder())
                    .kpiId(new Int32Value.Builder()
                            .value(kpi.getId()).build())
                    .kpi(KpiPojoAdapterFactory.getInstance().generatePojoFromKpi(kpi))
                    .reverseGeocoding((new ReverseGeocodingConfiguration.Builder())
                            .retry_count(0)
                            .max_retries(5)
                            .expiration_date(getExpirationTime()).build()).build();
        } catch (KpiPojoAdapterFactory.PojoAdapterException adapterException) {
            Log2.warning("NETCO-EQ-GEOCODING", adapterException.getMessage());
            return null;
        }
    }

    private long getExpirationTime() {
        return System.currentTimeMillis() + expirationDelay;
    }

    /**
     * Add given KPI to pending list
     *
     * @param kpi KPI
     */
    public synchronized void addKpi(final EQKpiBase kpi) {

        if (kpi != null) {

            // Pending membership is added at most once, even when the KPI is already in progress.
            if (!this.pendingKpis.contains(kpi)) {
                this.pendingKpis.add(kpi);
            }

            // A new task is submitted only if no task for this KPI is running. Otherwise the call
            // only logs.
            if (!this.inProgressKpis.contains(kpi)) {
                Log2.info("NETCO-EQ-GEOCODING", "addGeocodingTask");
                ReverseGeocoder reverseGeocoder = new ReverseGeocoder(this.geocoder);
                GeocodingTask task = new GeocodingTask(reverseGeocoder, kpi, new SpoolerLifecycle() {
                    @Override
                    public void onKpiSent(EQKpiBase sentKpi) {

                        Log2.verbose("NETCO-EQ-GEOCODING", "Remove KPI from task");
                        // The lists are shared with addKpi and startGeocoding, which synchronize
                        // on the same object.
                        synchronized (GeocodingTaskManager.this) {
                            GeocodingTaskManager.this.inProgressKpis.remove(sentKpi);
                            GeocodingTaskManager.this.pendingKpis.remove(sentKpi);
                        }
                        // Runs outside the lock, after the KPI has left both lists.
                        sentKpi.setSent(true);
                        listener.onKpiSent(sentKpi);
                    }

                    @Override
                    public void onKpiFailed() {
                        Log2.info("NETCO-EQ-GEOCODING", "Failed ! Let the KPI in the queue");
                        IncludedOptionsUiModel request = buildRequest(kpi);
                        if (request != null) {
                            // The follow-up file is named after the service, as
                            // serviceName_currentMillis.
                            KpiPostProcessingTrackerFile processingTrackerFile = new KpiPostProcessingTrackerFile(new KpiPostProcessingFileUtils(GeocodingTaskManager.this.context).getPostProcessingFileForName(kpi.getServiceName() + "_" + System.currentTimeMillis()), request);
                            GeocodingTaskManager.this.postProcessorEngine.saveFollowUp(processingTrackerFile);
                        }

                        // Only the in-progress mark is cleared, so the KPI remains pending and can
                        // be resubmitted later.
                        synchronized (GeocodingTaskManager.this) {
                            GeocodingTaskManager.this.inProgressKpis.remove(kpi);
                        }
                        listener.onKpiFailed();
                    }
                });
                // Marked before submission, so a repeat addKpi is refused until one of the
                // callbacks clears the mark.
                this.inProgressKpis.add(kpi);
                // An executor error clears the in-progress mark and reports the failure, but saves
                // no follow-up file.
                this.callback.submitWithErrorCallback(task, new ExtendedThreadPoolExecutor.ErrorCallback() {
                    @Override
                    public void onError(Exception e) {
                        Log2.warning("NETCO-EQ-GEOCODING", "Failed ! Let the KPI in the queue : %" + e.getMessage());
                        synchronized (GeocodingTaskManager.this) {
                            GeocodingTaskManager.this.inProgressKpis.remove(kpi);
                        }
                        GeocodingTaskManager.this.listener.onKpiFailed();
                    }
                });
            } else {
                Log2.info("NETCO-EQ-GEOCODING", "KPI is already in the queue");
            }
        } else {
            Log2.warning("NETCO-EQ-GEOCODING", "KPI is null");
        }
    }

    /**
     * @return true if geocoding is enabled and allowed
     */
    public boolean canGeocode() {
        // Stays false when geocoding is disabled, or when UpdatePolicy throws either of its
        // exceptions.
        boolean enabled = false;

        try {
            if (this.connectivity.isEnabled()) {
                enabled = UpdatePolicy.isAllowed(this.context, this.settings, this.connectivity.isScanning(), this.connectivity.getRoamingMode());
            }
        } catch (UpdatePolicy.RejectedException permissionDeniedException) {
        } catch (UpdatePolicy.RestrictedException permissionDeniedException) {
        }

        return enabled;
    }

    /**
     * Starts geocoding the KPIs that were still waiting for it when the agent stopped.
     */
    public synchronized void startGeocoding() {
        loadPendingKpis();
        // Iterates over a copy, so the loop does not depend on pendingKpis changing while addKpi
        // runs.
        for (Object kpi : new ArrayList(this.pendingKpis)) {
            addKpi((EQKpiBase) kpi);
        }
    }

    /**
     * Load pending KPIs
     */
    public void loadPendingKpis() {
        // Stored KPIs are appended with the same duplicate check that addKpi does.
        ArrayList kpiList = (ArrayList) this.loadStoredKpis();
        // A null stored list leaves the pending list unchanged.
        if (kpiList != null) {
            for (Object storedKpi : kpiList) {
                if (!this.pendingKpis.contains(storedKpi)) {
                    this.pendingKpis.add(storedKpi);
                }
            }
        }
    }

}
