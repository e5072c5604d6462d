package com.v3d.equalcore.internal.kpi.postprocessing.scoring;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorCallback;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorConfiguration;

import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.Mscore;
import fr.v3d.model.proto.Shooter;
import fr.v3d.model.proto.StringValue;

import java.util.ArrayList;
import java.util.List;

import logging.Log2;

import app.privacy.AnonymousFilter;

import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;

/**
 * This class will serve as configuration of the mscore post processing for the kpis.
 */
public class MSCoreKpiPostProcessorConfiguration extends KpiPostProcessorConfiguration<MSCoreKpiPostProcessorConfiguration, ScoringPostProcessor> {

    // the default timeout in millis
    public static final int DEFAULT_TIMEOUT_IN_MS = 10000;
    // default number of times the post processing will retry if it fails
    public static final int DEFAULT_MAX_RETRIES = 5;
    @NonNull
    private final MscoreConfiguration mMscoreConfiguration;

    /**
     * Constructor to create configuration from an mscore configuration
     *
     * @param mscoreConfiguration used to configure parameters for MSCoreKpiPostProcessorConfiguration
     */
    public MSCoreKpiPostProcessorConfiguration(@NonNull MscoreConfiguration mscoreConfiguration) {
        // Starts with retryCount as the retries left and maxRetries as the limit, with no
        // dependencies.
        this(mscoreConfiguration.retryCount, mscoreConfiguration.maxRetries, null, mscoreConfiguration);
    }

    /**
     * Mscore error code for successful operation
     */
    private static final int MSCORE_SUCCESS_ERR_CODE = 0;

    /**
     * Mscore error code for dns failure
     */
    private static final int MSCORE_DNS_FAIL_ERR_CODE = 401;

    /**
     * Mscore error code for socket create failure
     */
    private static final int MSCORE_SOCK_CREAT_FAIL_ERR_CODE = 402;

    /**
     * Mscore error code for socket connection failure
     */
    private static final int MSCORE_SOCK_CONN_FAIL_ERR_CODE = 403;

    /**
     * Mscore error code if operation failed
     */
    private static final int MSCORE_OPERATION_FAIL_ERR_CODE = 444;
    /**
     * Mscore error code if operation response is ko
     */
    private static final int MSCORE_OPERATION_RESP_KO_ERR_CODE = 445;

    /**
     * Mscore error code if operation fails because of bad server configuration
     */
    private static final int MSCORE_BAD_SERVER_CONFIGURATION_ERR_CODE = 504;

    /**
     * Mscore error code if test thread failed
     */
    private static final int MSCORE_TEST_THREAD_FAIL_ERR_CODE = 443;

    /**
     * Mscore error code if prepare update results request failed
     */
    private static final int MSCORE_PREPARE_UPDATE_RESULTS_FAIL_ERR_CODE = 446;

    /**
     * Mscore error code if update results request failed
     */
    private static final int MSCORE_UPDATE_RESULTS_FAIL_ERR_CODE = 447;

    /**
     * Mscore error code if update results response is ko
     */
    private static final int MSCORE_UPDATE_RESULTS_RESP_KO_ERR_CODE = 448;

    /**
     * Mscore error code if failed to parse result response
     */
    private static final int MSCORE_UPDATE_RESULTS_PARSE_RESP_FAIL_ERR_CODE = 449;

    /**
     * Mscore error code for unsupported server api
     */
    private static final int MSCORE_UNSUPPORTED_API_VERSION_ERR_CODE = 505;

    /**
     * Mscore error code for unexpected server api response
     */
    private static final int MSCORE_UNEXPECTED_SERVER_RESPONSE_ERR_CODE = 506;

    /**
     * Mscore error code if get interface name request failed
     */
    private static final int MSCORE_GET_INTF_NAME_FAIL_ERR_CODE = 410;

    /**
     * Mscore error code if memory allocation failed
     */
    private static final int MSCORE_MEMORY_ALLOCATION_FAILED_ERR_CODE = 12;

    @VisibleForTesting
    public MSCoreKpiPostProcessorConfiguration(int maxRetriesLeft,
                                               int maxRetries,
                                               @Nullable List<KpiPostProcessorConfiguration<?, ?>> dependencies,
                                               @NonNull MscoreConfiguration mscoreConfiguration) {
        super(maxRetriesLeft, maxRetries, dependencies);
        Log2.debug("V3D-KPI-POSTPROCESSING", "init mscore post process config with retry count : " + mscoreConfiguration.retryCount);
        mMscoreConfiguration = mscoreConfiguration;
    }

    /**
     * True when every field of the first group (date through th) is null, or when every field of
     * the second group (th_max through number_of_servers) is null. Either case is treated as
     * having no computed mScore result.
     */
    private boolean areMscoreComputedResultsEmpty(@NonNull Shooter shooter) {
        return (shooter.date_iso8601_with_timezone == null &&
                shooter.mscore_version == null &&
                shooter.process_identifier == null &&
                shooter.tcp_congestion_control_machine == null &&
                shooter.jitter_buffer_overflow == null &&
                shooter.jitter_buffer_underrun == null &&
                shooter.root_cause_analysis_1 == null &&
                shooter.root_cause_analysis_2 == null &&
                shooter.root_cause_analysis_3 == null &&
                shooter.th == null) || (shooter.th_max == null &&
                shooter.max_theoretical_throughput == null &&
                shooter.number_of_selected_servers == null &&
                shooter.number_of_servers == null);
    }

