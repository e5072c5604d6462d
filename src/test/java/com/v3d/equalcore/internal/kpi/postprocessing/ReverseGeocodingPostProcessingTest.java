/*
 * Runs the reverse geocoding post-processing under Robolectric. A tracker holding a KPI and its
 * reverse geocoding configuration is encoded into the post-processing folder and read back as a
 * tracker file. Its configuration's post-processor then runs on the test thread, with
 * Geocoder.getFromLocation answered by the DeviceGeocoder shadow. The test checks that the
 * tracker's KPI now carries the address, that the completion listener received the configuration,
 * and that the configuration no longer asks to run.
 */
package com.v3d.equalcore.internal.kpi.postprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import fr.v3d.model.proto.DoubleValue;
import fr.v3d.model.proto.Gps;
import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Kpi;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tracker.IncludedOptionsUiModel;
import tracker.ReverseGeocodingConfiguration;

/** A KPI kept for reverse geocoding waits in the post-processing folder; read back, its configuration runs its post-processor, which fills the KPI's address from the device's geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReverseGeocodingPostProcessingTest.DeviceGeocoder.class)
public class ReverseGeocodingPostProcessingTest {

    /** The device's geocoder: the address at the given position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setAddressLine(0, "Place de l'Hotel de Ville");
            address.setPostalCode("75004");
            // The locality depends only on latitude: the test's 48.8566 gives Paris and anything
            // at or below 48 gives Lyon, so the city assertion shows that the stored latitude
            // reached the geocoder.
            address.setLocality(latitude > 48 ? "Paris" : "Lyon");
            address.setCountryCode("FR");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void aWaitingKpiGetsItsAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One hour (3,600,000 ms) after now, so the tracker has not expired while the test checks
        // it.
        long expiration = System.currentTimeMillis() + 3600000;
        Kpi kpi = new Kpi.Builder().gps(new Gps.Builder().gps_state(new Int32Value.Builder().value(5).build())
                .gps_lat(new DoubleValue.Builder().value(48.8566).build())
                .gps_lon(new DoubleValue.Builder().value(2.3522).build()).build()).build();
        IncludedOptionsUiModel tracker = new IncludedOptionsUiModel.Builder().kpi(kpi)
                .reverseGeocoding(new ReverseGeocodingConfiguration.Builder().retry_count(0).max_retries(5)
                        .expiration_date(expiration).build()).build();
        KpiPostProcessingFileUtils fileUtils = new KpiPostProcessingFileUtils(context);
        // The file is named voice_1 and closed by the try block before the folder is read, so the
        // reader sees the whole encoded message.
        try (FileOutputStream os = new FileOutputStream(fileUtils.getPostProcessingFileForName("voice_1"))) {
            IncludedOptionsUiModel.ADAPTER.encode(os, tracker);
        }

        List<KpiPostProcessingTrackerFile> waiting = fileUtils.getPostProcessingTrackerFile();
        assertEquals(1, waiting.size());
        KpiPostProcessingTrackerFile trackerFile = waiting.get(0);
        KpiPostProcessorConfiguration<?, ?> configuration = trackerFile.getKpiPostProcessorConfigurations().get(0);
        assertTrue(configuration.shouldRun(kpi));
        // Given the expiration instant as its second argument, shouldRun answers false, while the
        // one-argument call above answers true.
        assertFalse(configuration.shouldRun(kpi, expiration));
        List<KpiPostProcessorConfiguration<?, ?>> completed = new ArrayList<>();
        // The listener records the configuration it is handed, and call() runs the post-processing
        // in place, so completed holds the configuration by the assertions below.
        configuration.getPostProcessor(context, trackerFile, (file, conf, processor) -> completed.add(conf), null)
                .getCallable().call();

        Gps gps = trackerFile.getPostProcessingTracker().kpi.gps;
        assertEquals("Paris", gps.city.value);
        assertEquals("75004", gps.zip_code.value);
        assertEquals("FR", gps.country_code.value);
        assertEquals(48.8566, gps.gps_lat.value, 0);
        assertEquals(Collections.singletonList(configuration), completed);
        // With the address filled in, the same configuration no longer asks to run on the updated
        // KPI.
        assertFalse(configuration.shouldRun(trackerFile.getPostProcessingTracker().kpi));
    }
}
