package trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import app.monitor.AppDataUsageRecord;
import app.monitor.ListTransformer;
import app.monitor.ProcessorListBuilder;
import app.monitor.ProviderResult;
import network.NetworkTechnology;
import sim.SimIdentifier;

/**
 * The steps of the application volume collection, as ActionHandler runs them for a SIM the device
 * does not count its data on, roaming, with data activity and the screen on.
 */
public class VolumeStepsTest {

    private static AppDataUsageRecord record(NetworkTechnology generation) {
        return new AppDataUsageRecord(3, "app", "1", "App", 1, 1, generation, 1, false, "208", 0L, 60000L,
                100L, 10L, 0L, 0L, 0d, 0d, new int[10], new int[10], 2);
    }

    private static ArrayList run(int parserVersion) {
        TriggerData trigger = new TriggerData.TriggerDataBuilder(0L, new SimIdentifier(1, 2),
                new ProviderResult("208"), new ProviderResult<>(false))
                .setRoamingCoverage(2).setDataActivity(true).build();
        ArrayList records = new ArrayList(Arrays.asList(record(NetworkTechnology.NORM_4G), record(NetworkTechnology.WIFI)));
        for (Object step : new ProcessorListBuilder().buildProcessors(trigger, trigger, true, parserVersion, true)) {
            records = ((ListTransformer) step).transform(records);
        }
        return records;
    }

    @Test
    public void theSimKeepsItsOwnMobileRecordsStampedWithItsState() {
        ArrayList kept = run(3);
        assertEquals(1, kept.size());
        AppDataUsageRecord record = (AppDataUsageRecord) kept.get(0);
        assertEquals(NetworkTechnology.NORM_4G, record.getGeneration());
        assertEquals(2, record.getRoaming());
        assertTrue(record.hasDataActivity() && record.isScreenOn());
        // A parser that reads the device's traffic whole leaves nothing to this SIM.
        assertEquals(0, run(1).size());
    }
}