    /**
     * Checks if the KPI resulting from a UdpBasedKpiRecorderExecutor has to be kept for
     * post processing.
     *
     * @param kpiExtendedCode the extended code of the KPI
     * @return true if the KPI has to be kept, false otherwise
     */
    public static boolean shouldKeepForPostProcessing(int kpiExtendedCode) {
        // Logged at warning level on every call, whatever the code.
        Log2.warning("V3D-KPI-POSTPROCESSING", " UDP Kpi extended code : " + kpiExtendedCode);
        // Only the four result-update codes 446 to 449 keep the KPI. Success (0), connection
        // failures and any other code return false. For example, 447 gives true and 403 gives
        // false.
        return new ArrayList<Integer>() {{
            add(MSCORE_PREPARE_UPDATE_RESULTS_FAIL_ERR_CODE);
            add(MSCORE_UPDATE_RESULTS_FAIL_ERR_CODE);
            add(MSCORE_UPDATE_RESULTS_RESP_KO_ERR_CODE);
            add(MSCORE_UPDATE_RESULTS_PARSE_RESP_FAIL_ERR_CODE);
        }}.contains(kpiExtendedCode);
    }

    /**
     * Gets the expiration configuration
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration#expiration}
     */
    long getExpiration() {
        return mMscoreConfiguration.expiration;
    }

    /**
     * Gets the maximum number of retries
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration#maxRetries}
     */
    public int getMaxRetries() {
        return mMscoreConfiguration.maxRetries;
    }

    /**
     * Gets mscore configuration
     *
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration}
     */
    @NonNull
    public MscoreConfiguration getMscoreConfiguration() {
        return mMscoreConfiguration;
    }

    /**
     * Url used for the mSCORE test.
     *
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration#url}
     */
    @Nullable
    @SuppressWarnings("unused")
    String getUrl() {
        return mMscoreConfiguration.url;
    }

    /**
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration#samples}
     */
    @Nullable
    @SuppressWarnings("unused")
    String getSamples() {
        return mMscoreConfiguration.samples.value;
    }

    /**
     * Gets timeout in millis
     *
     * @return {@link MSCoreKpiPostProcessorConfiguration#mMscoreConfiguration#timeoutMs}
     */
    @Override
    public int getTimeOutMillis() {
        // Falls back to DEFAULT_TIMEOUT_IN_MS when the configuration has no timeoutMs.
        return mMscoreConfiguration.timeoutMs != null ? mMscoreConfiguration.timeoutMs : DEFAULT_TIMEOUT_IN_MS;
    }

    /**
     * A KPI without an mscore or shooter part is always post processed. Otherwise it is post
     * processed only when the computed results are missing.
     */
    @Override
    protected boolean shouldPostProcessKpi(Kpi kpi, long startTimestamp) {
        Mscore mscoreKpi = kpi.mscore;
        Shooter shooterKpi = null;
        if (mscoreKpi != null) {
            shooterKpi = mscoreKpi.shooter;
        }
        if (mscoreKpi != null && shooterKpi != null) {
            // there should post-process KPI only if there are no mScore computed results
            // i.e. if mScore datacomputation was not executed or failed
            boolean shouldPostProcess = areMscoreComputedResultsEmpty(shooterKpi);
            Log2.info("V3D-KPI-POSTPROCESSING", "shouldPostProcessKpi = " + shouldPostProcess);
            return shouldPostProcess;
        }
        return true;
    }

    @Override
    public String toString() {
        return "MSCoreKpiPostProcessorConfiguration{" +
                "url=" + mMscoreConfiguration.url +
                "expiration=" + mMscoreConfiguration.expiration +
                "retry=" + mMscoreConfiguration.retryCount +
                "gps enabled=" + mMscoreConfiguration.gpsEnabled +
                "sid=" + mMscoreConfiguration.sid +
                "timeout=" + mMscoreConfiguration.timeoutMs +
                '}';
    }

    /**
     * Marks the shooter with termination id 5 and a message that the maximum number of attempts
     * was reached, then saves it through the parent.
     */
    @Override
    public void updateKpi(@NonNull KpiPostProcessingTrackerFile postProcessingTrackerFile, @Nullable Kpi kpi) {
        Kpi kpiToUpdate = kpi;
        // A null kpi falls back to the kpi stored in the tracker file.
        if (null == kpiToUpdate) {
            IncludedOptionsUiModel postProcessingTracker = postProcessingTrackerFile.getPostProcessingTracker();
            kpiToUpdate = postProcessingTracker.kpi;
        }
        // Nothing is written when neither source has an mscore part.
        if (null != kpiToUpdate && null != kpiToUpdate.mscore) {
            Shooter.Builder shooterBuilder = kpiToUpdate.mscore.shooter != null ? kpiToUpdate.mscore.shooter.newBuilder() : new Shooter.Builder();
            Kpi updatedKpi = kpiToUpdate.newBuilder().mscore(kpiToUpdate.mscore.newBuilder().
                    shooter(shooterBuilder.
                            terminaison_id(new Int32Value.Builder().value(5).build()).
                            terminaison_codemsg(new StringValue.Builder().value("Data computation failed maximum attempts number reached").build()).
                            build()).build()).build();

            super.updateKpi(postProcessingTrackerFile, updatedKpi);
        }
    }

    @Override
    @NonNull
    public ScoringPostProcessor getPostProcessor(@NonNull Context context, @NonNull KpiPostProcessingTrackerFile postProcessingTrackerFile, @NonNull KpiPostProcessorCallback receiver, @Nullable AnonymousFilter anonymousFilter) {
        // No file utils are passed, so the processor's mKpiPostProcessingFileUtils stays null; the
        // context is not used.
        return new ScoringPostProcessor(postProcessingTrackerFile, this, receiver, null, anonymousFilter);
    }
}
