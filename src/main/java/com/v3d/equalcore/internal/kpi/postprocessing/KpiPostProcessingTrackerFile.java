/*
 * Pairs a queued file with its decoded tracker message and derives the post-processor
 * configurations from whichever sections of that message are set. The constructor adds an MScore
 * configuration when mscore is present and then a reverse-geocoding one when reverseGeocoding is
 * present, so the list holds zero to two entries in that order. The tracker message is replaced as
 * a whole rather than edited. incrementRetry raises a configuration's counter and rebuilds the
 * matching section with the new count. The two setters swap in a message produced by a processing
 * step. Nothing here writes the message back to the file.
 */
package com.v3d.equalcore.internal.kpi.postprocessing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.postprocessing.reversegeocoding.ReverseGeocodingPostProcessorConfiguration;
import com.v3d.equalcore.internal.kpi.postprocessing.scoring.MSCoreKpiPostProcessorConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;
import tracker.ReverseGeocodingConfiguration;

/**
 * Wrapper around a post-processing tracker file that may contain configurations
 * for one or multiple post-processors.
 */

public class KpiPostProcessingTrackerFile {

    @NonNull
    private final File mFile;
    /**
     * This list is filled only by the constructor.
     */
    @NonNull
    private final List<KpiPostProcessorConfiguration<?, ? extends KpiPostProcessor<?, ?>>> mKpiPostProcessorConfigurations = new ArrayList<>();
    /**
     * Not final, because incrementRetry and the two setters replace it with a rebuilt message.
     */
    @NonNull
    private IncludedOptionsUiModel mPostProcessingTracker;

    public KpiPostProcessingTrackerFile(@NonNull File file, @NonNull IncludedOptionsUiModel postProcessingTracker) {

        mFile = file;
        mPostProcessingTracker = postProcessingTracker;

        // This check runs before the reverse-geocoding check, so an MScore configuration always
        // comes first in the list.
        if (postProcessingTracker.mscore != null) {
            add(new MSCoreKpiPostProcessorConfiguration(postProcessingTracker.mscore));
        }
        if (postProcessingTracker.reverseGeocoding != null) {
            add(new ReverseGeocodingPostProcessorConfiguration(postProcessingTracker.reverseGeocoding));
        }

    }

    /**
     * Null configurations are ignored, so the list never contains null.
     */
    private void add(@Nullable KpiPostProcessorConfiguration<?, ? extends KpiPostProcessor<?, ?>> configuration) {
        if (configuration != null) {
            mKpiPostProcessorConfigurations.add(configuration);
        }
    }

    @NonNull
    public File getFile() {
        return mFile;
    }

    @NonNull
    public List<KpiPostProcessorConfiguration<?, ? extends KpiPostProcessor<?, ?>>> getKpiPostProcessorConfigurations() {
        // Returns the internal list itself, so any changes a caller makes to it are visible here.
        return mKpiPostProcessorConfigurations;
    }

    @NonNull
    public IncludedOptionsUiModel getPostProcessingTracker() {
        return mPostProcessingTracker;
    }

    /**
     * The configuration's counter is raised first, and the new value is then copied into the
     * message. For example, a retry of 2 becomes 3, and mscore is rebuilt with retryCount 3. The
     * matching section of the current tracker must be non-null, or the newBuilder call fails.
     */
    void incrementRetry(KpiPostProcessorConfiguration conf) {
        conf.incrementRetry();

        if (conf instanceof MSCoreKpiPostProcessorConfiguration) {
            MscoreConfiguration updated = mPostProcessingTracker.mscore.newBuilder()
                    .retryCount(conf.getRetry())
                    .build();

            // newBuilder copies every other field of the tracker, so only the mscore section
            // changes.
            updatePostProcessingTracker(mPostProcessingTracker.newBuilder()
                    .mscore(updated)
                    .build());
        }
        if (conf instanceof ReverseGeocodingPostProcessorConfiguration) {
            // This section's counter field is retry_count, unlike retryCount in the MScore
            // section.
            ReverseGeocodingConfiguration updated = mPostProcessingTracker.reverseGeocoding.newBuilder()
                    .retry_count(conf.getRetry())
                    .build();
            updatePostProcessingTracker(mPostProcessingTracker.newBuilder().reverseGeocoding(updated).build());
        }
    }

    /**
     * Behaves the same as updatePostProcessingTracker; both simply replace the held message.
     */
    public void setPostProcessingTracker(@NonNull IncludedOptionsUiModel postProcessingTracker) {
        mPostProcessingTracker = postProcessingTracker;
    }

    @Override
    public String toString() {
        return "KpiPostProcessingTrackerFile{" +
                "mFile=" + mFile +
                ", mPostProcessingTracker=" + mPostProcessingTracker +
                ", mKpiPostProcessorConfigurations=" + mKpiPostProcessorConfigurations +
                '}';
    }

    public void updatePostProcessingTracker(@NonNull IncludedOptionsUiModel postProcessingTracker) {
        mPostProcessingTracker = postProcessingTracker;
    }

}
