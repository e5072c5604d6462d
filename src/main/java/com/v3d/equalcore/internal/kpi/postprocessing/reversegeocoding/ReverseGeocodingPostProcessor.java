/*
 * Reverse-geocodes the GPS position stored in a post-processing tracker file and writes the result
 * back into that tracker. getCallable reads the tracker's GPS part, converts it to an EQGpsKpiPart
 * and hands it with a Geocoder-backed ReverseGeocoder to a GeocodingCallableTask. When run, the
 * task asks for at most one address, converts the result back to a protobuf Gps and passes it to
 * update. It then returns a result tied to the same tracker file. internalUpdate puts the Gps into
 * the tracker's kpi only when it carries both a latitude and a longitude.
 */
package com.v3d.equalcore.internal.kpi.postprocessing.reversegeocoding;

import android.content.Context;
import android.location.Geocoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracker.IncludedOptionsUiModel;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessor;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorCallback;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorResult;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.GpsPojoAdapter;

import fr.v3d.model.proto.Gps;

import java.util.Locale;
import java.util.concurrent.Callable;

import app.monitor.ReverseGeocoder;

import logging.Log2;

public class ReverseGeocodingPostProcessor extends KpiPostProcessor<ReverseGeocodingPostProcessorConfiguration, Gps> {
    /**
     * Log tag used by the outer class; the inner task declares its own constant with the same
     * value.
     */
    private String TAG = "V3D-KPI-POSTPROCESSING";

    /*-------------------------------------------- Attributes ----------------------------------------*/
    @NonNull
    private final Context mContext;

    /*-------------------------------------------- Constructors --------------------------------------*/

    /**
     * Constructor
     *
     * @param context           : context using several dependencies inside the class
     * @param file              : file with several kpi saved in it
     * @param configuration     : configuration which will be run
     * @param callback          : callback notified of the post processing result
     */
    public ReverseGeocodingPostProcessor(@NonNull Context context,
                                         @NonNull KpiPostProcessingTrackerFile file,
                                         @NonNull ReverseGeocodingPostProcessorConfiguration configuration,
                                         @NonNull KpiPostProcessorCallback callback) {
        super(file, configuration, callback);
        // Kept only to build the Geocoder in getCallable.
        mContext = context;
    }

    /**
     * Both coordinates must be set; a Gps with only latitude or only longitude counts as empty, so
     * it never overwrites the stored position.
     */
    private boolean isNotEmpty(Gps kpi) {
        return kpi.gps_lat != null && kpi.gps_lon != null;
    }


    /*-------------------------------------------- update() ----------------------------------------*/

    /**
     * Get the callable for reverse geocoding
     */
    @Override
    protected Callable<KpiPostProcessorResult> getCallable() {
        // The GPS part is read and converted when the callable is built, so the task works on a
        // snapshot of the tracker taken at that moment.
        IncludedOptionsUiModel postProcessingTracker = mKpiPostProcessingTrackerFile.getPostProcessingTracker();
        EQGpsKpiPart gpsKpiPart = new GpsPojoAdapter().generateKpiFromProtocolBuffer(postProcessingTracker.kpi.gps);

        // Default locale, so returned address fields follow the device language.
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        ReverseGeocoder reverseGeocoder = new ReverseGeocoder(geocoder);

        return new GeocodingCallableTask(reverseGeocoder, gpsKpiPart);
    }

    @NonNull
    @Override
    protected IncludedOptionsUiModel internalUpdate(@NonNull Gps kpi) {
        Log2.verbose(TAG, "updateInternal() with Gps infos : " + kpi);
        // Get the post processing tracker
        IncludedOptionsUiModel postProcessingTracker = mKpiPostProcessingTrackerFile.getPostProcessingTracker();
        // Update post processing tracker with gps kpi
        IncludedOptionsUiModel updatedPostProcessingTracker = postProcessingTracker.newBuilder().build();
        if (isNotEmpty(kpi)) {
            // Only the gps field of the nested kpi is swapped, and every other tracker and kpi
            // field is carried over from the builder copies.
            updatedPostProcessingTracker = postProcessingTracker.newBuilder().kpi(postProcessingTracker.kpi.newBuilder().gps(kpi).build()).build();
        }
        Log2.verbose(TAG, "Will return post processing tracker :" + updatedPostProcessingTracker);
        return updatedPostProcessingTracker;
    }

    /**
     * Geocoding Callable Task
     */
    public class GeocodingCallableTask implements Callable<KpiPostProcessorResult> {

        private static final String TAG = "V3D-KPI-POSTPROCESSING";
        /**
         * The reverse geocoder is asked for a single address, so only the best match is stored.
         */
        private static final int MAX_ADDRESSES = 1;
        @Nullable
        private final EQGpsKpiPart mGpsKpiPart;
        @NonNull
        private final ReverseGeocoder mReverseGeocoder;


        GeocodingCallableTask(@NonNull ReverseGeocoder reverseGeocoder,
                              @Nullable EQGpsKpiPart gpsKpiPart) {
            mReverseGeocoder = reverseGeocoder;
            mGpsKpiPart = gpsKpiPart;
        }

        @Override
        public KpiPostProcessorResult call() throws Exception {
            // The thread id is appended so that concurrent post-processing threads can be told
            // apart in logs.
            Thread.currentThread().setName("reversegeocoding_post_processor_thread_" + Thread.currentThread().getId());
            EQGpsKpiPart event;
            Log2.verbose(TAG, "ReverseGeocoding post process task will execute, try to reverse geocode Gps info : " + mGpsKpiPart);
            // Reverse geocode only if a position is available
            event = new EQGpsKpiPart();
            // With no position, the empty EQGpsKpiPart created above is converted and sent
            // instead, and internalUpdate keeps the stored Gps unless that converted value has
            // both coordinates set.
            if (null != mGpsKpiPart) {
                event = mReverseGeocoder.reverseGeocode(mGpsKpiPart, MAX_ADDRESSES);
            }
            // Update kpi post processing
            update(new GpsPojoAdapter().generateProtocolBufferFromKpi(event));
            // Reads the tracker back from the file to log the state as it stands after update.
            Log2.verbose(TAG, "Updated kpi : " + mKpiPostProcessingTrackerFile.getPostProcessingTracker().kpi);

            return new KpiPostProcessorResult(mKpiPostProcessingTrackerFile, ReverseGeocodingPostProcessor.this, mConfiguration);
        }


    }

}
